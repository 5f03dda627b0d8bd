/*
 * Carries only the safety phone number, as safe_phone; SafeInfo holds it together with the
 * password and the lock switch.
 */
package telecom.mdesk.cloud.data;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("safe_phone")
public class SafePhoneNumber implements Data {

	private String safePhone;

	public String getSafePhone() {
		return safePhone;
	}

	public void setSafePhone(String safePhone) {
		this.safePhone = safePhone;
	}
}
