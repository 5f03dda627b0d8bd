package telecom.mdesk.account;

import org.json.JSONObject;

/**
 * Receives the QQ login: its access token goes to the server as a third-party login ("qq").
 */
final class QqAuthListener implements com.tencent.tauth.b {
	final QqLoginClickListener clickListener;

	QqAuthListener(QqLoginClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void a(Object response) {
		if (response instanceof JSONObject) {
			String token = ((JSONObject) response).optString("access_token", null);
			if (token != null) {
				AccountLogInActivity.startThirdPartyLogin(clickListener.activity, token, "qq");
			}
		}
	}

	@Override
	public final void a(String error) {
		telecom.mdesk.utils.Logger.warn("account", "qq login failed: " + error);
	}

	@Override
	public final void a() {
	}
}
