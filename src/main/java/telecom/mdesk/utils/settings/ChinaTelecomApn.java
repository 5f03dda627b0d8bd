/*
 * Holds operator codes, PPP option values and default wap/net profiles for the ChinaTelecomApn
 * case, and checks or selects ctwap/ctnet APNs through ApnHelper. Unlike ChinaMobileApn, applying
 * an APN never inserts a row: it only switches to an existing one and returns false when none
 * matches.
 */
package telecom.mdesk.utils.settings;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import telecom.mdesk.utils.CollectionUtils;

public final class ChinaTelecomApn {

    public static String OPERATOR_46003 = "46003";
    public static String OPERATOR_46005 = "46005";
    public static String OPERATOR_46011 = "46011";
    public static String OPERATOR_46012 = "46012";

    /**
     * LinkedHashMap keeps the three entries in insertion order.
     */
    public static final Map<String, String> pppOptions;
    
    static {
        pppOptions = new LinkedHashMap<String, String>();
        pppOptions.put("ppp_digit", "#777");
        pppOptions.put("pppnumber", "#777");
        pppOptions.put("ppppwd", "#777");
    }

    public static String WAP_APN = "ctwap";
    public static String NET_APN = "ctnet";

    private static boolean initialized = false;

    /**
     * Row values for a wap APN with a proxy on port 80, user and password credentials and authtype
     * 2; netProfile mirrors it without a port and with an empty proxy.
     */
    public static Map<String, String> wapProfile = (Map) CollectionUtils.toMap(
            "port", "80", 
            "mmsproxy", "", 
            "numeric", "46003", 
            "mcc", "460", 
            "type", "default", 
            "mmsc", "", 
            "password", "vnet.mobi", 
            "proxy", "10.0.0.200", 
            "apn", "ctwap",
            "current", "1",
            "mnc", "03",
            "name", "中国电信互联星空", 
            "user", "ctwap@mycdma.cn", 
            "mmsport", "",
            "authtype", "2");

    public static Map<String, String> netProfile = (Map) CollectionUtils.toMap(
            "mmsproxy", "", 
            "numeric", "46003", 
            "mcc", "460", 
            "type", "default", 
            "mmsc", "", 
            "password", "vnet.mobi", 
            "proxy", "", 
            "apn", "ctnet",
            "current", "1",
            "mnc", "03",
            "name", "中国电信互联星空", 
            "user", "ctnet@mycdma.cn", 
            "mmsport", "",
            "authtype", "2");

    /**
     * hasApn and setPreferredApn use the same selection, so true means a matching row existed when
     * checked.
     */
    public static boolean applyWapApn(Context context) {
        if (!ApnHelper.hasApn(context, WAP_APN)) {
            return false;
        }

        ApnHelper.setPreferredApn(context, WAP_APN);
        return true;
    }

    public static boolean isWapApn(String apn, String user) {
        // Compares apn ignoring case, or checks whether the lower-cased user starts with ctwap,
        // e.g. apn "#777" with user "CTWAP@x" gives true; null apn and null user give false.
        return WAP_APN.equalsIgnoreCase(apn) || (user != null && user.toLowerCase().startsWith(WAP_APN));
    }

    public static boolean applyNetApn(Context context) {
        if (!ApnHelper.hasApn(context, NET_APN)) {
            return false;
        }

        ApnHelper.setPreferredApn(context, NET_APN);
        return true;
    }

    public static boolean isNetApn(String apn, String user) {
        return NET_APN.equalsIgnoreCase(apn) || (user != null && user.toLowerCase().startsWith(NET_APN));
    }

}
