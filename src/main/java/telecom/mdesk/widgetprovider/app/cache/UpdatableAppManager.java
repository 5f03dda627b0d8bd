/*
 * Reads and edits the table of pending app updates and tells registered listeners the new count
 * after each change. Only rows with ignored set to false count as pending. Listeners live in a
 * static list shared by all instances: each constructor call adds a fresh AppCountBroadcaster, and
 * a notify on an empty list adds one first. Deletes and ignores recount the table and pass that
 * count to every listener.
 */
package telecom.mdesk.widgetprovider.app.cache;

import android.content.Context;
import android.content.Intent;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import telecom.mdesk.widgetprovider.app.appmgr.listener.UpdatableAppCountListener;
import telecom.mdesk.widgetprovider.app.appmgr.install.AppCountBroadcaster;
import telecom.mdesk.widgetprovider.app.appmgr.entity.InstalledApp;
import telecom.mdesk.widgetprovider.app.appmgr.entity.UpdatableApp;
import telecom.mdesk.widgetprovider.app.db.BoutiqueDao;
import telecom.mdesk.widgetprovider.app.common.Logger;

public class UpdatableAppManager {

    private static final String TAG = UpdatableAppManager.class.getSimpleName();
    /**
     * Static, so listeners stay for the life of the process and accumulate; it is a plain
     * unsynchronized ArrayList.
     */
    private static List<UpdatableAppCountListener> observers = new ArrayList<UpdatableAppCountListener>();

    /**
     * Each construction attaches another broadcaster, so after two instances are created every
     * change is reported twice.
     */
    public UpdatableAppManager() {
        AppCountBroadcaster broadcaster = new AppCountBroadcaster();
        if (observers != null) {
            observers.add(broadcaster);
            Logger.debug(TAG, "attach an observer");
        }
    }

    /**
     * Returns every row whose ignored column is false, exactly as BoutiqueDao hands them back.
     */
    public static List<UpdatableApp> getUpdatableApps(){

        Map<String, Object> map=new HashMap<String, Object>();
        map.put("ignored", false);
        return BoutiqueDao.queryByFields(UpdatableApp.class,map);

    }

    /**
     * Returns the pending updates whose package equals an installed app's package, or null for
     * null or empty input and when nothing matches. For installed a and b with pending b and c,
     * the result is [b]. An installed package listed twice yields its update twice.
     */
    public static List<UpdatableApp> findUpdatesFor(List<InstalledApp> installedApps){

        if (installedApps == null || installedApps.size() == 0) {
            return null;
        }

        Map<String, Object> map=new HashMap<String, Object>();
        map.put("ignored", false);
        List<UpdatableApp> resultUpdatableAppList = new ArrayList<UpdatableApp>();
        List<UpdatableApp> updatableAppList = BoutiqueDao.queryByFields(UpdatableApp.class,map);
        for (InstalledApp aInstalledApp : installedApps) {
            /*
             * 查找更新列表中某个需要更新的应用
             */
            for (UpdatableApp aUpdatableApp : updatableAppList) {
                String installedPkg = aInstalledApp.getmPgkName();
                // Null-safe compare: a null installed package matches only an update whose package
                // is also null.
                if (installedPkg == null ? aUpdatableApp.pkg == null : installedPkg.equals(aUpdatableApp.pkg)) {
                    resultUpdatableAppList.add(aUpdatableApp);
                }
            }
        }
        return (resultUpdatableAppList.size() > 0) ? resultUpdatableAppList : null;
    }

    /**
     * 向observer发送数据跟新广播
     * @param updatedCount
     */
    private static void notifyDataChanged(int updatedCount) {
        // Before iterating, a default broadcaster is added if none is registered, so the count
        // always reaches at least one listener.
        Logger.debug(TAG, "UpdatableAppDataChanged: " + updatedCount);
        if (observers != null) {
            if (observers.size() <= 0) {
                observers.add(new AppCountBroadcaster());
            }
            for (UpdatableAppCountListener oneListener : observers) {
                oneListener.onUpdatableAppCountChanged(updatedCount);
            }
        }
    }

    /**
     * 从数据库中删除某个应用的待更新版本
     * @param pkgName
     */
    public static boolean deleteUpdatesByPackage(String pkgName) {
        int affectRowNum = -1;
        try {
            Where where= BoutiqueDao.createWhere(UpdatableApp.class);
            where.eq("pkg",pkgName);
            affectRowNum = BoutiqueDao.delete(UpdatableApp.class,where);
            Logger.debug(TAG, "delete these update : " + pkgName);

            notifyDataChanged(getUpdatableApps().size());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (affectRowNum > 0) ? true : false;
    }

    /**
     * Like deleteUpdatesByPackage, but removes only the row that matches package, version name and
     * version code together.
     */
    public static boolean deleteUpdate(String pkg, String vername, long vercode) {
        int affectRowNum = -1;
        try {
            Where where= BoutiqueDao.createWhere(UpdatableApp.class);
            where.eq("pkg",pkg);
            where.eq("vername", vername);
            where.eq("vercode",vercode);
            affectRowNum = BoutiqueDao.delete(UpdatableApp.class,where);
            Logger.debug(TAG, "delete this update : " + pkg);
            notifyDataChanged(getUpdatableApps().size());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (affectRowNum > 0) ? true : false;
    }

    /**
     * Marks each given update as ignored and saves it. The returned flag reflects only the last
     * save, and an empty list gives false. The refresh broadcast and the listener notice are sent
     * whatever the outcome.
     */
    public static boolean ignoreUpdates(List<UpdatableApp> updatableApps,Context context) {
        int result = -1;
        for (UpdatableApp eachUpdatableApp : updatableApps) {
            UpdatableApp updatableApp = (UpdatableApp) eachUpdatableApp;
            updatableApp.ignored = true;
            result = BoutiqueDao.update(updatableApp);
            if (result > 0) {
                Logger.debug(TAG, "ignore this update : " + updatableApp.title);
            }
        }

        // 发广播给V2AppManagerActivity，使其刷新更新版列表
        Intent intent = new Intent();
        intent.setAction("V2APPMANAGERACTIVITY_REFRESH_VIEW_ACTION");
        context.sendBroadcast(intent);
        // 向订阅者发更新广播
        notifyDataChanged(getUpdatableApps().size());

        return (result > 0) ? true : false;
    }

}
