/*
 * Reads installed packages from PackageManager and turns them into InstalledApp records holding
 * the label, a sort letter taken from the pinyin of the label, the version, the icon, the APK
 * size, whether the app can be moved, and its install times. getInstalledAppList and
 * getInstalledPackageNames work only on user packages, chosen by a source-directory filter that
 * also drops the telecom.mdesk and telecom.mdesk.widgetprovider packages. getInstalledApp instead
 * searches every installed package. openAppDetails opens the system settings page for one package.
 * All methods are static and share no mutable state.
 */
package telecom.mdesk.widgetprovider.app.appmgr.install;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.widgetprovider.app.appmgr.entity.InstalledApp;
import telecom.mdesk.widgetprovider.app.common.Logger;

/**
 * 已安装App管理工具
 * 
 * 
 */
public class InstalledAppUtils {

    private final static String TAG = InstalledAppUtils.class.getName();

    public static final int SDK_VERSION = Build.VERSION.SDK_INT;

    /**
     * 格式化大小
     * 
     * @param size
     * @return
     */
    @SuppressLint("DefaultLocale")
    private static String formatSize(long size) {

        // Picks the largest unit the size stays below, divides in float and prints two decimals
        // using the default locale. So 500 gives "500 B", 1536 gives "1.50 KB" and 5,242,880 gives
        // "5.00 MB"; anything from 1 GB up is shown in GB.
        if (size < 1024) //
            return String.format("%d B", (int) size);

        if (size < 1024 * 1024)
            return String.format("%.2f KB", (float) size / 1024);

        if (size < 1024 * 1024 * 1024)
            return String.format("%.2f MB", (float) size / (1024 * 1024));

        return String.format("%.2f GB", (float) size / (1024 * 1024 * 1024));

    }

    /**
     * 获取应用信息
     * 
     */
    public static InstalledApp getInstalledApp(Context context, String packageName) {

        // Scans every installed package, not only the user packages, for the given name and fills
        // the record from the match. If nothing matches, the new InstalledApp is returned with
        // only its default values.
        DetailAdapter pinYinUtils = DetailAdapter.getInstance();

        InstalledApp installedApp = new InstalledApp();

        PackageManager pm = context.getPackageManager();

        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);

        for (int i = 0; i < packageInfos.size(); i++) {

            PackageInfo info = packageInfos.get(i);

            if (info.packageName.equals(packageName)) {

                // 将应用名称转为拼音
                String pinyin = pinYinUtils.toPinyin(info.applicationInfo.loadLabel(pm).toString().trim());

                // 取首字母
                String nameFirstLetter = (pinyin.replaceAll("\\u003F", "") + "#").substring(0, 1).toUpperCase();

                // The line above removes question marks from the pinyin and appends "#" before
                // taking the first character, so an empty result still yields "#". For example,
                // "weixin" gives "W", and pinyin that starts with a digit falls under "#".
                if (nameFirstLetter.matches("[A-Z]")) {
                    installedApp.setSortLetter(nameFirstLetter.toUpperCase());

                } else {
                    installedApp.setSortLetter("#");
                }

                installedApp.setmAppName(info.applicationInfo.loadLabel(pm).toString());
                installedApp.setmPgkName(info.packageName);

                installedApp.setmVersionName(info.versionName);
                installedApp.setmVersionCode(info.versionCode);
                installedApp.setmAppIcon(info.applicationInfo.loadIcon(pm));

                ApplicationInfo installedAppInfo = info.applicationInfo;

                installedApp.setmMoveable(isMovable(info));

                // 应用大小
                long appSize = 0;
                // The size is the length of the public APK file alone. A null publicSourceDir
                // makes the File constructor throw; that is caught, leaving 0 and the text "0 B".
                try {
                    File file = new File(info.applicationInfo.publicSourceDir);
                    appSize += file.length();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                installedApp.setmAppSize(formatSize(appSize));
            }

        }

        return installedApp;
    }

