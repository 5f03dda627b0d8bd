/*
 * Array helpers: lowercase hex encoding of bytes, appending to a typed array, and mapping an array
 * through a Transformer. The mapper uses CollectionUtils.padWithNulls to build a larger target
 * with the same component type.
 */
package telecom.mdesk.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class ArrayUtils {
	/**
	 * Returns a growable ArrayList copy, so appendToArray can add to it; a null argument gives an
	 * empty list.
	 */
	private static <T> List<T> asList(T... objs) {
		List<T> list = new ArrayList<T>();
		if (objs != null) {
			for (T obj : objs) {
				list.add(obj);
			}
		}
		return list;
	}

	/**
	 * Emits the high nibble and then the low nibble of each byte in lowercase. The mask after the
	 * shift drops the sign bits, so byte 0xAB (-85) gives a then b, and the output is twice the
	 * input length.
	 */
	public static char[] bytesToHex(byte[] ba) {
		int baLen = ba.length;
		int chlen = baLen * 2;
		char[] ca = new char[chlen];
		for (int i = 0; i < baLen; i++) {
			char ch = (char) ((ba[i] >> 4) & 0xf);
			ca[i * 2] = ch < 10 ? (char) (ch + '0') : (char) (ch + 'a' - 10);
			ch = (char) (ba[i] & 0xf);
			ca[i * 2 + 1] = ch < 10 ? (char) (ch + '0') : (char) (ch + 'a' - 10);
		}
		return ca;
	}

	/**
	 * The original array is the type template for toArray, so when nothing is appended the same
	 * array comes back. With a null array the type comes from appended instead, and if both are
	 * null a NullPointerException is thrown.
	 */
	public static <T> T[] appendToArray(T[] array, T... appended) {
		List<T> aL = array == null ? new ArrayList<T>(1) : ArrayUtils.asList(array);
		if (appended != null) {
			for (T oO : appended) {
				aL.add(oO);
			}
		}
		return aL.toArray(array != null ? array : Arrays.copyOf(appended, 0));
	}

	public static <P, R> R[] mapArray(P[] params, R[] target, Transformer<P, R> mapper) {
		if (params == null) {
			throw new NullPointerException("params OR target could not be null");
		}
		R[] r = target;
		boolean returnNull = false;
		if (target == null) {
			returnNull = true;
			@SuppressWarnings("unchecked")
			R[] rr = (R[]) new Object[params.length];
			r = rr;
		}
		if (r.length < params.length) {
			// grow the target to hold every mapped param
			Collection<R> lR = CollectionUtils.padWithNulls(new ArrayList<R>(params.length), params.length);
			r = lR.toArray(r);
		}
		int i = 0, targetLength = params.length;
		for (; i < targetLength; i++) {
			r[i] = mapper.apply(params[i]);
		}
		// A target that is long enough is filled in place, and slots past params.length are
		// nulled; a length-5 target with 3 params ends with nulls at indices 3 and 4.
		for (int rLen = r.length; i < rLen; i++) {
			r[i] = null;
		}
		if (returnNull) {
			r = null;
		}
		return r;
	}
}
