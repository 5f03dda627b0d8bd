package telecom.mdesk.cloud.data;

import c.b.a.a.z;

import telecom.mdesk.utils.http.Data;

/**
 * Carries only the safe phone number, which is null until set.
 */
@z(a="safe_phone")
public class SafePhoneNumber implements Data {

	private String safePhone;

	public String getSafePhone() {
		return safePhone;
	}

	public void setSafePhone(String safePhone) {
		this.safePhone = safePhone;
	}
}
