/*
 * Callback that both lock screen touch views invoke on every ACTION_DOWN.
 */
package telecom.mdesk.lockscreen;

public interface DealTouchListener {
	void onTouchDown();
}
