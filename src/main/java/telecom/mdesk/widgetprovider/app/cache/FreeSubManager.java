/*
 * Stores and queries records of apps in free subjects through BoutiqueDao. Both operations are
 * static and keep no state, so the singleton accessor holds nothing of its own.
 */
package telecom.mdesk.widgetprovider.app.cache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import telecom.mdesk.widgetprovider.app.db.BoutiqueDao;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.model.V2InstalledAppFreeSub;

/**
 * 免费专区管理器
 *
 */
public class FreeSubManager {

    private static final String TAG = FreeSubManager.class.getSimpleName();

    private static FreeSubManager instance = null;

    private FreeSubManager() {
    }

    /**
     * Lazily creates the single instance under the class lock.
     */
    public static synchronized FreeSubManager getInstance() {
        if (instance == null) {
            Logger.debug(TAG, "V2AppsInSubManage ---> create only instance");
            instance = new FreeSubManager();
        }
        return instance;
    }

    /**
     * Looks up a row by subject id, package name and version code, inserts it when none matches
     * and updates it otherwise. Returns true only when the insert reports more than zero rows, so
     * the update path returns false even when it succeeds.
     */
    public static boolean saveFreeSub(V2InstalledAppFreeSub freeAppSub) {
        int count = -1;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("subjectId", freeAppSub.subjectId);
        map.put("packageName", freeAppSub.packageName);
        map.put("versionCode", freeAppSub.versionCode);
        List<V2InstalledAppFreeSub> freeInSubs = BoutiqueDao.queryByFields(V2InstalledAppFreeSub.class, map);
        boolean isExist = false;
        // A null query result is treated the same as an empty one.
        if (freeInSubs != null && freeInSubs.size() > 0) {
            isExist = true;
            Logger.debug(TAG, freeInSubs.get(0).packageName + "__" + freeInSubs.get(0).versionCode);
        } else {
            Logger.debug(TAG, freeAppSub.packageName + "__" + freeAppSub.versionCode + " is not found in V2InstalledAppFreeSub table");
        }

        if (!isExist) {
            Logger.debug(TAG, "there's not a same record in DB, insert it.");
            count = BoutiqueDao.insert(freeAppSub);
        } else {
            BoutiqueDao.update(freeAppSub);
            Logger.debug(TAG, "there's a same record in DB, update it.");

        }

        return (count > 0) ? true : false;
    }

    /**
     * Matches on subject id and package name only, so any version of the package counts. A query
     * exception is logged and gives false, and so does a null or empty result.
     */
    public static boolean hasFreeSub(V2InstalledAppFreeSub freeAppSub) {
        int count = -1;
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("subjectId", freeAppSub.subjectId);
            map.put("packageName", freeAppSub.packageName);
            List<V2InstalledAppFreeSub> freeInSubs = BoutiqueDao.queryByFields(V2InstalledAppFreeSub.class, map);
            count = (freeInSubs == null ? 0 : freeInSubs.size());
        } catch (Exception e) {
            Logger.logError(TAG, "query V2InstalledAppFreeSub data exception !!");
        }

        return (count > 0) ? true : false;
    }
}
