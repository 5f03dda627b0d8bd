/*
 * Holds values through soft references keyed by each value's key, so the garbage collector may
 * reclaim them under memory pressure. put builds a CleanupReference that registers the soft
 * reference in the map. One background thread, shared by all caches, waits on the static queue and
 * removes a map entry after its value is collected. get also drops any mapping it finds already
 * cleared.
 */
package telecom.mdesk.utils.cache;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import telecom.mdesk.utils.Logger;

public class SoftCache<T extends Keyed<ID>, ID> {
	final ConcurrentHashMap<ID, SoftReference<T>> cache;
	final static String TAG = SoftCache.class.getSimpleName();

	protected static void onEvict() {
	}

	final static ReferenceQueue<Keyed<?>> referenceQueue = new ReferenceQueue<Keyed<?>>();
	/** Holds each cleanup reference until it is enqueued; an unreachable one would never be. */
	final static Set<CleanupReference> pendingCleanups = Collections.newSetFromMap(new ConcurrentHashMap<CleanupReference, Boolean>());

	public SoftCache() {
		this.cache = new ConcurrentHashMap<ID, SoftReference<T>>();
	}

	public SoftCache(final int size) {
		this.cache = new ConcurrentHashMap<ID, SoftReference<T>>(size, 1, 16);
	}

	@SuppressWarnings("unchecked")
	public final T get(ID id) {
		SoftReference<T> ref = this.cache.get(id);
		if (ref == null) {
			return null;
		}
		Keyed<?> entry = ref.get();
		if (entry == null) {
			// Removes the mapping only if it is still this cleared reference, which leaves any
			// newer put untouched.
			this.cache.remove(id, ref);
		}
		return (T) entry;
	}

	public final void put(final T value) {
		if (null == value) {
			return;
		}
		// A later put with the same key replaces the earlier soft reference.
		pendingCleanups.add(new CleanupReference(this, value.getKey(), value, referenceQueue));
	}

	public final void clear() {
		this.cache.clear();
	}

	private static final Runnable cleanerTask = new Runnable() {
		@Override
		public final void run() {
			while (true) {
				try {
					CleanupReference reference = (CleanupReference) referenceQueue
							.remove();
					pendingCleanups.remove(reference);
					reference.cleanup();
				} catch (InterruptedException e) {
					Logger.warn(TAG, e);
				}
			}
		}
	};

	static {
		// The thread starts when the class first loads and loops forever; an interrupt is only
		// logged.
		new Thread(cleanerTask, "cache").start();
	}
}
