/*
 * Callback that receives a changed float value, passed as an angle.
 */
package telecom.mdesk.lockscreen;

public interface ValueListener {
	public void onValueChanged(float newAngle);
}
