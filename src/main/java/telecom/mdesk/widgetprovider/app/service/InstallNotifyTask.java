/*
 * Runs off the main thread after an install, looks up the download job that produced the package
 * and tidies up after it. The job key is package_versionName_versionCode read from the installed
 * package, the same form InstallReceiver builds. For a found job it cancels the download
 * notification, may delete the APK and posts an installed notification.
 */
package telecom.mdesk.widgetprovider.app.service;

import android.content.Context;

import telecom.mdesk.widgetprovider.app.BoutiqueApplication;
import telecom.mdesk.widgetprovider.app.common.AppActions;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.common.PackageInfoUtils;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.dldmgr.app.entity.Entity;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownloadHelper;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownloadJob;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownloadManager;

final class InstallNotifyTask implements Runnable {
    final InstallReceiver installreceiver;
    final String pkgName;
    final Context context;
    InstallNotifyTask(InstallReceiver receiver, String pName, Context con) {
        installreceiver = receiver;
        pkgName =pName;
        context = con;
        
    }
    
    @Override
    public final void run() {
        // A null package name skips all work.
        if (pkgName != null) {
            Logger.debug(InstallReceiver.tag, "pkgName: " + pkgName);
            
            String version = PackageInfoUtils.getVersionName(BoutiqueApplication.context, pkgName);
            String versionCode = PackageInfoUtils.getVersionCode(BoutiqueApplication.context, pkgName);

            // Only a job stored under this exact name and version key is found; otherwise the task
            // just logs.
            DownloadJob job = (DownloadJob) DownloadManager.getInstance(BoutiqueApplication.context).getDownloadJob(
                    pkgName + "_" + version + "_" + versionCode);

            if (job != null) {
                Logger.debug(InstallReceiver.tag, "cancel download-success notification");
                DownloadHelper.getInstance().cancelNotifcation(job);

                // auto delete apk file
                if (PrefsStore.getBoolean("setting_del_installed_apk",
                                        true)) {
                    Logger.debug(InstallReceiver.tag, "auto delete apk file");
                    // Entities with isInIntegral equal to 1 keep their file even when deletion is
                    // enabled.
                    if(((Entity) job.getEntity()).isInIntegral != 1){
                        job.onDelete();
                    }
                }

                {
                    Logger.debug(InstallReceiver.tag, "ready to send install-finish notification");
                    // Passes the job's init time, the entity title with a fixed suffix, a fixed
                    // message and the package name; a failure here is printed and ends nothing
                    // else.
                    try {
						AppActions.showInstalledNotification(context, job.job_initTimeMs,
								((Entity) job.getEntity()).title+ ", \u5b89\u88c5\u5b8c\u6210",  "\u5b89\u88c5\u5b8c\u6210, \u8bf7\u70b9\u51fb\u6253\u5f00", pkgName);
					} catch (Exception e) {
						e.printStackTrace();
					}
                }
            }         
            else {
                Logger.debug(InstallReceiver.tag, "job is null");
            }            
        }
    }
}
