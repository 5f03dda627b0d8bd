/*
 * Callback that WeiboLoginClickListener hands to the handler as its listener: a(Bundle) stores
 * a_2.a(values) as the activity's accessToken, and a(c_2) shows the error in a toast.
 */
package telecom.mdesk.account;

import android.os.Bundle;
import android.widget.Toast;

import com.c.b.a.b.a_2;
import com.c.b.a.b.d;
import com.c.b.a.c.c_2;

import telecom.mdesk.StringResourceIds;

final class WeiboAuthListener implements d {
	final AccountLogInActivity activity;
	WeiboAuthListener(final AccountLogInActivity activity) {
		this.activity = activity;
	}
	
	@Override public final void a(Bundle values) {
		activity.accessToken = a_2.a(values);
		// Third-party login starts only when accessToken.a() is true, with the token's a field and
		// the source sina.
		if (activity.accessToken.a()) {
			AccountLogInActivity.startThirdPartyLogin(activity, activity.accessToken.a, "sina");
		}
		else {
			values.getString("code");
		}
	}

	@Override public final void a(c_2 exception) {
		final String string = activity.resources.getString(StringResourceIds.personal_center_weibo_logining_exception);
		// The message is the localized prefix followed directly by the exception's message.
		Toast.makeText(activity, string + exception.getMessage(), Toast.LENGTH_LONG).show();
	}
}
