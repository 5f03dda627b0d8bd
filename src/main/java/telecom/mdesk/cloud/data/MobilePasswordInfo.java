/*
 * Password payload sent as mobi_password: a flag choosing between setting and clearing, plus the
 * password string. They default to false and null.
 */
package telecom.mdesk.cloud.data;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("mobi_password")
public class MobilePasswordInfo implements Data {

	private boolean setOrClear; //确定是设置密码还是清除密码
	private String password;
	public String getPassword() {
		return password;
	}
	public boolean isSetOrClear() {
		return setOrClear;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setSetOrClear(boolean setOrClear) {
		this.setOrClear = setOrClear;
	}
}
