// Bridge to the real library class org.apache.commons.lang3.ObjectUtils (served by commons-lang3).
package c.a.a.c;

import org.apache.commons.lang3.ObjectUtils;

@SuppressWarnings("deprecation")
public class e {
	public static Object a(Object object, Object defaultValue) {
		return ObjectUtils.defaultIfNull(object, defaultValue);
	}

	public static <T extends Comparable<? super T>> int a(T c1, T c2) {
		return ObjectUtils.compare(c1, c2);
	}

	public static String a(Object obj) {
		return ObjectUtils.toString(obj);
	}

	public static boolean b(Object object1, Object object2) {
		return ObjectUtils.equals(object1, object2);
	}

	public static boolean c(Object object1, Object object2) {
		return ObjectUtils.notEqual(object1, object2);
	}
}
