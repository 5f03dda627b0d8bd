/*
 * Listener notified when a cloud operation starts and when it finishes.
 */
package telecom.mdesk.cloudmanager;

public interface CloudCallback {
	public void onStart();
	
	public void onFinish();
}
