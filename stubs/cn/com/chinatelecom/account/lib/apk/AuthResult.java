// Stand-in for the carrier account SDK's AuthResult (cn.com.chinatelecom.account.lib; the SDK can't
// be had), written from its callers (account/AccountLogInActivity.EAccountLoginTask, UdbServerLogin in it): result 0 is a sign-in.
package cn.com.chinatelecom.account.lib.apk;

public class AuthResult {
	public int result;
	public String accessToken;
	public AccountInfo accountInfo = new AccountInfo();

	public static class AccountInfo {
		public String userId;
	}
}
