/*
 * Static helpers for the app store: they turn a catalogue app record into a queued download,
 * launch or install packages, post a notification once a package is installed, and compare an APK
 * archive or an installed package with an expected version. The three download builders share one
 * path. Each adds tracking query parameters to the record's downloadurl in place and computes an
 * install status. It then wraps the data in an Entity carrying a BoutiqueApp as source object,
 * builds a DownloadJob from a package_versionName_versionCode string and adds the job to the
 * shared DownloadManager. Launching an app and the installed notification use the same
 * launch-intent fallback.
 */
package telecom.mdesk.widgetprovider.app.common;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.belrovio.downloadmgr.base.DownloadBaseJob;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import telecom.mdesk.widgetprovider.DrawableResourceIds;
import telecom.mdesk.widgetprovider.LayoutIds;
import telecom.mdesk.widgetprovider.ViewIds;
import telecom.mdesk.widgetprovider.app.BoutiqueApplication;
import telecom.mdesk.widgetprovider.app.appmgr.entity.UpdatableApp;
import telecom.mdesk.widgetprovider.app.appmgr.ui.V2AppManagerActivity;
import telecom.mdesk.widgetprovider.app.appmgr.install.DownloadUrlTags;
import telecom.mdesk.widgetprovider.app.appmgr.install.InstalledAppUtils;
import telecom.mdesk.widgetprovider.app.dldmgr.app.entity.Entity;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownLoadNotificationHelper;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownloadHelper;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownloadJob;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownloadManager;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.StoreApkProvider;
import telecom.mdesk.widgetprovider.app.model.BoutiqueApp;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;
import telecom.mdesk.widgetprovider.app.net.NetworkUtils;

public class AppActions
{
    private final static String tag = AppActions.class.getSimpleName();

    /**
     * Maps AppUtils.isPackageOutdated to the int status stored in each Entity: 1 when it reports
     * the package outdated against ver, 0 otherwise; no other value is returned.
     */
    private static int checkInstallStatus(Context context, String pkg, long ver)
    {
        boolean isPackageOutdated = AppUtils.isPackageOutdated(context,pkg,ver);
        if(isPackageOutdated)
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }
    
