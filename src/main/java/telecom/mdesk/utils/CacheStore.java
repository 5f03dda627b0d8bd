/*
 * Caches objects in a concurrent map keyed by string, read, written and removed one key at a time.
 * It also exposes two public marker objects that differ from every other object.
 */
package telecom.mdesk.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class CacheStore {

	/**
	 * ConcurrentHashMap rejects null keys and values, so put with a null value or a null key
	 * throws NullPointerException.
	 */
	Map<String, Object> entries = new ConcurrentHashMap<String, Object>();

	private final boolean enabled = false;

	public static final Object nullSentinel = new Object();
	public static final Object absentSentinel = new Object();

	Object get(String key) {
		Object value = entries.get(key);
		return value == null ? null : value;
	}

	void put(String key, Object value) {
		entries.put(key, value);
	}

	/** A null key clears all entries. */
	void invalidate(String key) {
		if (key == null) {
			entries.clear();
		} else {
			entries.remove(key);
		}
	}
}
