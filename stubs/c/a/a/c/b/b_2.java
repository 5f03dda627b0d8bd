// Bridge to the real library class org.apache.commons.lang3.RandomUtils (served by commons-lang3; commons-lang 2 had it in lang.math).
package c.a.a.c.b;

import org.apache.commons.lang3.RandomUtils;

public class b_2 {
	public static int a() {
		return RandomUtils.nextInt();
	}
}
