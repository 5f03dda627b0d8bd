// Bridge to the real library class org.apache.commons.lang3.NotImplementedException (served by commons-lang3).
package c.a.a.c;

import org.apache.commons.lang3.NotImplementedException;

public class d_2 extends NotImplementedException {
	private static final long serialVersionUID = 1L;

	public d_2(String message) {
		super(message);
	}
}
