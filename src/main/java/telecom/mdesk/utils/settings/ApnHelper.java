/*
 * Reads and edits APN rows through the telephony content provider: it queries the preferred APN,
 * finds rows by apn name or user prefix, inserts rows and points the preferred-APN entry at a
 * chosen row. The Wap/Net methods read the SIM operator and route to ChinaMobileApn for its
 * operator codes and to ChinaTelecomApn for all others, and those classes call back into hasApn,
 * insertApns and setPreferredApn. Static state is set up once: the preferred-APN URI and selection
 * in the static block, the table's column names on first insert.
 */
package telecom.mdesk.utils.settings;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import telecom.mdesk.utils.DbUtils;
import telecom.mdesk.utils.Logger;

public class ApnHelper {
    private static final String TAG = ApnHelper.class.getSimpleName();
    
    /**
     * Built once in the static block; callers pass five arguments in order: the name lower-case,
     * upper-case, both again with a trailing % for a user prefix match, and "mms" so rows whose
     * type is exactly mms are skipped.
     */
    public static StringBuilder selection = new StringBuilder();
    
    /**
     * Chosen once per process from Build.MODEL.
     */
    private static Uri preferApnUri;
    
    /**
     * Filled by getColumnNames after the first successful lookup and shared by all callers
     * afterwards.
     */
    private static String[] columnNames;
    
    static{
    	// One device model keeps its preferred APN under a different provider path; every other
    	// model uses the standard path.
    	if (Build.MODEL.equalsIgnoreCase("HUAWEI C8826D")) {
    		preferApnUri = Uri.parse("content://telephony/carriers_gemini/preferapn");
		} else {
			preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
		}
    	
    	selection.append("(apn=? OR ");
    	selection.append("apn=? OR ");
    	selection.append("user like ? OR ");
    	selection.append("user like ?) AND ");
    	selection.append("type!=?");
    }
    