    /**
     * Starts the package's launcher activity; when none can be found or starting fails, it shows a
     * short toast instead and returns normally.
     */
    public static void openApp(Context ctx, String pkgName) 
    {
        Logger.verbose(tag, "openApp, pkgName: " + pkgName);
        final PackageManager pm = ctx.getPackageManager();
        Intent launcher = pm.getLaunchIntentForPackage(pkgName);
        // getLaunchIntentForPackage can return null, so fall back to querying activities matching
        // MAIN plus LAUNCHER restricted to this package.
        if (launcher == null) 
        {
            Logger.warn(tag, "failed to getLaunchIntentForPackage, pkgName:" + pkgName);
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(pkgName);
            List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(resolveIntent, 0);
          
            if (resolveInfoList != null && !resolveInfoList.isEmpty()) {
                // Only the first match is used, so a package with several launcher activities
                // opens whichever the query lists first.
                ResolveInfo resolveinfo = resolveInfoList.get(0);
              
                String activityPkgName = resolveinfo.activityInfo.packageName;
                String className = resolveinfo.activityInfo.name;
              
                ComponentName componentName = new ComponentName(activityPkgName, className);
                launcher = new Intent();
                // NEW_TASK is needed because ctx may not be an Activity, and starting an activity
                // from a non-Activity context without it throws.
                launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launcher.setComponent(componentName);
            }
        }
        if (launcher != null) 
        {
            try 
            {
                ctx.startActivity(launcher);
                return;
            } 
            catch (final ActivityNotFoundException e) 
            {
                // handled below
            }
        } 
        // Reached when no launcher exists at all or startActivity threw ActivityNotFoundException.
        Toast.makeText(ctx, "无法打开应用", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Builds, queues and returns a download for an update record; unlike the V2BoutiqueApp
     * builders it shows no notification and leaves the job's Wi-Fi flag untouched.
     */
    public static DownloadJob createDownloadJob(Context ctx, UpdatableApp app)
    {
        // The check stops a URL that already carries a tag from getting a second one;
        // app.downloadurl is changed on the caller's object, so later calls see the tagged value.
        if(!app.downloadurl.contains("?tag="))
        {
            // Update downloads always get tag 7, the same tag startDownload picks for type 2.
            app.downloadurl += DownloadUrlTags.getTagParam(7);
        }
        int status = checkInstallStatus(ctx, app.pkg, app.vercode);
        Entity entity = new Entity(app.title, app.pkg,
                app.downloadurl, app.vercode, app.vername,
                app.icon, app.fileMd5, app.multipleIntegral,status, app.isInIntegral, app.isActivate, app.activateTime, app.needActivateTime, app.integralAmountV);
        // Unlike the other builders, every descriptive field is copied into the source object;
        // size and packSize both take app.packSize.
        BoutiqueApp bApp = new BoutiqueApp();
        bApp.description = app.description;
        bApp.icon = app.icon;
        bApp.pkg = app.pkg;
        bApp.size = app.packSize;
        bApp.packSize = app.packSize;
        bApp.title = app.title;
        bApp.vername = app.vername;
        bApp.vercode = app.vercode;
        bApp.updatedate = app.updatedate;
        bApp.downloadcount = app.downloadcount;
        bApp.downloadurl = app.downloadurl;
        bApp.imagelist = app.imagelist;
        bApp.rate = app.rate;
        bApp.isInIntegral = app.isInIntegral;
        bApp.activateTime = app.activateTime;
        bApp.isActivate = app.isActivate;
        bApp.needActivateTime = app.needActivateTime;
        bApp.integralAmountV = app.integralAmountV;
        entity.setSourceObject(bApp);
        Logger.debug(tag, "下载链接：" + entity.url);
        // The fourth argument joins package, version name and version code, e.g. com.a.b, 1.2 and
        // 12 give com.a.b_1.2_12, so two requests for the same version build the same string.
        DownloadJob job = new DownloadJob(BoutiqueApplication.instance, DownloadHelper.getInstance(),entity,entity.pkgName+"_"+entity.verName+"_"+entity.verCode,entity.url,entity.fileMd5);
        Logger.debug(tag, "下载任务id：" + job.job_id);
        DownloadManager.getInstance(BoutiqueApplication.instance).addDownloadJob(job);
        return job;
    }
    
    /**
     * Validates the record, tags its URL, queues the download and shows a download notification
     * with the app title; the job is not returned.
     */
    public static void startDownload(Context ctx,V2BoutiqueApp app,int type,int operationId)
    {
        // A null record or URL only shows a failure toast; nothing is queued.
        if (app == null || app.downloadurl == null)
        {
            Toast.makeText(ctx,"该应用获取下载失败!",Toast.LENGTH_SHORT).show();
            return;
        }
        if(!app.downloadurl.contains("?tag="))
        {
            // Tag choice: an integral app (isInIntegral == 1) gets 16 whatever the type; otherwise
            // types 1 and -1 map to 6, type 2 to 7, and any other type passes through, e.g. type 9
            // gives getTagParam(9).
            if(app.isInIntegral == 1)
            {
                app.downloadurl += DownloadUrlTags.getTagParam(16);
            }
            else if(type == 1 || type == -1)
            {
                app.downloadurl += DownloadUrlTags.getTagParam(6);
            }
            else if(type == 2)
            {
                app.downloadurl += DownloadUrlTags.getTagParam(7);
            }
            else
            {
                app.downloadurl += DownloadUrlTags.getTagParam(type);
            }            
        }
        // -1 means no operation; any other id is appended independently of the tag check, e.g.
        // operationId 35 adds &typeId=35.
        if(operationId != -1)
        {
            app.downloadurl += "&typeId=" + operationId;
        }
       
        int status = checkInstallStatus(ctx, app.pkg, app.vercode);
        Entity entity = new Entity(app.title, app.pkg,
                app.downloadurl, app.vercode, app.vername,
                app.icon, app.fileMd5, app.multipleIntegral,status, app.isInIntegral ,app.isActivate, app.activateTime, app.needActivateTime, app.integralAmountV);
        // Only the integral and activation fields go into the source object; title, package and
        // version travel in the Entity itself.
        BoutiqueApp bApp = new BoutiqueApp();
        bApp.isInIntegral = app.isInIntegral;
        bApp.isActivate = app.isActivate;
        bApp.activateTime = app.activateTime;
        bApp.needActivateTime = app.needActivateTime;
        bApp.integralAmountV = app.integralAmountV;
        entity.setSourceObject(bApp);
        Logger.debug(tag, "下载链接：" + entity.url);
        DownloadJob job = new DownloadJob(BoutiqueApplication.instance, DownloadHelper.getInstance(),entity,entity.pkgName+"_"+entity.verName+"_"+entity.verCode,entity.url,entity.fileMd5);
        Logger.debug(tag, "下载任务id：" + job.job_id);
        // The Wi-Fi flag records the connection state at queue time; nothing here updates it if
        // the network changes later.
        if(!NetworkUtils.isWifiConnected(BoutiqueApplication.instance))
        {
            job.setIsWifi(false);
        }
        else
        {
            job.setIsWifi(true);
        }
        DownloadManager.getInstance(BoutiqueApplication.instance).addDownloadJob(job);
        // The title is read back from the job's entity, which is the Entity built above.
        DownLoadNotificationHelper.showNotification(ctx ,((Entity) job.getEntity()).title ,false);
    }

    
  //创建类型同上
    public static DownloadJob createTypedDownloadJob(Context ctx, V2BoutiqueApp app,int type,int operationId,int clickPageType)
    {
        // A null app returns null with no toast; otherwise this follows startDownload step for
        // step, adds a click-page parameter and returns the queued job.
        if(app == null)
        {
            return null;
        }
        if(!app.downloadurl.contains("?tag="))
        {
            if(app.isInIntegral == 1)
            {
                app.downloadurl += DownloadUrlTags.getTagParam(16);
            }
            else if(type == 1 || type == -1)
            {
                app.downloadurl += DownloadUrlTags.getTagParam(6);
            }
            else if(type == 2)
            {
                app.downloadurl += DownloadUrlTags.getTagParam(7);
            }
            else
            {
                app.downloadurl += DownloadUrlTags.getTagParam(type);
            }            
        }
        if(operationId != -1)
        {
            app.downloadurl += "&typeId=" + operationId;
        }
        // Only page types 10000, 10001 and 10002 add a parameter; any other value, e.g. 10003,
        // leaves the URL unchanged.
        switch(clickPageType)
        {
            case 10002:
                app.downloadurl += DownloadUrlTags.getClickPageParam(10002);
                break;
            case 10001:
                app.downloadurl += DownloadUrlTags.getClickPageParam(10001);
                break;
            case 10000:
                app.downloadurl += DownloadUrlTags.getClickPageParam(10000);
                break;
        }
        
        int status = checkInstallStatus(ctx, app.pkg, app.vercode);
        Entity entity = new Entity(app.title, app.pkg,
                app.downloadurl, app.vercode, app.vername,
                app.icon, app.fileMd5, app.multipleIntegral,status, app.isInIntegral ,app.isActivate, app.activateTime, app.needActivateTime, app.integralAmountV);
        BoutiqueApp bApp = new BoutiqueApp();
        bApp.isInIntegral = app.isInIntegral;
        bApp.isActivate = app.isActivate;
        bApp.activateTime = app.activateTime;
        bApp.needActivateTime = app.needActivateTime;
        bApp.integralAmountV = app.integralAmountV;
        entity.setSourceObject(bApp);
        Logger.debug(tag, "下载链接：" + entity.url);
        DownloadJob job = new DownloadJob(BoutiqueApplication.instance, DownloadHelper.getInstance(),entity,entity.pkgName+"_"+entity.verName+"_"+entity.verCode,entity.url,entity.fileMd5);
        Logger.debug(tag, "下载任务id：" + job.job_id);
        if(!NetworkUtils.isWifiConnected(BoutiqueApplication.instance))
        {
            job.setIsWifi(false);
        }
        else
        {
            job.setIsWifi(true);
        }
        DownloadManager.getInstance(BoutiqueApplication.instance).addDownloadJob(job);
        DownLoadNotificationHelper.showNotification(ctx ,((Entity) job.getEntity()).title ,false);
        return job;
    }

    /**
     * Opens V2AppManagerActivity with selected_fragment 0; NEW_TASK lets a non-Activity context
     * start it.
     */
    public static void openAppManager(Context ctx)
    {
        final Intent i = new Intent(ctx, V2AppManagerActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("selected_fragment", 0);
        ctx.startActivity(i);
    }
    
    /**
     * Posts an auto-cancelling notification whose tap launches pkgName; if neither a launch intent
     * nor a launcher activity exists, nothing is posted and only the log lines appear.
     */
    @SuppressLint("SimpleDateFormat") 
    public static void showInstalledNotification(Context context,long id,
            String tickerText, String contentText, String pkgName)
    {
        Logger.debug(tag, "start showInstalledNotification");
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(pkgName);
      
        // Same fallback as openApp: the first MAIN/LAUNCHER activity in the package.
        if (intent == null)
        {
            Logger.warn(tag, "failed to getLaunchIntentForPackage, pkgName:" + pkgName);
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(pkgName);
            List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(resolveIntent, 0);
            if (resolveInfoList != null && !resolveInfoList.isEmpty())
            {
                ResolveInfo resolveinfo = resolveInfoList.get(0);
                String activityPkgName = resolveinfo.activityInfo.packageName;
                String className = resolveinfo.activityInfo.name;
              
                ComponentName componentName = new ComponentName(activityPkgName, className);

                intent = new Intent();

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(componentName);
            }
        }
        
        if(intent != null)
        {
             NotificationManager nm1 = (NotificationManager) context
                     .getSystemService(Context.NOTIFICATION_SERVICE);
             Notification downloadFinishNotification = new Notification(DrawableResourceIds.common_res_launcher_home_small,
             tickerText, System.currentTimeMillis());
             downloadFinishNotification.tickerText = tickerText;
             
             // FLAG_UPDATE_CURRENT makes an existing pending intent with the same request code
             // take this intent's data; FLAG_IMMUTABLE is required when targeting Android 12 and
             // later.
             PendingIntent contentIntent = PendingIntent.getActivity(context,
                    DrawableResourceIds.common_res_ic_launcher_home, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
             // 绑定下载完成通知内容
             RemoteViews downloadFinishView = new RemoteViews(context.getPackageName(),
                     LayoutIds.boutique_app_appmgr_notification_finish);
             downloadFinishView.setTextViewText(
                     ViewIds.appmgr_notification_title, tickerText);
             
             // Wall-clock time at posting in 24-hour form, e.g. 14:05; SimpleDateFormat without a
             // locale is what the lint suppression above covers.
             downloadFinishView.setTextViewText(ViewIds.appmgr_notification_time, (new SimpleDateFormat("HH:mm")).format(new Date()));
             downloadFinishView.setTextViewText(ViewIds.appmgr_notification_state, contentText);
             try
             {
                 // Any failure, such as no installed-app record or an icon that is not a
                 // BitmapDrawable, falls through to the catch and uses the launcher drawable.
                 BitmapDrawable drawable = (BitmapDrawable)InstalledAppUtils.getInstalledApp(context, pkgName).getmAppIcon();
                 downloadFinishView.setImageViewBitmap(ViewIds.appmgr_notification_icon, drawable.getBitmap());
             } catch (Exception e)
             {
                 downloadFinishView.setImageViewResource(ViewIds.appmgr_notification_icon, DrawableResourceIds.common_res_ic_launcher_home);
             }
             
             downloadFinishNotification.contentIntent = contentIntent;
             downloadFinishNotification.contentView = downloadFinishView;
             downloadFinishNotification.flags = Notification.FLAG_AUTO_CANCEL;
             // The long id is cast to int, keeping only its low 32 bits; posting again with the
             // same id replaces the earlier notification.
             nm1.notify((int)id , downloadFinishNotification);
        }
        Logger.debug(tag, "end showInstalledNotification");
    }
    
    /**
     * Asks the system installer to open the file through the URI from StoreApkProvider.uriFor; any
     * exception, including no activity to handle it, is only printed.
     */
    public static void installApk(Context context, File file)
    {
        try
        {
            Logger.verbose(tag, "installApk, file: " + file.toString());
            Intent i = new Intent(Intent.ACTION_VIEW);
            // The read grant lets the receiving installer open the provider URI; NEW_TASK allows a
            // non-Activity context.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(StoreApkProvider.uriFor(context, file),
                    "application/vnd.android.package-archive");
            context.startActivity(i);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * True only when the archive parses and its package name, version name and version code all
     * equal the job entity's, e.g. entity a.b/1.0/3 against archive a.b/1.0/4 gives false.
     */
    public static boolean isPackageArchiveMatch(Context context, String packageArchivePath, DownloadBaseJob<Entity> data)
    {
        final PackageManager pm = context.getPackageManager();
        final PackageInfo packageInfo = pm.getPackageArchiveInfo(packageArchivePath, PackageManager.GET_ACTIVITIES);
        if(packageInfo!=null)
        {
            final ApplicationInfo appInfo = packageInfo.applicationInfo;
            // An archive's ApplicationInfo has no source paths until set, and PackageManager needs
            // them to load resources such as the label from the file.
            appInfo.sourceDir = packageArchivePath;
            appInfo.publicSourceDir = packageArchivePath;
            pm.getApplicationLabel(appInfo).toString();
            String packageName = appInfo.packageName;
            int versionCode = packageInfo.versionCode;
            String versionName = packageInfo.versionName;
            if(packageName.equals(data.getEntity().pkgName))
            {
                // A null versionName in the archive never matches, even when the entity's version
                // name is null too.
                if(versionName != null && versionName.equals(data.getEntity().verName)&&versionCode==data.getEntity().verCode)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * False when the package is not installed or versionCode is null; otherwise compares the
     * installed versionCode with the expected one.
     */
    public static boolean isPackageVersionInstalled(Context context,
            String packageName, Long versionCode)
    {
        PackageInfo packageInfo = null;
        try
        {
            packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger.warn(tag, "not find PackageInfo");
        }
        if(packageInfo != null && versionCode != null)
        {
            // The int versionCode widens to long here, e.g. expected 12L equals installed 12.
            if (versionCode.longValue() == packageInfo.versionCode)
            {
                return true;
            }
        }
        return false;
    }
}
