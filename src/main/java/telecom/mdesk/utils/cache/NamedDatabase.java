package telecom.mdesk.utils.cache;

import android.database.sqlite.SQLiteDatabase;

import java.util.WeakHashMap;

public abstract class NamedDatabase {
	/**
	 * Registry by name. A later instance with the same name replaces the earlier entry.
	 */
	private static final WeakHashMap<String, NamedDatabase> instances = new WeakHashMap<String, NamedDatabase>(
			3, 1.0f);
	protected final String name;

	protected NamedDatabase(String name) {
		this.name = name;
		instances.put(this.name, this);
	}

	@SuppressWarnings("unchecked")
	public static <T extends NamedDatabase> T getInstance(final String name,
			final Class<T> tClass) {
		final NamedDatabase instance = instances.get(name);
		// Null when nothing is registered under the name or the instance is of another type.
		if (instance != null && tClass.isInstance(instance)) {
			return (T) instance;
		}
		return null;
	}

	protected abstract SQLiteDatabase getDatabase();

	@Override
	protected void finalize() throws Throwable {
		// close the database connection when destroyed.
		getDatabase().close();
		super.finalize();
	}
}
