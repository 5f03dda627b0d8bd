/*
 * Loads the user-installed apps through InstalledAppUtils.getInstalledAppList on an AsyncTask
 * worker thread. It then hands the list to an InstalledAppsListener on the UI thread. Along the
 * way it keeps the package names of the loaded apps in a private array.
 */
package telecom.mdesk.widgetprovider.app.appmgr.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import telecom.mdesk.widgetprovider.app.appmgr.install.InstalledAppUtils;
import telecom.mdesk.widgetprovider.app.appmgr.entity.InstalledApp;

/**
 * 异步加载本地安装App列表
 * 
 */
public final class InstalledAppsTask extends AsyncTask {

    private Context context;

    private List<InstalledApp> installedApps;

    private InstalledAppsListener listener;

    /** 本地安装应用包名列表 */
    private String[] packageNames = null;

    public InstalledAppsTask(Context context, InstalledAppsListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    /*
     * 获取安装app列表
     */
    private List<InstalledApp> loadInstalledApps() {

        // Any exception leaves installedApps as it was, which is null on a fresh task, and the
        // listener then receives null.
        try {
            installedApps = InstalledAppUtils.getInstalledAppList(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (installedApps != null && installedApps.size() > 0) {

            // The names array lines up with the list index for index, and stays null when the list
            // is null or empty.
            packageNames = new String[installedApps.size()];

            int i = 0;

            for (InstalledApp installedApp : installedApps) {

                packageNames[i] = installedApp.getmPgkName();

                i++;

            }
        }

        return installedApps;
    }

    @Override
    protected final Object doInBackground(Object[] params) {

        return loadInstalledApps();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // With a null listener the result is dropped. The unchecked cast holds because
        // doInBackground returns loadInstalledApps' list.
        if (listener != null) {
            listener.onInstalledAppsLoaded((List<InstalledApp>) result);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

}
