package telecom.mdesk.utils;

import java.util.HashMap;

/**
 * A service locator implementation.
 */
public final class ServiceLocator {

	private static final ServiceLocator INSTANCE = new ServiceLocator();

	private HashMap<Object, Object> bindings = new HashMap<Object, Object>();

	private ServiceLocator() {
		super();
	}

	/**
	 * A bound ObjectFactory is replaced by its product on first lookup, under the lock, so
	 * create() runs at most once per key. Returns null when nothing is bound.
	 */
	private <T> T lookup(Object clazz) {
		T service;
		synchronized (bindings) {
			service = (T) bindings.get(clazz);
			if (service instanceof ObjectFactory) {
				ObjectFactory factory = (ObjectFactory) service;
				service = (T) factory.create();
				bindings.put(clazz, service);
			}
		}
		return service;
	}

	public static ServiceLocator getInstance() {
		return INSTANCE;
	}

	/**
	 * Register an object
	 * @param clazz  service class
	 * @param instance  service object
	 * @param <T>  any type
	 */
	public static <T> void register(Class<? super T> clazz, T instance) {
		// Overwrites any earlier binding silently, unlike registerInstance and registerFactory.
		synchronized (INSTANCE.bindings) {
			INSTANCE.bindings.put(clazz, instance);
		}
	}

	/**
	 * Get an object
	 * @param clazz if object registered by custom class A, please use custom class A here
	 * @param <T> any type
	 * @return object
	 */
	public static <T> T resolve(Class<T> clazz) {
		// Throws IllegalStateException when nothing is bound.
		return INSTANCE.getRequired(clazz);
	}

	/**
	 * Returns null when nothing is bound.
	 */
	public static <T> T get(Class<? super T> clazz) {
		return INSTANCE.lookup(clazz);
	}

	/**
	 * A second binding for a key throws IllegalStateException, even after a factory there has been
	 * replaced by its product.
	 */
	private void putChecked(Object key, Object value) {
		synchronized (bindings) {
			if (bindings.containsKey(key)) {
				throw new IllegalStateException(key + " already exist in depository.");
			}
			bindings.put(key, value);
		}
	}

	/**
	 * Register an service factory.
	 */
	public final void registerFactory(Class clazz, ObjectFactory factory) {
		putChecked(clazz, factory);
	}

	/**
	 * Register an service instance
	 */
	public final <T> void registerInstance(Class<? super T> clazz, T obj) {
		putChecked(clazz, obj);
	}

	/**
	 * Get a service instance
	 */
	public final <T> T find(Class<? super T> clazz) {
		return lookup(clazz);
	}

	/**
	 * Get a service instance. Throw exception if no found.
	 */
	public final <T> T getRequired(Class<T> clazz) {
		T result = lookup(clazz);
		if (result == null) {
			throw new IllegalStateException("No mapped object found for class " + clazz);
		}
		return result;
	}
}