    /**
     * Takes the first row after sorting by name and converts it with DbUtils.cursorToMap; a null
     * cursor or an empty result gives an empty immutable map.
     */
    public static Map<String, String> getPreferApnMap(Context context) {
        Cursor cursor = context.getContentResolver().query(
                preferApnUri, null,
                null, null, "name ASC");
        if (cursor == null) {
            return Collections.emptyMap();
        }

        try {
            if (cursor.getCount() == 0) {
                return Collections.emptyMap();
            }

            cursor.moveToFirst();
            return DbUtils.cursorToMap(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Builds a row with exactly the table's columns: values come from map, columns absent from it
     * map to null and keys that are not columns are dropped. Example: columns [_id, apn, user]
     * with map {apn=cmwap, foo=x} give {_id=null, apn=cmwap, user=null}.
     */
    private static Map<String, String> mergeWithColumns(Context context,
            Map<String, String> map) {
        final String[] columns = getColumnNames(context);
        HashMap<String, String> hashMap = new HashMap<String, String>(columns.length);
        for (String columnName : columns) {
            hashMap.put(columnName, map.get(columnName));
        }
        return hashMap;
    }
    
    /**
     * Uses the first matching row's _id, e.g. for "ctwap" the arguments are ctwap, CTWAP, ctwap%,
     * CTWAP%, mms. No match leaves the preferred APN unchanged. Only an exception from update
     * leads to the insert; an update that changes zero rows does not.
     */
    public static void setPreferredApn(Context context, String apnName) {
        Cursor cursor = context.getContentResolver().
        		query(Carriers.CONTENT_URI, 
        				new String[] { "_id" }, selection.toString(), 
        				new String[] {apnName.toLowerCase(), apnName.toUpperCase(),apnName.toLowerCase() +"%",
        				apnName.toUpperCase()+"%","mms"}, null);
        
        try {
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                String id = cursor.getString(0);
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put("apn_id", id);

                try {
                    resolver.update(preferApnUri, values, null, null);
                } catch (Exception e) {
                    Logger.error(TAG, "", e);

                    try {
                        resolver.insert(preferApnUri, values);
                    } catch (Exception ee) {
                        Logger.error(TAG, "", ee);
                    }
                }
            }
        } finally {
            if(cursor != null)
                cursor.close();
        }
    }

    /**
     * Each map is reshaped to the table's columns and loses _id so the provider assigns a new one;
     * a null result or an exception is logged and the loop moves to the next map.
     */
    public static void insertApns(Context context,Map<String, String>... apns) {
        for (Map<String, String> apn : apns) {
            ContentValues values = DbUtils.copyToValues(
                    new ContentValues(), mergeWithColumns(context, apn));
            values.remove("_id");

            try {
                Uri uri = context.getContentResolver().insert(
                		Carriers.CONTENT_URI, values);
                if (uri == null) {
                    Logger.warn(TAG, "put apn failed: " + apn);
                }
            } catch (Exception e) {
                Logger.warn(TAG, "", e);
            }
        }
    }

    /**
     * An empty preferred-APN map yields null from get rather than an exception.
     */
    public static String getApnName(Context context) throws ApnNotFoundException {
        Map<String, String> preferredApn = getPreferApnMap(context);
        if(preferredApn == null)
            throw new ApnNotFoundException();
        return preferredApn.get("apn");
    }

    /**
     * True when any row matches the shared selection, i.e. apn equals the name in all-lower or
     * all-upper case or user starts with it, and type is not exactly mms; a null cursor counts as
     * no match.
     */
    public static boolean hasApn(Context context, String apnName) {
        Cursor cursor = context.getContentResolver().query(
        		Carriers.CONTENT_URI,
        		new String[]{"apn", "type"},
        		selection.toString(),
        		new String[] {apnName.toLowerCase(), apnName.toUpperCase(),apnName.toLowerCase() +"%",apnName.toUpperCase()+"%","mms"}, null);

        try {
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } finally {
        	if(cursor != null)
        		cursor.close();
        }

        return false;
    }

    /**
     * Returns every APN row read with DbUtils.allColumns, with _id removed from each map.
     */
    public static Map<String, String>[] queryAllApns(Context context) {
        Cursor cursor = context.getContentResolver().
        		query(Carriers.CONTENT_URI, DbUtils.allColumns, null, null, null);

        try {
            Map<String, String>[] maps = DbUtils.cursorToMaps(cursor);
            for (Map<String, String> apn : maps) {
                apn.remove("_id");
            }
            return maps;
        } finally {
            cursor.close();
        }
    }

    /**
     * Operator 46003 and every operator that isChinaMobile rejects use ChinaTelecomApn's rule,
     * which also looks at user; ChinaMobileApn operators compare only apn. With no preferred APN
     * the map is empty, both values are null and the result is false.
     */
    public static boolean isWapApn(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm.getSimOperator();
        Map<String, String> preferredApnMap = getPreferApnMap(context);
        if (ChinaTelecomApn.OPERATOR_46003.equals(simOperator)) {
            return ChinaTelecomApn.isWapApn(preferredApnMap.get("apn"), preferredApnMap.get("user"));
        } else {
            if(ChinaMobileApn.isChinaMobile(simOperator))
                return ChinaMobileApn.isWapApn(preferredApnMap.get("apn"));
            else
                return ChinaTelecomApn.isWapApn(preferredApnMap.get("apn"), preferredApnMap.get("user"));
        }
    }

    /**
     * Same routing as isWapApn, using the net rules.
     */
    public static boolean isNetApn(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm.getSimOperator();
        Map<String, String> preferredApnMap = getPreferApnMap(context);
        if (ChinaTelecomApn.OPERATOR_46003.equals(simOperator)) {
            return ChinaTelecomApn.isNetApn(preferredApnMap.get("apn"), preferredApnMap.get("user"));
        } else {
            if(ChinaMobileApn.isChinaMobile(simOperator))
                return ChinaMobileApn.isNetApn(preferredApnMap.get("apn"));
            else
                return ChinaTelecomApn.isNetApn(preferredApnMap.get("apn"), preferredApnMap.get("user"));
        }
    }

    /**
     * Routes like isWapApn; only the ChinaMobileApn branch receives the SIM operator, which it
     * uses to adjust a profile before inserting a missing APN.
     */
    public static boolean setWapApn(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm.getSimOperator();
        if (ChinaTelecomApn.OPERATOR_46003.equals(simOperator)) {
            return ChinaTelecomApn.applyWapApn(context);
        } else {
            if(ChinaMobileApn.isChinaMobile(simOperator))
                return ChinaMobileApn.applyWapApn(context,simOperator);
            else
                return ChinaTelecomApn.applyWapApn(context);
        }
    }

    public static boolean setNetApn(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm.getSimOperator();
        if (ChinaTelecomApn.OPERATOR_46003.equals(simOperator)) {
            return ChinaTelecomApn.applyNetApn(context);
        } else {
            if(ChinaMobileApn.isChinaMobile(simOperator))
                return ChinaMobileApn.applyNetApn(context,simOperator);
            else
                return ChinaTelecomApn.applyNetApn(context);
        }
    }
    
    /**
     * Learns the columns from a query with selection apn = ''; only the cursor's column names are
     * read, so no row has to match. A null cursor returns an empty array without caching, so the
     * next call queries again.
     */
    private static String[] getColumnNames(Context context) {
        if (columnNames == null) {
            String emptyApn = "apn = ''";
            Cursor tempCursor = context.getContentResolver().query(
            		Carriers.CONTENT_URI, new String[] { "*" }, emptyApn, null, null);
            if (tempCursor == null) {
                return new String[0];
            }
            try {
                int columnCount = tempCursor.getColumnCount();
                String[] columns = new String[columnCount];
                for (int i = 0; i < columnCount; i++) {
                    columns[i] = tempCursor.getColumnName(i);
                }
                columnNames = columns;
            } finally {
                if(tempCursor != null)
                    tempCursor.close();
            }
        }
        return columnNames;
    }
}