    /**
     * Returns true only when the installLocation value is neither -1 nor 1 and the source path
     * starts with /data/app or /system/app. The field is looked up by reflection, first on
     * PackageInfo and then on ApplicationInfo; if neither class has it, the answer is false.
     */
    private static boolean isMovable(PackageInfo info) {
        boolean moveable = false;

        // 按照InstallLocation属性获取（如果支持的话）
        Field appInstallLocation = null;
        try {
            appInstallLocation = PackageInfo.class.getField("installLocation");
        } catch (Exception e) {
            try {
                appInstallLocation = ApplicationInfo.class.getField("installLocation");
            } catch (Exception ex) {
            }
        }

        if (appInstallLocation != null) {
            int location = 0;
            // Reads the value from the PackageInfo, or from its ApplicationInfo when the field
            // belongs to that class. If both reads fail, location stays 0 and the path test
            // decides.
            try {
                location = appInstallLocation.getInt(info);
            } catch (Exception e) {
                try {
                    location = appInstallLocation.getInt(info.applicationInfo);
                } catch (Exception ex) {
                }
            }
            /*
             * public static final int INSTALL_LOCATION_UNSPECIFIED = -1;
             * public static final int INSTALL_LOCATION_AUTO = 0;
             * public static final int INSTALL_LOCATION_INTERNAL_ONLY = 1;
             * public static final int INSTALL_LOCATION_PREFER_EXTERNAL = 2;
             */
            if (location != -1 && location != 1) {
                // 再按照应用的安装路径判断
                String path = info.applicationInfo.sourceDir;
                // Example: location 0 with source /data/app/com.example-1.apk gives true, while
                // the same location with a path under /mnt/ gives false.
                if (path.startsWith("/data/app") || path.startsWith("/system/app"))
                    moveable = true;
            }
        }

        return moveable;

    }

    /**
     * Returns the names of the user packages from getUserPackageInfos, in the order PackageManager
     * listed them. The ArrayList created above is replaced straight away.
     */
    public static String[] getInstalledPackageNames(Context context) {
        String[] packages;

        List<PackageInfo> installedPackages = new ArrayList<PackageInfo>();

        installedPackages = getUserPackageInfos(context);

        packages = new String[installedPackages.size()];

        int i = 0;
        for (PackageInfo p : installedPackages) {
            packages[i] = p.packageName;
            i++;
        }

        return packages;
    }

