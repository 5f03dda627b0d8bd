package telecom.mdesk.share;

/**
 * ShareDialog only checks this for null; it declares no methods.
 */
public interface ShareCallback {

}
