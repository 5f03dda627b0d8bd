/*
 * Generic helpers that pad, map, concatenate, filter and merge collections and maps, and build
 * maps from flat argument lists. newSizedMap picks Commons Collections Flat3Map for at most three
 * entries, and toMap sizes its result through it.
 */
package telecom.mdesk.utils;

import org.apache.commons.collections.map.Flat3Map;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CollectionUtils {
	/**
	 * Appends nb nulls and returns the same collection; an nb of 0 or less adds nothing.
	 */
	public static <E> Collection<E> padWithNulls(Collection<E> collection, int nb) {
		for (int i = 0; i < nb; i++)
			collection.add(null);
		return collection;
	}

	/**
	 * A null source or mapper yields an immutable empty list; otherwise the results keep the
	 * source's iteration order.
	 */
	public static <Entity, Result> List<Result> mapCollection(Collection<Entity> src, Transformer<Entity, Result> mapper) {
		List<Result> result = null;
		if (src == null || mapper == null) { 
			result = Collections.emptyList();
		} else {
			result = new ArrayList<Result>(src.size());
			for (Entity e : src) {
				result.add(mapper.apply(e));;
			}
		}
		return result;
	}

	public static <K, V> List<V> valueList(Map<K, V> src) {
		List<V> r = new ArrayList<V>(src.size());
		for (K k : src.keySet())
			r.add(src.get(k));
		return r;
	}

	public static <T> List<T> concatLists(List<T>... lists) {
		int rSize = 0;
		for (List<T> l : lists) {
			rSize += l.size();
		}
		List<T> r = new ArrayList<T>(rSize);
		for (List<T> l : lists) {
			r.addAll(l);
		}
		return r;
	}

	@SuppressWarnings("unchecked")
	public static <K, V> Map<K, V> newSizedMap(int size) {
		// Flat3Map keeps up to three entries in fields and switches to a hash map once a fourth is
		// added.
		if (size <= 3) {
			return new Flat3Map();
		} else {
			return new HashMap<K, V>();
		}
	}

	/**
	 * Keys that are missing from src or mapped to null are left out.
	 */
	public static <K, V> Map<K, V> subMapByKeys(Map<K, V> src, Set<K> keys) {
		Map<K, V> r = new HashMap<K, V>(keys.size());
		for (K k : keys) {
			V v = src.get(k);
			if (v != null)
				r.put(k, v);
		}
		return r;
	}

	/**
	 * Pairs consecutive arguments as key and value, and with an odd count the last key maps to
	 * null. For example, with (a, 1, b), max is 2: the loop puts a→1, i reaches 2, and b→null is
	 * added. A null array gives an immutable empty map.
	 */
	public static Map<?, ?> toMap(Object... o) {
		Map<Object, Object> res = null;
		if (o == null) {
			res = Collections.emptyMap();
		} else {
			int len = o.length;
			int delta = 1;
			res = newSizedMap(len / 2);
			int i = 0;
			int max = len - delta;
			for (; i < max; i += 2) {
				res.put(o[i], o[i + delta]);
			}
			if (i == max) {
				res.put(o[i], null);
			}
		}
		return res;
	}

	/**
	 * Maps are copied in argument order, so for a duplicate key the value from the later map wins.
	 */
	public static <K, V> Map<K, V> mergeMaps(Map<? extends K, ? extends V>... maps) {
		int size = 0;
		for (int i = 0, len = maps.length; i < len; i++) {
			size += maps[i].size();
		}
		Map<K, V> r = new HashMap<K, V>(size);
		for (int i = 0, len = maps.length; i < len; i++) {
			r.putAll(maps[i]);
		}
		return r;
	}

	/**
	 * Maps every element except the last one to the last element.
	 */
	public static Map<?, ?> toMapWithSharedValue(Object... o) {
		// For example, (a, b, X) maps both a and b to X, while a single element or null gives an
		// empty map.
		Map<Object, Object> r = new HashMap<Object, Object>();
		if (o != null) {
			int len = o.length;
			int i = 0;
			for (int max = len - 1; i < max; i++) {
				r.put(o[i], o[len - 1]);
			}
		}
		return r;
	}
}
