package telecom.mdesk.utils.cache;

/**
 * A checked failure of the cache classes.
 */
public class CacheException extends Exception {

	public CacheException(String message) {
		super(message);
	}

	public CacheException(String message, Throwable cause) {
		super(message, cause);
	}
}
