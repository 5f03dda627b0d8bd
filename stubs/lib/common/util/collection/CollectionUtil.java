// Stand-in for lib.common's CollectionUtil (a helper library with no served artifact), written from its
// callers component/CancellableAsyncTask and utils/LocationObtainer.
package lib.common.util.collection;

import java.util.Collection;

public final class CollectionUtil {
	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}

	public static boolean isNotEmpty(Collection<?> c) {
		return c != null && !c.isEmpty();
	}
}
