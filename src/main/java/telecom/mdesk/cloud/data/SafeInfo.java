/*
 * Combines a safety phone number, a safety password and the lock switch in one safe_info payload;
 * SafeMazePattern and SafePhoneNumber carry the same fields separately.
 */
package telecom.mdesk.cloud.data;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("safe_info")
public class SafeInfo implements Data {

	private String safePhone;
	private String safePass;
	/**
	 * Defaults to false when it is never set.
	 */
	private boolean enableLocker;

	public String getSafePass() {
		return safePass;
	}
	public String getSafePhone() {
		return safePhone;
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
	public void setSafePhone(String safePhone) {
		this.safePhone = safePhone;
	}
}
