/*
 * Works out which installed apps have newer versions, keeps them in the local database and reports
 * the result. Run it with a Boolean[] whose first element says whether the check is forced.
 * onPreExecute resets the status and list, doInBackground calls checkUpdates, and onPostExecute
 * passes the list and statusCode to the UpdatableAppsCallback. checkUpdates reads the cached list
 * through UpdatableAppManager and asks the server only when that list is null or empty, or the
 * last check was at least five minutes ago. After a server fetch it saves new rows and gives the
 * attached AppCountBroadcaster the new count.
 */
package telecom.mdesk.widgetprovider.app.appmgr.task;

import android.content.Context;
import android.os.AsyncTask;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import telecom.mdesk.widgetprovider.app.appmgr.listener.UpdatableAppCountListener;
import telecom.mdesk.widgetprovider.app.appmgr.install.AppCountBroadcaster;
import telecom.mdesk.widgetprovider.app.appmgr.install.InstalledAppUtils;
import telecom.mdesk.widgetprovider.app.appmgr.entity.UpdatableApp;
import telecom.mdesk.widgetprovider.app.db.BoutiqueDao;
import telecom.mdesk.widgetprovider.app.cache.UpdatableAppManager;
import telecom.mdesk.widgetprovider.app.common.AppUtils;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.net.NetAccessor;

/**
 * 异步检测应用更新
 * 
 * 
 */
public class UpdatableAppsTask extends AsyncTask {

    /**
     * 此对象自身TAG
     */
    private final String TAG = UpdatableAppsTask.class.getName();

    /**
     * 外层回调对象
     */
    private UpdatableAppsCallback callback;

    /**
     * 对象状态，返回异步结果后置值
     */
    private int statusCode;

    /**
     * 异步每次检查更新得到可更新应用列表
     */
    private List<UpdatableApp> updatableApps;

    /**
     * Count listeners, called synchronously on the worker thread after each server fetch that
     * returns a list; the constructor adds one AppCountBroadcaster.
     */
    private List<UpdatableAppCountListener> observers = new ArrayList<UpdatableAppCountListener>();

    /** 应用上下文 */
    private Context context;

    /** 判断是否到了强制检查更新的时间(5分钟) */
    private final long CHECK_INTERVAL_MS = 1000 * 60 * 5;

    /** 获取数据成功 */
    public final int STATUS_OK = 200;

    /** 服务器无数据 */
    public final int STATUS_NOT_FOUND = 404;

    /** 本地无可更新应用 */
    public final int STATUS_NO_UPDATES = 10000;

    /** 是否内部强制检查 */
    private boolean forceCheck = false;

    public UpdatableAppsTask(Context context, UpdatableAppsCallback callback) {
        super();
        this.context = context;
        this.callback = callback;

        // 绑定通知者
        AppCountBroadcaster broadcaster = new AppCountBroadcaster();
        if (observers != null) {
            observers.add(broadcaster);
            Logger.debug(TAG, "attach an observer");
        }
    }

