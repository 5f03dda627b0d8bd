/*
 * Keeps a table of installed apps seen in subjects, matched by package name and version code, and
 * inserts new rows or updates existing ones through BoutiqueDao. Every method is static; the
 * singleton holds no state.
 */
package telecom.mdesk.widgetprovider.app.cache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import telecom.mdesk.widgetprovider.app.db.BoutiqueDao;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.model.V2InstalledAppInSub;

public class InstalledInSubManager {
    private static final String TAG = InstalledInSubManager.class.getSimpleName();

    private static InstalledInSubManager instance = null;

    private InstalledInSubManager() {
    }

    public static synchronized InstalledInSubManager getInstance() {
        if (instance == null) {
            Logger.debug(TAG, "V2AppsInSubManage ---> create only instance");
            instance = new InstalledInSubManager();
        }
        return instance;
    }

    /**
     * Handles each element in order, but the returned flag reflects only the last element. A null
     * or empty list returns false without touching the database. Because saveInSub repeats the
     * lookup, a new row is queried twice before it is inserted.
     */
    public static boolean saveInSubs(List<V2InstalledAppInSub> installedAppInSubs) {
        boolean isSaved = false;
        // 在磁盘存储
        if (installedAppInSubs != null && installedAppInSubs.size() > 0) {
            for (V2InstalledAppInSub installedAppInSub : installedAppInSubs) {
                if (isInSubRecorded(installedAppInSub)) {
                    isSaved = updateInSub(installedAppInSub);
                } else {
                    isSaved = saveInSub(installedAppInSub);
                }

            }
        }
        return isSaved;
    }

    /**
     * True when at least one row shares the package name and version code. The subject id is not
     * part of the match, so the same app version recorded under two subjects counts as one record.
     */
    public static boolean isInSubRecorded(V2InstalledAppInSub installedAppInSub) {
        Map<String, Object> map=new HashMap<String, Object>();
        map.put("packageName", installedAppInSub.packageName);
        map.put("versionCode",installedAppInSub.versionCode);
        List<V2InstalledAppInSub> installedAppInSubs = BoutiqueDao.queryByFields(V2InstalledAppInSub.class,map);

        boolean isRecorded = false;
        if (installedAppInSubs!=null&&installedAppInSubs.size()>0) {
            isRecorded = true;
            Logger.debug(TAG, installedAppInSubs.get(0).packageName + "__" + installedAppInSubs.get(0).versionCode);
        } else {
            Logger.debug(TAG, installedAppInSub.packageName + "__" + installedAppInSub.versionCode + " is not found in v2installedappinsub table");
        }
        return isRecorded;
    }

    /**
     * Returns true only when it inserts a row with a positive count; the update branch discards
     * the update result and returns false.
     */
    public static boolean saveInSub(V2InstalledAppInSub installedAppInSub) {
        int count=-1;
        boolean isRecorded=isInSubRecorded(installedAppInSub);
        if(!isRecorded){
            Logger.debug(TAG, "there's not a same record in DB, insert it.");
            count= BoutiqueDao.insert(installedAppInSub);
        }else{//为false，说明数据表中没有相同记录，返回true，说明有，需要更新
            updateInSub(installedAppInSub);
            Logger.debug(TAG, "there's a same record in DB, update it.");
        }

        return (count>0)?true:false;
    }

    /**
     * True when the DAO reports more than zero updated rows.
     */
    private static boolean updateInSub(V2InstalledAppInSub installedInSub) {
        int count= BoutiqueDao.update(installedInSub);
        return (count>0)?true:false;
    }

}
