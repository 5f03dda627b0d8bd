// Bridge to the real library class org.apache.commons.lang3.mutable.MutableBoolean (served by commons-lang3).
package c.a.a.c.c;

import org.apache.commons.lang3.mutable.MutableBoolean;

public class a_2 extends MutableBoolean {
	private static final long serialVersionUID = 1L;

	public a_2() {
	}

	public a_2(byte unused) {
	}

	public void a() {
		setTrue();
	}

	public boolean b() {
		return booleanValue();
	}
}
