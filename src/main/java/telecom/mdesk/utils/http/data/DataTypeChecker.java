/*
 * Static checks that turn a loosely typed Data value into an expected class, throwing
 * DataException with a descriptive message instead of a ClassCastException.
 */
package telecom.mdesk.utils.http.data;

import telecom.mdesk.utils.http.Data;

public final class DataTypeChecker {

	/**
	 * A null clazz skips the type test, so only the null check applies; the final cast is
	 * unchecked.
	 */
	public static <T> T checkInstance(Object data, Class<T> clazz) throws DataException {
		if (data == null) {
			throw new DataException("data == null");
		}

		if (clazz != null && !clazz.isInstance(data)) {
			throw new DataException("expect " + clazz + ", but get " + data.getClass());
		}

		return (T) data;
	}

	/**
	 * Every element, including null ones, must be an instance of itemType, else DataException.
	 */
	public static Array checkArrayItems(Data data, Class<? extends Data> itemType) throws DataException {
		Array array = DataTypeChecker.checkInstance(data, Array.class);
		for (Object item : array.getArray()) {
			DataTypeChecker.checkInstance(item, itemType);
		}
		return array;
	}
}
