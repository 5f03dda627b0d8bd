/*
 * Holds operator codes and default wap/net APN rows for the ChinaMobileApn case and applies them
 * through ApnHelper: a missing APN is first inserted from a profile adjusted to the SIM operator,
 * then made preferred. The profiles are shared static maps, so mcc and mnc written by one call
 * stay in place for later calls.
 */
package telecom.mdesk.utils.settings;

import android.content.Context;

import java.util.Map;

import telecom.mdesk.utils.CollectionUtils;

public final class ChinaMobileApn {
    /**
     * isChinaMobile accepts MCC followed by MNC_00 or MNC_02.
     */
    public static String MCC = "460";
    public static String MNC_00 = "00";
    public static String MNC_02 = "02";
    
    public static String WAP_APN = "cmwap";
    public static String NET_APN = "cmnet";
    
    public static Map<String, String> WAP_PROFILE = (Map) CollectionUtils.toMap(
            "port", "80", 
            "mmsproxy", "", 
            "numeric", "46000", 
            "mcc", "460", 
            "type", "default,supl", 
            "mmsc", "", 
            "proxy", "10.0.0.172", 
            "apn", "cmwap", 
            "current", "1",
            "mnc", "00", 
            "name", "中国移动wap", 
            "mmsport", "", 
            "authtype", "-1");
    
    /**
     * Unlike WAP_PROFILE it has no port or proxy keys, so mergeWithColumns fills those columns
     * with null.
     */
    public static Map<String, String> NET_PROFILE = (Map) CollectionUtils.toMap(
            "mmsproxy", "", 
            "numeric", "46000", 
            "mcc", "460", 
            "type", "default,supl", 
            "mmsc", "", 
            "apn", "cmnet", 
            "current", "1",
            "mnc", "00", 
            "name", "中国移动net", 
            "mmsport", "", 
            "authtype", "-1");

    public static boolean applyWapApn(Context context, String simOperator) {
        if (!ApnHelper.hasApn(context, WAP_APN)) {
            // An operator shorter than five characters leaves the profile's default 46000 codes.
            // Example: "46002" sets mcc 460, mnc 02 and numeric 46002.
            if(simOperator != null && simOperator.length() >= 5)
            {
                String mcc = simOperator.substring(0, 3);
                String mnc = simOperator.substring(3);
                WAP_PROFILE.put("mcc", mcc);
                WAP_PROFILE.put("mnc", mnc);
                WAP_PROFILE.put("numeric", simOperator);
            }
            ApnHelper.insertApns(context, WAP_PROFILE);
        }

        // Runs even after a failed insert; setPreferredApn then finds no row, and the method still
        // returns true.
        ApnHelper.setPreferredApn(context, WAP_APN);
        return true;
    }

    public static boolean isWapApn(String apn) {
        return WAP_APN.equals(apn);
    }

    public static boolean applyNetApn(Context context, String simOperator) {
        if (!ApnHelper.hasApn(context, NET_APN)) {
            if(simOperator != null && simOperator.length() >= 5)
            {
                String mcc = simOperator.substring(0, 3);
                String mnc = simOperator.substring(3);
                NET_PROFILE.put("mcc", mcc);
                NET_PROFILE.put("mnc", mnc);
                NET_PROFILE.put("numeric", simOperator);
            }
            ApnHelper.insertApns(context, NET_PROFILE);
        }

        ApnHelper.setPreferredApn(context, NET_APN);
        return true;
    }

    public static boolean isNetApn(String apn) {
        return NET_APN.equals(apn);
    }

    /**
     * Splits after the third character, so all the rest is the mnc: "46000" and "46002" match,
     * "46001" and "460000" do not.
     */
    public static boolean isChinaMobile(String simOperator) {
        if(simOperator != null && simOperator.length() >= 5)
        {
            String mcc = simOperator.substring(0, 3);
            String mnc = simOperator.substring(3);
            if(MCC.equals(mcc) && (MNC_00.equals(mnc) || MNC_02.equals(mnc)))
                return true;
        }
        return false;
    }
}
