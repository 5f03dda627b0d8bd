// Bridge to the real library class org.apache.commons.lang3.reflect.FieldUtils (served by commons-lang3).
package c.a.a.c.d;

import java.lang.reflect.Field;

import org.apache.commons.lang3.reflect.FieldUtils;

public class a_2 {
	public static Field a(Class<?> cls, String fieldName) {
		return FieldUtils.getField(cls, fieldName, true);
	}

	public static Object a(Object target, String fieldName) throws IllegalAccessException {
		return FieldUtils.readField(target, fieldName, true);
	}

	public static Object a(Field field, Object target) throws IllegalAccessException {
		return FieldUtils.readField(field, target, true);
	}
}
