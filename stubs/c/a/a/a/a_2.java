// Bridge to the real library class org.apache.commons.collections.CollectionUtils (served by commons-collections 3.2.2).
package c.a.a.a;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;

public class a_2 {
	public static boolean a(Collection coll) {
		return CollectionUtils.isEmpty(coll);
	}

	public static boolean b(Collection coll) {
		return CollectionUtils.isNotEmpty(coll);
	}
}
