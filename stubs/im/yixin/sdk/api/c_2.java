// Stand-in for the Yixin open SDK's IYXAPI (obfuscated im.yixin.sdk.api.c; the SDK can't be had),
// written from its callers (share/ShareDialog, sharing/ShareManager). Nothing is really sent:
// "installed" asks the PackageManager for Yixin's package, and a send hands the message to that
// package as an ACTION_SEND intent (host.Messengers), answering whether it went.
package im.yixin.sdk.api;

import android.content.Context;
import android.os.Bundle;

import host.Messengers;

public final class c_2 {
	public static final String PACKAGE = "im.yixin";

	final Context context;
	final String appId;
	boolean registered;

	c_2(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	/** registerApp(). */
	public boolean a() {
		registered = appId != null;
		return registered;
	}

	/** unRegisterApp(). */
	public void b() {
		registered = false;
	}

	/** isYXAppInstalled(). */
	public boolean c() {
		return Messengers.installed(context, PACKAGE);
	}

	/** sendRequest(SendMessageToYX.Req): scene 0 chat, 1 moments. */
	public boolean a(e req) {
		YXMessage msg = req.b;
		Bundle extras = new Bundle();
		extras.putInt("scene", req.c);
		extras.putString("transaction", req.a);
		return registered && Messengers.handOn(context, PACKAGE, msg.title,
				msg.messageData == null ? msg.description : msg.messageData.text(), extras);
	}
}
