/*
 * Holds one shared set of WeChat, Yixin, QQ and default share platforms. register and unregister
 * toggle the registered flags of the WeChat and Yixin platforms through their api objects.
 */
package telecom.mdesk.sharing;

import android.app.Activity;

public final class ShareManager {
	private static ShareManager instance = null;
	
	private QQPlatform qq;
	private YixinPlatform yixin;
	private WeChatPlatform weChat;
	private DefaultPlatform defaultPlatform;
	
	private ShareManager(Activity activity) {
		weChat = new WeChatPlatform(activity);
		yixin = new YixinPlatform(activity);
		qq = new QQPlatform(activity);
		defaultPlatform = new DefaultPlatform();
	}
	
	public static ShareManager getInstance(Activity activity) {
		// Only the first call's activity is used; later calls return the same instance and ignore
		// their argument.
		if (instance == null) {
			instance = new ShareManager(activity);
		}
		return instance;
	}
	
	public final QQPlatform getQQ() {
		return qq;
	}
	
	public final YixinPlatform getYixin() {
		return yixin;
	}
	
	public final WeChatPlatform getWeChat() {
		return weChat;
	}
	
	public final void register() {
		WeChatPlatform weChat = this.weChat;
		if (!weChat.registered) {
			// The flag takes whatever the api call returns, so a false result is tried again on
			// the next register, while registered platforms are skipped.
			weChat.registered = weChat.api.a(weChat.appId);
		}
		
		YixinPlatform yixin = this.yixin;
		if (!yixin.registered) {
			yixin.registered = yixin.api.a();
		}
	}
	
	public final void unregister() {
		WeChatPlatform weChat = this.weChat;
		// Only registered platforms are unregistered and their flags cleared, so a second call
		// does nothing.
		if (weChat.registered) {
			weChat.api.a();
			weChat.registered = false;
		}
		
		YixinPlatform yixin = this.yixin;
		if (yixin.registered) {
			yixin.api.b();
			yixin.registered = false;
		}
	}
}
