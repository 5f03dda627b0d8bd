/*
 * Fetches app extension records from the server on a background thread, ten apps per request,
 * saves them to the installed-app store, and reports to an optional callback on the main thread.
 * The app list is built from the package names given to the constructor, each loaded from the
 * store. If that yields nothing, the list falls back to installed apps whose extensions were not
 * updated in the last 48 hours. After each batch that returns extensions, the first one's package,
 * version code, name and URL are written to the "persistentTime" preferences. A failed request
 * cancels the task, which sends the callback to onFailure instead of onSuccess.
 */
package telecom.mdesk.appupdate;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.data.InstalledAppStore;
import telecom.mdesk.utils.data.MApplication;
import telecom.mdesk.utils.http.Response;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.data.AppExtension;
import telecom.mdesk.utils.http.data.Array;

final class AppExtUpdateTask extends AsyncTask<Void, Void, List<AppExtension>> {
    
    private final Context context;
    private final List<? extends MApplication> apps;
    private final String[] packageNames;
    
    /**
     * May stay null; both result paths check it before calling.
     */
    private AppExtUpdateCallback callback;
    private String errorMessage;
    /**
     * Supplies the log tag and the context used for the "persistentTime" preferences.
     */
    final AppExtensionUpdater owner;

    public AppExtUpdateTask(AppExtensionUpdater owner, Context context,
            String[] packageNames) {
        this.owner = owner;
        this.context = context;
        this.apps = null;
        this.packageNames = packageNames;
    }

    public void setCallback(AppExtUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<AppExtension> doInBackground(Void... params) {
        return fetchAppExtensions();
    }

    private List<AppExtension> fetchAppExtensions() {
        Logger.info("msg", "UpdateTask---》doInBackground~");
        InstalledAppStore store = ServiceLocator.resolve(InstalledAppStore.class);
        // The constructor leaves apps null, so the list is always built from packageNames or,
        // failing that, from the store.
        List<? extends MApplication> apps = this.apps;
        if (CollectionUtils.isEmpty(apps)) {
            String[]  packageNames = this.packageNames;
            if (packageNames != null) {
                final int size = packageNames.length;
                // An empty array gives an empty list, which then drops into the store fallback
                // below, just as a null array does.
                if (size == 0) {
                    apps = Collections.emptyList();
                } else {
                    List<MApplication> appList = new ArrayList<MApplication>(size);
                    InstalledAppStore appStore = ServiceLocator.resolve(InstalledAppStore.class);
                    for(String packageName : packageNames) {
                        MApplication app = appStore.loadApp(packageName);
                        appList.add(app);
                    }
                    apps = appList;
                }
            }
        }

        if (CollectionUtils.isEmpty(apps)) {
            List<MApplication> installedApps = store.readEntries(0, Integer.MAX_VALUE, 464);
            installedApps.size();
            // skip apps whose extensions were updated within the last 48 hours
            apps = removeRecentlyUpdated(installedApps);
        }

        int size = apps.size();

        List<AppExtension> allExtensions = new ArrayList<AppExtension>();
        ServerClient client = new ServerClient(context);
        List<AppExtension> extList = null;
        // 分批请求,每批10个apps
        for(int fromIndex = 0; fromIndex < size; fromIndex += 10) {
            // With 25 apps the loop posts indexes 0–9, 10–19 and 20–24; the clamp keeps the last
            // subList in range.
            int toIndex = fromIndex + 10;
            if(toIndex >= size) {
                toIndex = size;
            }
            List<? extends MApplication> subAppList = apps.subList(fromIndex, toIndex);
            Response response;
            try {
               Logger.info("msg","subAppList.size:" + subAppList.size());
               response = ServerRequests.post(client, "get app ext", new Array(subAppList));
            } catch (Exception e) {
                Logger.info("msg","请求服务器发生了异常！！！");
                Logger.warn(owner.TAG, e);
                // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so the
                // callback's onFailure runs; extensions from earlier batches are still saved
                // first.
                cancel(true);
                saveAppExtensions(allExtensions);
                return allExtensions;
            }
            Array appExtensions = (Array) response.getData();
            // extList is replaced on every batch, so after the loop it holds only the last batch's
            // result.
            extList =  appExtensions.getArray();
            if (extList != null) {
                allExtensions.addAll(extList);
            }

            // Each non-empty batch overwrites the same four keys, so the values left are those of
            // the first extension in the last non-empty batch.
            if(extList != null && extList.size()>0) {
                AppExtension extension = extList.get(0);
                SharedPreferences sp = owner.context.getSharedPreferences("persistentTime", Context.MODE_PRIVATE);
                SharedPreferences.Editor e = sp.edit();
                //重新将新apk的包名,版本号存入文件中
                e.putString("last_update_app_package", extension.getPackage());
                e.putInt("last_app_version",extension.getVercode());
                e.putString("update_app_name", extension.getLatestName());
                e.putString("last_app_url", extension.getLatestapkurl());
                // commit writes synchronously, which happens on this worker thread.
                e.commit();
            }
        }

        saveAppExtensions(allExtensions);
        // Only the last batch's list reaches onPostExecute, or null when there were no apps to
        // send; the store receives every batch.
        return extList;
    }
    
    private static List<? extends MApplication> removeRecentlyUpdated(
             List<? extends MApplication>installedApps) {
        // Works on a copy so that removing through the iterator leaves the caller's list
        // untouched.
        List<MApplication> apps = new ArrayList<MApplication>(installedApps);
        Iterator<? extends MApplication> i = apps.iterator();
        long now = System.currentTimeMillis();
        while (i.hasNext()) {
            MApplication app = i.next();
            Long time = app.getAppExtUpdateTime();
            // 172800000 ms is 48 hours: an app updated 10 hours ago is dropped, while one updated
            // 50 hours ago, or never (null), is kept.
            if (time != null && now - time < 172800000L) {
                i.remove();
            }
        }
        return apps;
    }

    /**
     * Calls the store only when CollectionUtils.isEmpty is false for the list.
     */
    private static void saveAppExtensions(List<AppExtension> allExtensions) {
        if(!CollectionUtils.isEmpty(allExtensions)) {
            ServiceLocator.resolve(InstalledAppStore.class).saveExtensions(allExtensions);
        }
    }

    /**
     * 在主线程执行
     */
    @Override
    protected void onPostExecute(List<AppExtension> appExtensions)
    {
        super.onPostExecute(appExtensions);
        if (callback != null) {
            callback.onSuccess(appExtensions);
        }
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        if (callback != null) {
            // errorMessage is never assigned in this class, so defaultString gives onFailure an
            // empty string rather than null.
            callback.onFailure(StringUtils.defaultString(errorMessage));
        }
    }
}
