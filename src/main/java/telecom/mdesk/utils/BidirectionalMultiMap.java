/*
 * Links each value to exactly one key and each key to the set of its values: keyByValue gives a
 * value's key and valuesByKey gives a key's values. put first takes the value out of its old key's
 * set, so a value never sits in two sets, and removeKey drops a key and unlinks all of its values.
 */
package telecom.mdesk.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class BidirectionalMultiMap<K, V> {

	private HashMap<V, K> keyByValue = new HashMap<V, K>();

	private HashMap<K, Set<V>> valuesByKey = new HashMap<K, Set<V>>();

	public final boolean put(K key, V value) {
		// The previous key is read and replaced in one step. The value is then removed from that
		// key's set, which stays in the map even when it becomes empty.
		K prevKey = keyByValue.put(value, key);
		if (prevKey != null) {
			Set<V> values = valuesByKey.get(prevKey);
			values.remove(value);
		}
		Set<V> list = valuesByKey.get(key);
		boolean hasValue = true;
		if (list == null) {
			list = new HashSet<V>();
			valuesByKey.put(key, list);
			hasValue = false;
		}
		list.add(value);
		// Returns true only when the key already had a set before this call, even an empty one.
		// Re-putting the same pair gives true because the value is removed and then added back.
		return hasValue;
	}

	public final Set<V> removeKey(K key) {
		// An unknown key yields an immutable empty set, so callers must not add to the returned
		// set in that case.
		Set<V> values = valuesByKey.remove(key);
		if (values == null) {
			values = Collections.<V> emptySet();
		}
		for (V value : values) {
			keyByValue.remove(value);
		}
		return values;
	}

	/** True when value already waits under key. */
	public final boolean isPending(K key, V value) {
		return key != null && key.equals(keyByValue.get(value));
	}
}
