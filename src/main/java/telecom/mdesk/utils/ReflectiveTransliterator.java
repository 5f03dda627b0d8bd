/*
 * Transliterates strings with an ICU transliterator chosen by id and reached by reflection, trying
 * libcore's class first and then the public ICU one. If neither loads, both fields stay null and
 * every call returns null.
 */
package telecom.mdesk.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class ReflectiveTransliterator {
    Object transliterator;
    Method transliterateMethod;

    public ReflectiveTransliterator(String id) {
        try {
            Class<?> clazz = Class.forName("libcore.icu.Transliterator");
            Constructor<?> constructor = clazz.getConstructor(String.class);
            transliterator = constructor.newInstance(id);
            // Any failure here, including a bad id, falls through to the ICU attempt.
            transliterateMethod = clazz.getDeclaredMethod("transliterate", String.class);
        } catch (Throwable e) {
            // libcore's class is gone since Android 10: the public ICU one does the same.
            try {
                transliterator = android.icu.text.Transliterator.getInstance(id);
                transliterateMethod = android.icu.text.Transliterator.class.getMethod("transliterate", String.class);
            } catch (Throwable e2) {
                Logger.debug("Transliterator", "not support");
            }
        }
    }

    final boolean isAvailable() {
        return transliterator != null && transliterateMethod != null;
    }

    /**
     * Returns null when no transliterator is available or when the invoke throws, so callers need
     * a null check.
     */
    public final String transliterate(String str) {
        String trunc = null;
        try {
            if (transliterator != null && transliterateMethod != null) {
                trunc = (String) transliterateMethod.invoke(transliterator, str);
            }
        } catch (Throwable e) {
        }
        return trunc;
    }
}
