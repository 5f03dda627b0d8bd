/*
 * Compares two objects: the same reference or both null counts as equal, exactly one null as
 * unequal, and otherwise the left object's equals decides.
 */
package telecom.mdesk.utils;

final class EqualityHelper<T> {
	EqualityHelper() {
	}

	public static boolean equal(Object lhs, Object rhs) {
		if (lhs == rhs)
			return true;

		if (lhs == null || rhs == null)
			return false;

		return lhs.equals(rhs);
	}
}
