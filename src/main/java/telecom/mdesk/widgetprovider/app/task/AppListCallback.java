/*
 * Receives the outcome of an app-list load as a code plus payload.
 */
package telecom.mdesk.widgetprovider.app.task;

public interface AppListCallback {
    public void onResult(int resultCode, Object data);
}
