/*
 * Keeps a process-wide registry of database wrappers by name, held weakly so registering does not
 * keep them alive; a wrapper closes its database when finalized.
 */
package telecom.mdesk.utils.cache;

import android.database.sqlite.SQLiteDatabase;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public abstract class NamedDatabase {
	/**
	 * The key is the instance's own name string, so the entry lasts while the instance is
	 * reachable; a new instance with the same name replaces the old one.
	 */
	private static final WeakHashMap<String, WeakReference<NamedDatabase>> instances = new WeakHashMap<String, WeakReference<NamedDatabase>>(
			3, 1.0f);
	protected final String name;

	protected NamedDatabase(String name) {
		this.name = name;
		instances.put(this.name, new WeakReference<NamedDatabase>(this));
	}

	@SuppressWarnings("unchecked")
	public static <T extends NamedDatabase> T getInstance(final String name,
			final Class<T> tClass) {
		final WeakReference<NamedDatabase> ref = instances.get(name);
		final NamedDatabase instance = ref != null ? ref.get() : null;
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
