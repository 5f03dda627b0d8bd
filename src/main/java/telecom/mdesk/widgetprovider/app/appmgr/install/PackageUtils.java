/*
 * Static helpers for installing and removing packages. They check whether this app carries
 * FLAG_SYSTEM, open an APK in the system installer, install through a pm install shell command
 * whose output is mapped to numeric codes, and start the system uninstall screen. installSilently
 * uses isSystemApp to choose its second argument to ShellExecutor.runCommand, and reports progress
 * with toasts posted to the MainThread handler. The three nested Runnable classes show uninstall
 * toasts when they are run.
 */
package telecom.mdesk.widgetprovider.app.appmgr.install;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

import telecom.mdesk.R;
import telecom.mdesk.utils.MainThread;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.StoreApkProvider;

public final class PackageUtils {

    /**
     * 是否为系统应用 
     */
    public static boolean isSystemApp(Context context) {

        // Asks whether this app's own package, not some other package, has FLAG_SYSTEM; a null
        // context gives false.
        boolean isSystemApp = false;
        if (context != null) {
            String packageName = context.getPackageName();
            if (context != null) {

                isSystemApp = isSystemPackage(context.getPackageManager(), packageName);
            }
        }
        return isSystemApp;
    }

    /**
     * Opens the APK only when the path names a non-empty regular file, using the content URI that
     * StoreApkProvider.uriFor builds. It returns true once startActivity returns. It returns false
     * for a missing or empty file, or when no activity can handle the intent. Any other exception
     * reaches the caller.
     */
    public static boolean openApkFile(Context context, String aPath) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(aPath);

