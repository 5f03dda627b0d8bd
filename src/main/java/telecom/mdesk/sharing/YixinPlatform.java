/*
 * Holds the context, an app id from ShareAppKeys and the api object the constructor builds from
 * both; ShareManager toggles registered.
 */
package telecom.mdesk.sharing;

import android.content.Context;

import im.yixin.sdk.api.g;

import telecom.mdesk.share.config.ShareAppKeys;

public final class YixinPlatform extends SharePlatform {
	boolean registered;
	public Context context;
	private String appId;
    public im.yixin.sdk.api.c_2 api;
    
    public YixinPlatform(Context context) {
    	this.context = context;
    	appId = ShareAppKeys.getYixinAppId();
    	api = g.a(context, appId);
    }
    
}
