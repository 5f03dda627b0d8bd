// Stand-in for the carrier account SDK's AuthParam (cn.com.chinatelecom.account.lib; the SDK can't
// be had), written from its caller (account/AccountLogInActivity.EAccountLoginTask).
package cn.com.chinatelecom.account.lib.apk;

public class AuthParam {
	public String appID;
	public String appSecret;
	public boolean webLoginSupport;
}
