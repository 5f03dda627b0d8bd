// Bridge to the real library class org.apache.commons.lang3.reflect.MemberUtils (its setAccessibleWorkaround is package-private there, so it is done here).
package c.a.a.c.d;

import java.lang.reflect.AccessibleObject;

public class b_2 {
	public static void a(AccessibleObject o) {
		o.setAccessible(true);
	}
}
