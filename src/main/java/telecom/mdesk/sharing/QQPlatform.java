/*
 * Keeps the activity and a tencent object that the constructor creates once from a fixed app id
 * string and that activity.
 */
package telecom.mdesk.sharing;

import android.app.Activity;

public final class QQPlatform extends SharePlatform {

	Activity activity;

	com.tencent.tauth.c_2 tencent;
	
	public QQPlatform(Activity activity) {
		this.activity = activity;
		tencent = com.tencent.tauth.c_2.a("YOUR_QQ_APP_ID", activity);
	}
	
}
