// Bridge to the real library class org.apache.commons.lang3.mutable.MutableObject (served by commons-lang3).
package c.a.a.c.c;

import org.apache.commons.lang3.mutable.MutableObject;

public class c_2 extends MutableObject<Object> {
	private static final long serialVersionUID = 1L;

	public c_2(byte unused) {
	}

	public void a(Object value) {
		setValue(value);
	}

	public Object a() {
		return getValue();
	}
}
