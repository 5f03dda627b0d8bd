// Stand-in for the WeChat open SDK's WXAPIFactory (old libammsdk, obfuscated com.tencent.mm.sdk.openapi.n;
// the SDK can't be had), written from its callers (share/ShareDialog, sharing/WeChatPlatform).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class n {
	/** createWXAPI(context, appId). */
	public static e a(Context context, String appId) {
		return new e(context.getApplicationContext(), appId);
	}
}
