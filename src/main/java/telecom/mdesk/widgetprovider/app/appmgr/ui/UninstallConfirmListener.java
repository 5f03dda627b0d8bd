/*
 * Uninstalls each selected installed app when the uninstall dialog is confirmed, starting one
 * background thread per app. On a rooted device with the fast-install preference on, a thread runs
 * a pm uninstall shell command and posts a result toast to the main thread based on the command
 * output. Otherwise it calls PackageUtils.uninstallPackage. The click handler does not wait for
 * the threads: it refreshes the installed tab, leaves edit mode and dismisses the dialog at once.
 */
package telecom.mdesk.widgetprovider.app.appmgr.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import telecom.mdesk.utils.MainThread;
import telecom.mdesk.widgetprovider.app.BoutiqueApplication;
import telecom.mdesk.widgetprovider.app.appmgr.entity.InstalledApp;
import telecom.mdesk.widgetprovider.app.appmgr.install.CommandResult;
import telecom.mdesk.widgetprovider.app.appmgr.install.PackageUtils;
import telecom.mdesk.widgetprovider.app.appmgr.install.ShellExecutor;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.common.PackageInfoUtils;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;

final class UninstallConfirmListener implements View.OnClickListener {
    UninstallConfirmListener(V2AppManagerActivity v2AppManagerActivity)
    {
        activity = v2AppManagerActivity;
    }

    @Override
    public final void onClick(View view)
    {
    	try {
        	for(int i = 0; i < activity.selectedInstalledApps.size(); i++){
    		// app is final so the anonymous Runnable can capture it; each thread gets its own
    		// element.
    		final InstalledApp app = activity.selectedInstalledApps.get(i);
    		Thread thread = new Thread(new Runnable() {
    			@Override
    			public void run() {
    				Logger.debug(V2AppManagerActivity.TAG, "uninstall: "	+ app.getmAppName());
    				if (PackageInfoUtils.isRooted()	&& !PrefsStore.getBoolean("setting_fast_install_with_root",	false)) {
    					Logger.debug(V2AppManagerActivity.TAG,"device is rooted, but switch is off, invoke installNormal");
    					PackageUtils.uninstallPackage(BoutiqueApplication.appContext,app.getmPgkName());
    				} else if (PackageInfoUtils.isRooted()&& PrefsStore.getBoolean("setting_fast_install_with_root",false)) {
    					Logger.debug(V2AppManagerActivity.TAG,"device is rooted, and switch is on, invoke installSilent");
    					Context context = BoutiqueApplication.appContext;
    					String packageName = app.getmPgkName();
    					// Toasts are posted to the main thread because this worker thread has no
    					// Looper to show them from.
    					MainThread.getHandler().post(new PackageUtils.UninstallStartedToast(context));
    					// 以 root 方式静默卸载
    					CommandResult result = ShellExecutor.execCommand("pm uninstall " + packageName.replace(" ", "\\ "),
    							!PackageUtils.isSystemApp(context));
    					// Success and failure are judged by substring matches on the two output
    					// streams. Output that matches neither posts no result toast, and both
    					// toasts fire if both streams match.
    					if (result.successMsg != null && (result.successMsg.contains("Success") || result.successMsg.contains("success"))) {
    						MainThread.getHandler().post(new PackageUtils.UninstallDoneToast(context, packageName));
    					}
    					if (result.errorMsg != null && (result.errorMsg.contains("Failure") || result.errorMsg.contains("failure"))) {
    						MainThread.getHandler().post(new PackageUtils.UninstallFailedToast(context, packageName));
    					}
    					Log.e("PackageUtils", "successMsg:" + result.successMsg + ", ErrorMsg:" + result.errorMsg);
    				} else if (!PackageInfoUtils.isRooted()) {
    					Logger.debug(V2AppManagerActivity.TAG,"device isn't rooted, invoke installNormal");
    					PackageUtils.uninstallPackage(BoutiqueApplication.appContext,app.getmPgkName());
    				} else {
    					Logger.debug(V2AppManagerActivity.TAG,"unknow conditions, do nothing.");
    				}
    			}
    		});
    		thread.start();
    	}
    	}catch(Exception e){
    		// Only exceptions thrown while reading the selection or starting threads reach this
    		// catch; anything thrown inside a thread's run is not caught here.
    		e.printStackTrace();
    		Toast.makeText(activity.context, "提示： 卸载应用操作异常", Toast.LENGTH_LONG).show();
    	}
		((InstalledFragment)activity.pagerAdapter.fragments[2]).refreshList();
		activity.resetEditMode();
		activity.dialog.dismiss();	
    }

    final V2AppManagerActivity activity;
}
