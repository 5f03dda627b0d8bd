/*
 * Callback with a no-result getCallbackGroup hook and a message-only error report.
 */
package telecom.mdesk.widget;

public interface LoadCallback2 {
    public abstract void getCallbackGroup();
    public abstract void onError(String s);
}
