/*
 * On a click, records a stat event, sets up an a_2 handler on the activity with a
 * WeiboAuthListener, and binds to the service for action com.sina.weibo.remotessoservice. The
 * first bind is restricted to package com.sina.weibo and the second goes through a service lookup.
 * When neither bind succeeds and sso.a is set, sso.a.a is called with the listener.
 */
package telecom.mdesk.account;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;

import com.c.b.a.b.a.a_2;
import com.c.b.a.b.b_2;
import com.c.b.a.b.c_2;

import telecom.mdesk.stat.StatManager;

final class WeiboLoginClickListener implements View.OnClickListener {
	WeiboLoginClickListener(AccountLogInActivity activity) { this.activity = activity; }
	final AccountLogInActivity activity;
	
	@Override public final void onClick(final View v) {
		StatManager.init();
		StatManager.getInstance().onEvent("0180021119");
		{
			final c_2 authInfo = new c_2(activity, "YOUR_WEIBO_APP_KEY", "http://www.weibo.com", "");
			final b_2 weiboAuthDialogListener = new b_2(activity, authInfo);
			{
				// Kept on the activity, not only in the local sso.
				activity.weiboSsoHandler = new a_2(activity, weiboAuthDialogListener);
				final a_2 sso = activity.weiboSsoHandler;
				final WeiboAuthListener listener = new WeiboAuthListener(activity);
				{
					sso.d_3 = 32973;
					sso.b = listener;
					final Context applicationContext = sso.c.getApplicationContext();
					final String text = null;
					String s = null;
					// text is always null, so s is always com.sina.weibo and the first intent
					// always carries that package.
					if (TextUtils.isEmpty(text) || text.trim().equals("")) {
						s = "com.sina.weibo";
					}
					final Intent intent = new Intent("com.sina.weibo.remotessoservice");
					if (s != null) {
						intent.setPackage(s);
					}
					// retry without a package; fall back to the listener's own flow if both binds fail
					if (!applicationContext.bindService(intent, sso.e, 1)) {
						// Flag 1 in both bindService calls is Context.BIND_AUTO_CREATE, and sso.e
						// is passed as the ServiceConnection.
						final Context applicationContext2 = sso.c.getApplicationContext();
						final Intent intent2 = new Intent("com.sina.weibo.remotessoservice");
						// Service intents must be explicit (API 21+): the service is looked up first.
						final ResolveInfo found = applicationContext2.getPackageManager().resolveService(intent2, 0);
						if (found != null) {
							intent2.setClassName(found.serviceInfo.packageName, found.serviceInfo.name);
						}
						// bindService runs only when a service was resolved; a null lookup goes
						// straight to the fallback.
						if ((found == null || !applicationContext2.bindService(intent2, sso.e, 1)) && sso.a != null) {
							sso.a.a(sso.b);
						}
					}
				}
			}
		}
	}
}