    /**
     * 获取手机中安装应用列表信息
     * 
     * @param context
     * @return 已安装的应用列表
     */
    @SuppressLint("NewApi")
    public static List<InstalledApp> getInstalledAppList(Context context) {

        // Builds one InstalledApp for each user package from getUserPackages, in PackageManager's
        // order. Unlike getInstalledApp, it reads the label through getApplicationLabel and also
        // records the install location and times.
        PackageManager pm = context.getPackageManager();

        DetailAdapter pinYinUtils = DetailAdapter.getInstance();

        List<InstalledApp> installedApps = new ArrayList<InstalledApp>();

        final List<PackageInfo> packageInfos = getUserPackages(context);

        for (PackageInfo packageInfo : packageInfos) {

            InstalledApp installedApp = new InstalledApp();

            // 将应用名称转为拼音，首字母不是字母的统一归到 #
            String pinyin = pinYinUtils.toPinyin(packageInfo.applicationInfo.loadLabel(pm).toString().trim());

            // firstLetter stays empty, and the app sorts under "#", when the pinyin is empty or
            // becomes empty once question marks are removed, because substring then throws and the
            // exception is caught. For example, "?abc" gives "A".
            String firstLetter = "";
            if (!TextUtils.isEmpty(pinyin)) {
                String nameFirstLetter = "";
                try {
                    nameFirstLetter = pinyin.replaceAll("\\u003F", "");
                    firstLetter = nameFirstLetter.substring(0, 1).toUpperCase();
                    Logger.debug(TAG, nameFirstLetter);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (firstLetter.matches("[A-Z]")) {
                installedApp.setSortLetter(firstLetter.toUpperCase());

            } else {
                installedApp.setSortLetter("#");
            }

            installedApp.setmAppName(String.valueOf(pm.getApplicationLabel(packageInfo.applicationInfo)));
            installedApp.setmAppIcon(pm.getApplicationIcon(packageInfo.applicationInfo));

            // 是否安装在外部存储
            installedApp
                    .setmInstallLocation(((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) ? 1000
                            : 2000);

            ApplicationInfo installedAppInfo = packageInfo.applicationInfo;

            installedApp.setmMoveable(isMovable(packageInfo));
            installedApp.setmVersionCode(packageInfo.versionCode);
            installedApp.setmVersionName(packageInfo.versionName);
            installedApp.setmPgkName(packageInfo.packageName);

            // 应用大小
            long appSize = 0;
            // Same size rule as getInstalledApp: only the public APK length, with 0 when the path
            // is null.
            try {
                File file = new File(packageInfo.applicationInfo.publicSourceDir);
                appSize += file.length();
            } catch (Exception e) {
                e.printStackTrace();
            }
            installedApp.setmAppSize(formatSize(appSize));

            // firstInstallTime and lastUpdateTime are read only on API 9 or later; older systems
            // store 0 for both.
            if (SDK_VERSION >= 9) {
                installedApp.setmFirstInstalledTime(packageInfo.firstInstallTime);

                installedApp.setmLastUpdatedTime(packageInfo.lastUpdateTime);
            } else {
                installedApp.setmFirstInstalledTime(0);

                installedApp.setmLastUpdatedTime(0);
            }

            installedApps.add(installedApp);
        }

        return installedApps;
    }

    /**
     * Does nothing for a null name. Otherwise it first tries the standard application details
     * screen through a package: URI. If starting that throws, it sends an explicit VIEW intent to
     * the settings app's InstalledAppDetails activity, with the name in two extras.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void openAppDetails(Context context, String packageName) {
        if (packageName == null) {
            return;
        }
        try {
            Uri packageURI = Uri.parse("package:" + packageName);
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            context.startActivity(intent);
        } catch (Exception e) {
            // The fallback adds FLAG_ACTIVITY_NEW_TASK, which the first intent lacks, and any
            // exception it throws reaches the caller.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("pkg", packageName);
            intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
            intent.setData(Uri.parse(packageName));
            intent.setClassName("com.android.settings", "com.android.settings.applications.InstalledAppDetails");
            int flags = Intent.FLAG_ACTIVITY_NEW_TASK;
            intent.setFlags(flags);
            context.startActivity(intent);
        }
    }

    /**
     * Keeps packages other than telecom.mdesk.widgetprovider and telecom.mdesk whose sourceDir
     * contains /data/ but not /system/, or contains /mnt/. For example,
     * /data/app/com.example-1.apk is kept and /system/app/Clock.apk is dropped.
     */
    private static List<PackageInfo> getUserPackages(Context context) {
        List<PackageInfo> userPackages = new ArrayList<PackageInfo>();

        PackageManager pm = context.getPackageManager();

        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);

        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo info = packageInfos.get(i);

            if (!info.packageName.equals("telecom.mdesk.widgetprovider")
                    && !info.packageName.equals("telecom.mdesk")) {
                Logger.debug(TAG, info.applicationInfo.sourceDir);
                if ((info.applicationInfo.sourceDir.contains("/data/") && !info.applicationInfo.sourceDir
                        .contains("/system/")) || info.applicationInfo.sourceDir.contains("/mnt/"))
                    userPackages.add(info);
            }
        }

        return userPackages;

    }

    /**
     * Applies the same filter as getUserPackages. Its names are what UpdatableAppsTask sends to
     * the update server.
     */
    private static List<PackageInfo> getUserPackageInfos(Context context) {
        List<PackageInfo> userPackages = new ArrayList<PackageInfo>();

        PackageManager pm = context.getPackageManager();

        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);

        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo info = packageInfos.get(i);

            if (!info.packageName.equals("telecom.mdesk.widgetprovider")
                    && !info.packageName.equals("telecom.mdesk")) {
                Logger.debug(TAG, info.applicationInfo.sourceDir);
                if ((info.applicationInfo.sourceDir.contains("/data/") && !info.applicationInfo.sourceDir
                        .contains("/system/")) || info.applicationInfo.sourceDir.contains("/mnt/"))
                    userPackages.add(info);
            }
        }

        return userPackages;
    }
}
