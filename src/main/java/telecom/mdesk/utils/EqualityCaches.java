/*
 * Provides static null-tolerant equality checks for Integer and Long, both delegating to
 * EqualityHelper.equal. It also exposes two shared typed helper instances.
 */
package telecom.mdesk.utils;

public final class EqualityCaches {
	public static EqualityHelper<Integer> integerEquality = new EqualityHelper<Integer>();

	public static EqualityHelper<Long> longEquality = new EqualityHelper<Long>();

	public static boolean equalsInteger(Integer lhs, Integer rhs) {
		return EqualityHelper.equal(lhs, rhs);
	}

	public static boolean equalsLong(Long lhs, Long rhs) {
		return EqualityHelper.equal(lhs, rhs);
	}
}
