/*
 * Lets a cached or stored object expose and replace its key.
 */
package telecom.mdesk.utils.cache;

public interface Keyed<T> {
	public T getKey();

	public void setKey(T id);
}
