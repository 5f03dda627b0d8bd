package telecom.mdesk.share;

/**
 * Hears how a share from ShareDialog went: handed on to the picked app or messenger, or not.
 */
public interface ShareCallback {
    void shareToClientOk(Object shareItem);

    void shareToClientFailed(Object shareItem, Throwable t);
}
