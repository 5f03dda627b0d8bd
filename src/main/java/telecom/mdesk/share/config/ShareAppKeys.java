package telecom.mdesk.share.config;

import telecom.mdesk.utils.http.ServerConfig;

/**
 * The app ids this app has with the WeChat and Yixin SDKs. They are a setting, never written in
 * code: the system property "mdesk.weixin.appid" / "mdesk.yixin.appid", or else the environment
 * variable MDESK_WEIXIN_APPID / MDESK_YIXIN_APPID; "" when none is set.
 */
public final class ShareAppKeys {
    public static String getWeixinAppId() {
        return setting("mdesk.weixin.appid", "MDESK_WEIXIN_APPID");
    }

    public static String getYixinAppId() {
        return setting("mdesk.yixin.appid", "MDESK_YIXIN_APPID");
    }

    private static String setting(String property, String env) {
        String id = ServerConfig.setting(property, env);
        return id == null ? "" : id;
    }
}