        try {
            if (file.length() > 0 && file.exists() && file.isFile()) {
                intent.setDataAndType(StoreApkProvider.uriFor(context, file), "application/vnd.android.package-archive");
                // NEW_TASK lets a non-activity context start the viewer; GRANT_READ lets it read the APK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
                return true;
            }

        } catch (ActivityNotFoundException e) {
            Log.e("PackageUtils", e.toString());
        }
        return false;
    }

    /**
     * Returns false for a null manager, for a null or empty name, and for a package that is not
     * installed, whose NameNotFoundException is only printed. Otherwise the FLAG_SYSTEM bit of the
     * application flags decides.
     */
    private static boolean isSystemPackage(PackageManager pm, String pkgName) {
        boolean systemApp = false;
        if ((pm == null) || (pkgName == null) || pkgName.length() == 0) {
            return systemApp;
        }
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, 0);
            if (!(appInfo == null) && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                systemApp = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return systemApp;
    }

    /**
     * 静默安装
     * 
     * @param context
     *            上下文
     * @param apkFile
     *            apk文件路径
     * @return 1 为成功
     */
    public static int installSilently(
            final Context context,
            String apkFile) {

        // Stays 1 only when the command output reports success; every failure branch below
        // overwrites it with a negative code.
        int installFlag = 1;
        // A null or empty path, or a file that is missing, empty or not a regular file, returns -3
        // before any toast or command runs. This is the same code used below for
        // INSTALL_FAILED_INVALID_URI.
        if (apkFile == null || apkFile.length() == 0) {
            return -3;
        }

        File file = new File(apkFile);
        if (file.length() <= 0 || !file.exists() || !file.isFile()) {
            return -3;
        }

        // Toasts go through the MainThread handler so that they appear on the main thread
        // whichever thread calls this method.
        MainThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "开始安装应用...", Toast.LENGTH_LONG).show();
            }
        });

        // -r replaces an existing install. The path is wrapped in single quotes, and any single
        // quote inside it is closed, escaped and reopened, so the shell reads one literal argument.
        StringBuilder command = new StringBuilder().append("pm install -r ").append("'").append(apkFile.replace("'", "'\\''")).append("'");

        // runCommand's second argument is true exactly when this app lacks FLAG_SYSTEM.
        boolean canRunRootCommand = !isSystemApp(context);

        String command2 = command.toString();

        CommandResult commandResult = ShellExecutor.runCommand(command2, canRunRootCommand);

        // Success is judged only by the standard output containing "Success" or "success"; a null
        // output counts as failure.
        if (commandResult.successMsg != null
                && (commandResult.successMsg.contains("Success")
                || commandResult.successMsg.contains("success"))) {

            MainThread.getHandler().post(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(context, "安装成功", Toast.LENGTH_LONG).show();
                }
            });

        } else {

            // Both outputs are logged before they are parsed, so the raw text of every failure
            // ends up in the log.
            Log.e("PackageUtils", "successMsg:" + commandResult.successMsg + ", ErrorMsg:"
                    + commandResult.errorMsg);

            if (commandResult.errorMsg != null) {
/**
 * <pre>
 * 提示信息有部分是错误代码
 * 当安装错误时提示错误信息（第一行）
Blue2.apk: 1 file pushed. 
3935 KB/s (343154 bytes in 0.085s)
pkg: /sdcard/Blue2.apk
Failure [INSTALL_FAILED_MISSING_FEATURE]
 * </pre>
 */
                try {
                    // Shows the text from the first "Failure" to the end of the output. If the
                    // output has no "Failure", indexOf gives -1 and substring throws. The catch
                    // then logs it and no failure toast appears, but the code mapping below still
                    // runs.
                    final String failureMsg = commandResult.errorMsg.substring(//
                            commandResult.errorMsg.indexOf("Failure"), //
                            commandResult.errorMsg.length());

                    MainThread.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "安装失败\n" + failureMsg, Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (Exception e) {
                    Log.d("PackageUtils", "installSilent ---> get errormsg exception");
                }

                // Checks the known error names in this fixed order, and the first one found in the
                // error output sets the code. INSTALL_FAILED names map to -1 through -24,
                // INSTALL_PARSE_FAILED names to -100 through -109, and
                // INSTALL_FAILED_INTERNAL_ERROR to -110. For example, "Failure
                // [INSTALL_FAILED_MISSING_FEATURE]" gives -17.
                if (commandResult.errorMsg.contains("INSTALL_FAILED_ALREADY_EXISTS")) {
                    installFlag = -1;
                } else if (commandResult.errorMsg.contains("INSTALL_FAILED_INVALID_APK")) {
                    installFlag = -2;
                } else if (commandResult.errorMsg.contains("INSTALL_FAILED_INVALID_URI")) {
                    installFlag = -3;
                } else if (commandResult.errorMsg.contains("INSTALL_FAILED_INSUFFICIENT_STORAGE")) {
                    installFlag = -4;
                } else if (commandResult.errorMsg.contains("INSTALL_FAILED_DUPLICATE_PACKAGE")) {
                    installFlag = -5;
                } else if (commandResult.errorMsg.contains("INSTALL_FAILED_NO_SHARED_USER")) {
                    installFlag = -6;
                } else if (commandResult.errorMsg.contains("INSTALL_FAILED_UPDATE_INCOMPATIBLE")) {
                    installFlag = -7;
                } else if (commandResult.errorMsg.contains("INSTALL_FAILED_SHARED_USER_INCOMPATIBLE")) {
                    installFlag = -8;
                } else if (commandResult.errorMsg.contains("INSTALL_FAILED_MISSING_SHARED_LIBRARY")) {
                    installFlag = -9;
                } else if (commandResult.errorMsg.contains("INSTALL_FAILED_REPLACE_COULDNT_DELETE")) {
                    installFlag = -10;
                } else if (commandResult.errorMsg.contains("INSTALL_FAILED_DEXOPT")) {
                    installFlag = -11;
                } else if (commandResult.errorMsg.contains("INSTALL_FAILED_OLDER_SDK")) {
                    installFlag = -12;
                } else if (commandResult.errorMsg.contains("INSTALL_FAILED_CONFLICTING_PROVIDER")) {
                    installFlag = -13;
                } else if (commandResult.errorMsg.contains("INSTALL_FAILED_NEWER_SDK")) {
                    installFlag = -14;
                } else if (commandResult.errorMsg.contains("INSTALL_FAILED_TEST_ONLY")) {
                    installFlag = -15;
                } else if (commandResult.errorMsg.contains("INSTALL_FAILED_CPU_ABI_INCOMPATIBLE")) {
                    installFlag = -16;
                } else if (commandResult.errorMsg.contains("INSTALL_FAILED_MISSING_FEATURE")) {
                    installFlag = -17;
                } else if (commandResult.errorMsg.contains("INSTALL_FAILED_CONTAINER_ERROR")) {
                    installFlag = -18;
                } else if (commandResult.errorMsg.contains("INSTALL_FAILED_INVALID_INSTALL_LOCATION")) {
                    installFlag = -19;
                } else if (commandResult.errorMsg.contains("INSTALL_FAILED_MEDIA_UNAVAILABLE")) {
                    installFlag = -20;
                } else if (commandResult.errorMsg.contains("INSTALL_FAILED_VERIFICATION_TIMEOUT")) {
                    installFlag = -21;
                } else if (commandResult.errorMsg.contains("INSTALL_FAILED_VERIFICATION_FAILURE")) {
                    installFlag = -22;
                } else if (commandResult.errorMsg.contains("INSTALL_FAILED_PACKAGE_CHANGED")) {
                    installFlag = -23;
                } else if (commandResult.errorMsg.contains("INSTALL_FAILED_UID_CHANGED")) {
                    installFlag = -24;
                } else if (commandResult.errorMsg.contains("INSTALL_PARSE_FAILED_NOT_APK")) {
                    installFlag = -100;
                } else if (commandResult.errorMsg.contains("INSTALL_PARSE_FAILED_BAD_MANIFEST")) {
                    installFlag = -101;
                } else if (commandResult.errorMsg.contains("INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION")) {
                    installFlag = -102;
                } else if (commandResult.errorMsg.contains("INSTALL_PARSE_FAILED_NO_CERTIFICATES")) {
                    installFlag = -103;
                } else if (commandResult.errorMsg.contains("INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES")) {
                    installFlag = -104;
                } else if (commandResult.errorMsg.contains("INSTALL_PARSE_FAILED_CERTIFICATE_ENCODING")) {
                    installFlag = -105;
                } else if (commandResult.errorMsg.contains("INSTALL_PARSE_FAILED_BAD_PACKAGE_NAME")) {
                    installFlag = -106;
                } else if (commandResult.errorMsg.contains("INSTALL_PARSE_FAILED_BAD_SHARED_USER_ID")) {
                    installFlag = -107;
                } else if (commandResult.errorMsg.contains("INSTALL_PARSE_FAILED_MANIFEST_MALFORMED")) {
                    installFlag = -108;
                } else if (commandResult.errorMsg.contains("INSTALL_PARSE_FAILED_MANIFEST_EMPTY")) {
                    installFlag = -109;
                } else if (commandResult.errorMsg.contains("INSTALL_FAILED_INTERNAL_ERROR")) {
                    installFlag = -110;
                } else {
                    // Error output that matches none of the names gives -1000000.
                    installFlag = -1000000;
                }
            } else {
                // No success text and no error output at all also gives -1000000.
                installFlag = -1000000;
            }
        }
        // Returns 1 on success, -3 for a rejected path, or one of the negative codes above.
        return installFlag;

    }

    /**
     * no root支持.卸载
     * 
     * @param context
     * @param packageName
     */
    public static final void uninstallPackage(Context context, String packageName) {
        // Starts the system uninstall prompt for the package through ACTION_DELETE with a package:
        // URI; NEW_TASK lets a non-activity context start it. The user confirms in that prompt,
        // and any failure to start the activity is thrown to the caller.
        Uri packageUri = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(uninstallIntent);
    }

    /** Posted when a root uninstall starts: says so. */
    public static final class UninstallStartedToast implements Runnable {
        final Context context;

        /**
         * Only stores the context; the toast appears when run is called on whatever thread the
         * instance is posted to.
         */
        public UninstallStartedToast(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            Toast.makeText(context, R.string.store_uninstall_started, Toast.LENGTH_SHORT).show();
        }
    }

    /** Posted when a root uninstall succeeded: says which app went. */
    public static final class UninstallDoneToast implements Runnable {
        final Context context;
        final String packageName;

        public UninstallDoneToast(Context context, String packageName) {
            this.context = context;
            this.packageName = packageName;
        }

        @Override
        public void run() {
            // The package name fills the placeholder of store_uninstall_done through getString
            // with a format argument.
            Toast.makeText(context, context.getString(R.string.store_uninstall_done, packageName), Toast.LENGTH_SHORT).show();
        }
    }

    /** Posted when a root uninstall failed: says which app stayed. */
    public static final class UninstallFailedToast implements Runnable {
        final Context context;
        final String packageName;

        public UninstallFailedToast(Context context, String packageName) {
            this.context = context;
            this.packageName = packageName;
        }

        @Override
        public void run() {
            // Same pattern as the done toast, using store_uninstall_failed.
            Toast.makeText(context, context.getString(R.string.store_uninstall_failed, packageName), Toast.LENGTH_SHORT).show();
        }
    }
}
