// Bridge to the real library class org.apache.commons.lang3.ArrayUtils (served by commons-lang3).
package c.a.a.c;

import org.apache.commons.lang3.ArrayUtils;

public class a_2 {
	public static final int[] f = ArrayUtils.EMPTY_INT_ARRAY;

	public static Integer[] a(int[] array) {
		return ArrayUtils.toObject(array);
	}

	public static int[] a(Integer[] array) {
		return ArrayUtils.toPrimitive(array);
	}
}
