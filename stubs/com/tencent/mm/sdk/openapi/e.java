// Stand-in for the WeChat open SDK's IWXAPI (obfuscated com.tencent.mm.sdk.openapi.e; the SDK can't be
// had), written from its callers (share/ShareDialog, sharing/ShareManager). Nothing is really sent:
// "installed" asks the PackageManager for WeChat's package, and a send hands the message to that
// package as an ACTION_SEND intent (host.Messengers), answering whether it went.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.os.Bundle;

import host.Messengers;

public final class e {
	public static final String PACKAGE = "com.tencent.mm";

	final Context context;
	final String appId;
	boolean registered;

	e(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	/** registerApp(appId). */
	public boolean a(String appId) {
		registered = appId != null;
		return registered;
	}

	/** unregisterApp(). */
	public void a() {
		registered = false;
	}

	/** isWXAppInstalled(). */
	public boolean b() {
		return Messengers.installed(context, PACKAGE);
	}

	/** sendReq(SendMessageToWX.Req): scene 0 chat, 1 moments. */
	public boolean a(j req) {
		WXMediaMessage msg = req.b;
		Bundle extras = new Bundle();
		extras.putInt("scene", req.c);
		extras.putString("transaction", req.a);
		return registered && Messengers.handOn(context, PACKAGE, msg.title,
				msg.mediaObject == null ? msg.description : msg.mediaObject.text(), extras);
	}
}
