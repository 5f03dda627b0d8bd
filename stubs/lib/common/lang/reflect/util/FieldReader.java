// Stand-in for lib.common's FieldReader (a reflection helper with no served artifact), written from its
// caller CloudManagerPagerAdapter: reads a field, private ones included, searching the superclasses.
package lib.common.lang.reflect.util;

import org.apache.commons.lang3.reflect.FieldUtils;

public final class FieldReader {
	public static Object readField(Object target, String name) throws IllegalAccessException {
		return FieldUtils.readField(target, name, true);
	}
}
