/*
 * Holds the context, an app id read from ShareAppKeys and the api object that the constructor
 * builds from both; ShareManager sets and clears registered.
 */
package telecom.mdesk.sharing;

import android.content.Context;

import com.tencent.mm.sdk.openapi.n;

import telecom.mdesk.share.config.ShareAppKeys;

public final class WeChatPlatform extends SharePlatform {

    boolean registered;
    public Context context;
    String appId;
    public com.tencent.mm.sdk.openapi.e api;
    
    public WeChatPlatform(Context context) {
    	this.context = context;
    	appId = ShareAppKeys.getWeixinAppId();
    	api = n.a(context, appId);
    }
    
}
