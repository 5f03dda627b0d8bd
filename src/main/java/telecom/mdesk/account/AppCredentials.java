/*
 * Holds the app secret and app id in public mutable static strings set by the static initializer.
 */
package telecom.mdesk.account;

public final class AppCredentials {

    public static String appSecret;
    public static String appId;
    
    static {
        
        appSecret = "YOUR_APP_SECRET";
        appId = "YOUR_APP_ID";
    }
}
