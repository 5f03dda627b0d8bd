/*
 * Handles package install, replace, add and remove broadcasts. For installs it finds the matching
 * download job by package, version name and version code. It reports a stat event for one package
 * name and records installs whose entity has multipleIntegral above 1 in the installed-in-sub
 * store. Notification cleanup goes to InstallNotifyTask on a new thread, and removals go to
 * PackageRemovedTask on their own thread. The whole handler sits in a try, so exceptions are
 * printed and not thrown.
 */
package telecom.mdesk.widgetprovider.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import telecom.mdesk.stat.StatManager;
import telecom.mdesk.widgetprovider.app.BoutiqueApplication;
import telecom.mdesk.widgetprovider.app.cache.InstalledInSubManager;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.common.PackageInfoUtils;
import telecom.mdesk.widgetprovider.app.dldmgr.app.entity.Entity;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownloadJob;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownloadManager;
import telecom.mdesk.widgetprovider.app.model.V2InstalledAppInSub;

public class InstallReceiver extends BroadcastReceiver {
	static final String tag = InstallReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            Logger.verbose(tag, intent.getAction());

            // PACKAGE_INSTALL is matched by its literal string, while REPLACED and ADDED use the
            // Intent constants.
            if ("android.intent.action.PACKAGE_INSTALL".equals(intent
                    .getAction())
                    || Intent.ACTION_PACKAGE_REPLACED.equals(intent
                            .getAction())
                    || Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                Uri dataUri = intent.getData();
                // The data URI has the form package:name, so the scheme-specific part is the bare
                // package name.
                String pkgName = dataUri.getSchemeSpecificPart();
                
                // The key is built from the version now installed, so only a job stored under that
                // exact version key is returned.
                DownloadJob job = (DownloadJob) DownloadManager.getInstance(BoutiqueApplication.context).getDownloadJob(
                        pkgName + "_" + PackageInfoUtils.getVersionName(context, pkgName) + "_" + PackageInfoUtils.getVersionCode(context, pkgName));
                
                if (job != null && Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                    Logger.debug(tag, "job != null, ready to report install app log");
                    Logger.debug(tag, "multipleIntegral=" + ((Entity) job.getEntity()).multipleIntegral);

                }

                if (pkgName.equals("telecom.mdesk.cloud")) {
                	StatManager.getInstance().getPrimaryReporter().report("0180020310");
                	StatManager.getInstance().getSecondaryReporter().report("0180020310");
                }
                
                // Only entities with multipleIntegral of 2 or more are recorded; a value of 1 or
                // 0, or no job at all, skips this.
                if (job != null && ((Entity) job.getEntity()).multipleIntegral > 1) {
                	Logger.debug(tag, pkgName + " installed");
                	Logger.debug(tag, "write this install record to v2installedappinsub table in DB");                	
                	V2InstalledAppInSub app = new V2InstalledAppInSub();
                	app.isInstalledOnce = true;
                	app.packageName = pkgName;
                	// verCode is narrowed to int by the cast.
                	app.versionCode = (int) ((Entity) job.getEntity()).verCode;

                	InstalledInSubManager.getInstance().saveInSub(app);
                }
                
                // Started even when no job was found here; InstallNotifyTask repeats the lookup
                // itself.
                new Thread(new InstallNotifyTask(this, pkgName, context)).start();
                
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) { // uninstall
                String pkgName = intent.getData().getSchemeSpecificPart();                
                // The package name comes from the data URI, as in the install branch.
                new Thread(new PackageRemovedTask(this, pkgName)).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
