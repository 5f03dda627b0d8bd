/*
 * Read side of a SharedPreferences backed by a content provider. Each getter queries the
 * provider's no-notify URI for the row whose name equals the key and reads the first projected
 * column, with no caching. All writes go through one PreferenceEditor returned by every edit()
 * call. getAll, getStringSet and listener registration throw UnsupportedOperationException.
 */
package telecom.mdesk.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.util.Map;
import java.util.Set;

public final class ProviderPreferences implements SharedPreferences {

	Context context;
	ContentResolver resolver;

	public ProviderPreferences(Context context) {
		super();
		// Keeps the application context rather than the caller's context.
		this.context = context.getApplicationContext();
		this.resolver = this.context.getContentResolver();
	}

	/**
	 * Returns a cursor positioned on the first matching row, which the caller must close. It
	 * returns null when the provider gives no cursor or no rows, or when reading the cursor
	 * throws; the last case is logged as a warning.
	 */
	private Cursor queryRow(String key) {
		Cursor cursor = resolver.query(PreferenceProvider.NO_NOTIFY_URI, PreferenceProvider.PROJECTION,
				"name=?", new String[] { key }, null);
		if (cursor != null) {
			try {
				if (cursor.getCount() <= 0 || !cursor.moveToNext()) {
					cursor.close();
					cursor = null;
				}
			} catch (Throwable e) {
				cursor.close();
				Logger.warn("PreferenceProvider", "fatal exception happend when get value from preference db for key:" + key, e);
				cursor = null;
			}
		}
		return cursor;
	}

	@Override
	public final boolean contains(String key) {
		boolean result = false;
		Cursor cursor = queryRow(key);
		if (cursor != null) {
			result = true;
			cursor.close();
		}
		return result;
	}

	@Override
	public final Editor edit() {
		// Every call returns the same editor instance, created once during field initialisation.
		return this.editor;
	}

	@Override
	public final Map<String, ?> getAll() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean getBoolean(String key, boolean defValue) {
		Cursor cursor = queryRow(key);
		if (cursor != null) {
			try {
				if (!cursor.isNull(0)) {
					// Boolean.valueOf(String) is true only for "true" in any letter case, so a
					// stored "1" reads as false. A null column keeps the default.
					defValue = Boolean.valueOf(cursor.getString(0));
				}
			} finally {
				cursor.close();
			}
		}
		return defValue;
	}

	@Override
	public final float getFloat(String key, float defValue) {
		Cursor cursor = queryRow(key);
		if (cursor != null) {
			try {
				if (!cursor.isNull(0)) {
					defValue = cursor.getFloat(0);
				}
			} finally {
				cursor.close();
			}
		}
		return defValue;
	}

	@Override
	public final int getInt(String key, int defValue) {
		Cursor cursor = queryRow(key);
		if (cursor != null) {
			try {
				if (!cursor.isNull(0)) {
					defValue = cursor.getInt(0);
				}
			} finally {
				cursor.close();
			}
		}
		return defValue;
	}

	@Override
	public final long getLong(String key, long defValue) {
		Cursor cursor = queryRow(key);
		if (cursor != null) {
			try {
				if (!cursor.isNull(0)) {
					defValue = cursor.getLong(0);
				}
			} finally {
				cursor.close();
			}
		}
		return defValue;
	}

	@Override
	public final String getString(String key, String defValue) {
		String result = defValue;
		Cursor cursor = queryRow(key);
		if (cursor != null) {
			try {
				// Unlike the other getters, a row holding null returns null rather than the
				// default. Only a missing row gives the default.
				result = cursor.isNull(0) ? null : cursor.getString(0);
			} finally {
				cursor.close();
			}
		}
		return result;
	}

	@Override
	public final Set<String> getStringSet(String key, Set<String> defValues) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
		throw new UnsupportedOperationException();
	}

	SharedPreferences.Editor editor = new PreferenceEditor(this);
}
