package telecom.mdesk.utils.cache;

/**
 * Maps a cache key to the name it is stored under.
 */
public interface ValueMapper<T> {
	String convert(T from);
}
