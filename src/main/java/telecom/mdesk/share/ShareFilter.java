package telecom.mdesk.share;

/**
 * Decides which items stay; ShareDialog asks it for each package that answers ACTION_SEND.
 */
public interface ShareFilter<T> {
    boolean accept(T item);
}
