// Stand-in for the Yixin open SDK's YXAPIFactory (obfuscated im.yixin.sdk.api.g; the SDK can't be had),
// written from its callers (share/ShareDialog, sharing/YixinPlatform).
package im.yixin.sdk.api;

import android.content.Context;

public final class g {
	/** createYXAPI(context, appId). */
	public static c_2 a(Context context, String appId) {
		return new c_2(context.getApplicationContext(), appId);
	}
}
