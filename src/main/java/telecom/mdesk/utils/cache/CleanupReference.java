/*
 * Ties one SoftCache entry to a phantom reference. Building it stores a soft reference in the
 * owner's map, and once the value is collected and dequeued, cleanup drops that mapping.
 */
package telecom.mdesk.utils.cache;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

final class CleanupReference extends PhantomReference<Keyed<?>> {
	final SoftCache owner;
	final SoftReference ref;
	final Object key;

	public CleanupReference(final SoftCache owner, final Object key,
			final Keyed referent, final ReferenceQueue referenceQueue) {
		super(referent, referenceQueue);
		this.owner = owner;
		this.ref = new SoftReference(referent);
		this.owner.cache.put(key, this.ref);
		this.key = key;
	}

	public final void cleanup() {
		// The two-argument remove deletes the mapping only if it still holds this soft reference,
		// so a newer value under the same key survives.
		this.owner.cache.remove(this.key, this.ref);
		this.owner.onEvict();
	}
}
