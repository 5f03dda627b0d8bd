package telecom.mdesk.utils.http.data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * The reply to a sign-in: the account's user info (the session token comes in the Response).
 */
@JsonTypeName("login_result")
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResult implements Data {
	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
