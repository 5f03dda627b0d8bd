/*
 * Sends a safety password with the lock switch as safe_pass, the same two fields SafeInfo has
 * without the phone; enableLocker defaults to false.
 */
package telecom.mdesk.cloud.data;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("safe_pass")
public class SafeMazePattern implements Data {

	private String safePass;
	private boolean enableLocker;
	
	public String getSafePass() {
		return safePass;
	}
	public boolean isEnableLocker() {
		return enableLocker;
	}
	public void setEnableLocker(boolean enableLocker) {
		this.enableLocker = enableLocker;
	}
	public void setSafePass(String safePass) {
		this.safePass = safePass;
	}
}
