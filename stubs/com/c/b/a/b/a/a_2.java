// Stand-in for the Sina Weibo SDK's SsoHandler (obfuscated com.c.b.a.b.a.a; the SDK can't be had),
// written from its callers (account/WeiboLoginClickListener, AccountLogInActivity), which drive its
// fields themselves: a the WeiboAuth (web fallback), b the listener, c the activity, d_3 the
// request code, e the connection to the Weibo app's SSO service.
package com.c.b.a.b.a;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class a_2 {
	public com.c.b.a.b.b_2 a;
	public com.c.b.a.b.d b;
	public Activity c;
	public int d_3;
	public ServiceConnection e = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	public a_2(Activity activity, com.c.b.a.b.b_2 auth) {
		this.c = activity;
		this.a = auth;
	}
}