    /**
     * 查询本地安装应用更新列表
     * 
     * @param params
     *            是否强制检查更新
     */
    private List<UpdatableApp> checkUpdates(Boolean... params) {

        try {

            /*
             * 已更新的应用
             */
            List<UpdatableApp> updatedApplications = new ArrayList<UpdatableApp>();

            // params must hold at least one element. A null Boolean fails on unboxing and is
            // caught as a NullPointerException below.
            forceCheck = params[0];

            boolean hasDbCache = false;

            boolean isEmptyDb = false;
            // 查询DB缓存
            updatableApps = UpdatableAppManager.getUpdatableApps();

            // A non-null cached list, even an empty one, sets status 200 and counts as a cache; an
            // empty one also forces the server check below. A null list sets 404.
            if (updatableApps != null) {

                updatedApplications = updatableApps;
                // 如果数据库有数据
                hasDbCache = true;

                if (updatableApps.size() == 0) {
                    Logger.debug(TAG, "no data in database or no false-ignored row in database");
                    isEmptyDb = true;
                }

                this.statusCode = STATUS_OK;

                Logger.debug(TAG, "get updatable app list from database");
            } else {
                this.statusCode = STATUS_NOT_FOUND;
                Logger.debug(TAG, "updatable app list in database is null");
            }

            // 查看距离上一次检查更新应用的时间间隔(毫秒)
            long intervalMs = java.lang.System.currentTimeMillis()
                    - PrefsStore.getLong("last_local_app_check_updatable_time", 0);

            // The preference defaults to 0, so a first run always fetches. Example: with a
            // non-empty cache, a last check 240,000 ms ago skips the server, while 300,000 ms or
            // more fetches again.
            if (!hasDbCache || intervalMs >= CHECK_INTERVAL_MS || isEmptyDb) {

                try {

                    String[] packages = InstalledAppUtils.getInstalledPackageNames(context);

                    updatableApps = NetAccessor.getUpdatableAppList(context, packages);

                    Logger.debug(TAG, "get updatable app list from web server");

                } catch (Exception e) {

                    // On a failed fetch the list becomes null and the status 404. The saving steps
                    // are then skipped and the check time is not updated, so the next run tries
                    // again.
                    updatableApps = null;

                    e.printStackTrace();

                    this.statusCode = STATUS_NOT_FOUND;

                    Logger.debug(TAG, "status_code :" + STATUS_NOT_FOUND);
                }

                if (updatableApps != null && updatableApps.size() >= 0) {

                    // 过滤掉已经安装到最新版本和安装更高版本的app
                    updatedApplications.clear();

                    // Keeps only the server entries for which AppUtils.isPackageOutdated returns
                    // true, given the installed package and the server's version code.
                    for (UpdatableApp remoteUpdatableApp : updatableApps) {

                        if (AppUtils.isPackageOutdated(context, remoteUpdatableApp.pkg,
                                remoteUpdatableApp.vercode)) {
                            updatedApplications.add(remoteUpdatableApp);
                        }
                    }

                    updatableApps = updatedApplications;

                    // 数据库中还没有记录的应用需要插入数据库
                    List<UpdatableApp> needInsertAppList = new ArrayList<UpdatableApp>();
                    Logger.info(TAG, "before query database, updatableAppList.size()： " + updatedApplications.size());
                    // 先从数据库中查询
                    for (int i = 0; i < updatedApplications.size(); i++) {
                        UpdatableApp app = updatedApplications.get(i);
                        Map<String, Object> updatableAppMap = new HashMap<String, Object>();
                        updatableAppMap.put("pkg", app.pkg);
                        updatableAppMap.put("vername", app.vername);
                        updatableAppMap.put("vercode", app.vercode);
                        List<UpdatableApp> appList = BoutiqueDao.queryByFields(UpdatableApp.class, updatableAppMap);
                        if (null != appList && appList.size() <= 0) {
                            Logger.debug(TAG, app.title + "_" + app.vercode + " isn't existed in DB, need to be inserted.");
                            needInsertAppList.add(app);
                        }
                    }
                    Logger.info(TAG, "after query database, updatableAppList.size()： " + updatedApplications.size());
                    // 如果有同一个包名不同版本则删除数据库中已有数据
                    Logger.info(TAG, "save " + needInsertAppList.size() + " new updatable apps to database");
                    // Before each insert, every row for the same package is deleted, so an older
                    // version's row is replaced. If the delete throws SQLException, the insert
                    // still runs.
                    for (UpdatableApp temp : needInsertAppList) {
                        try {
                            Where where = BoutiqueDao.whereFor(UpdatableApp.class);
                            where.eq("pkg", temp.pkg);
                            BoutiqueDao.deleteWhere(UpdatableApp.class, where);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        BoutiqueDao.insert(temp);
                    }

                    // Reads the whole table only to log its rows.
                    List<UpdatableApp> appList = BoutiqueDao.queryAll(UpdatableApp.class);

                    for (UpdatableApp element : appList) {
                        Logger.info(TAG, "Query DB: " + element.title + "_" + element.vername + "_" + element.vercode
                                + "_" + element.ignored);
                    }

                    Logger.verbose(TAG, "Rows size in DB : " + appList.size());

                    // 缓存检查更时间
                    PrefsStore.putLong2("last_local_app_check_updatable_time", java.lang.System.currentTimeMillis());

                    this.statusCode = STATUS_OK;

                    Logger.debug(TAG, "status_code :" + STATUS_OK);

                    Logger.debug(TAG, "notify observer to update");

                    // Sends the filtered count, but AppCountBroadcaster broadcasts the size of the
                    // list it reads from UpdatableAppManager instead.
                    notifyObservers(updatableApps.size());

                }
            }

            // An empty list becomes 10000 unless the status is 404. Example: the server lists
            // three apps that are all current, the filter leaves none, and the status moves from
            // 200 to 10000.
            if (updatableApps != null && updatableApps.size() == 0 && statusCode != STATUS_NOT_FOUND) {
                this.statusCode = STATUS_NO_UPDATES;
                Logger.debug(TAG, "status_code :" + STATUS_NO_UPDATES);
            }

            // 如果是强制检查的话
            if (forceCheck && (updatedApplications != null) && (updatedApplications.size() > 0)) {
                // Set only for a forced check that found updates; nothing here sets it back to
                // false.
                PrefsStore.putBoolean2("is_updatable_tip_visiable", true);
            }

        } catch (NullPointerException e) {
            // A NullPointerException skips the remaining steps but still returns the list below;
            // other exceptions propagate out of doInBackground.
            e.printStackTrace();
        }

        // The result is read again from UpdatableAppManager rather than taken from the local list.
        return UpdatableAppManager.getUpdatableApps();

    }

    private void notifyObservers(int count) {
        if (observers != null) {
            for (UpdatableAppCountListener observer : observers) {
                observer.onUpdatableAppCountChanged(count);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {

        return checkUpdates((Boolean[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (this.callback != null) {
            // Runs on the UI thread; the callback receives the list from checkUpdates and the
            // status it set.
            this.callback.onUpdatableAppsResult((List<UpdatableApp>) result, this.statusCode);
        }
        if (forceCheck) {
            Context context = this.context;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // -1 reaches the callback only if checkUpdates throws a NullPointerException before it
        // assigns a status.
        statusCode = -1;
        updatableApps = null;
    }

}
