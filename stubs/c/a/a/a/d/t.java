// Bridge to the real library class org.apache.commons.collections.map.MultiValueMap (served by commons-collections 3.2.2).
// It wraps one instead of extending it: MultiValueMap's remove(Object, Object) clashes with Map's since Java 8, so no subclass compiles.
package c.a.a.a.d;

import java.util.Collection;

import org.apache.commons.collections.map.MultiValueMap;

public class t {
	private final MultiValueMap map = new MultiValueMap();

	public Object put(Object key, Object value) {
		return map.put(key, value);
	}

	public Collection a(Object key) {
		return map.getCollection(key);
	}
}
