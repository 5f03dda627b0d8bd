// Bridge to the real library class org.apache.commons.lang3.mutable.MutableInt (served by commons-lang3).
package c.a.a.c.c;

import org.apache.commons.lang3.mutable.MutableInt;

public class b_2 extends MutableInt {
	private static final long serialVersionUID = 1L;

	public void a() {
		increment();
	}
}
