/*
 * Holds the QQ app id in a public mutable static string.
 */
package telecom.mdesk.account;

public final class QqAppConfig {
    public static String appId = "YOUR_QQ_APP_ID";
}
