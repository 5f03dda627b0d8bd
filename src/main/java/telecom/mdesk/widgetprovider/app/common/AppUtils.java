/*
 * Static helpers for app storage and packages. Two methods return fixed folders under external
 * storage and create them if needed. Two query the PackageManager for whether a package is present
 * or older than a given version code. One reads a server address from a file on the SD card and
 * stores a session token in Config as a side effect.
 */
package telecom.mdesk.widgetprovider.app.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * App相关公共方法
 *
 */
public class AppUtils {

	private final static String TAG = AppUtils.class.getSimpleName();
	
	/**
	 * 应用资源文件目录
	 */
	public static File getAppResDir()
    {
        File file = Environment.getExternalStorageDirectory();
        if (file != null)
        {
            file = new File(file.getAbsolutePath() + "/launcher/AppRes/apk");
            // The folder is created on first use. If it is missing and cannot be created, or
            // external storage gives no root, the method returns null, so callers must check.
            if (!file.exists() && !file.mkdirs())
            {
                file = null;
            }
        }
        return file;
    }
	/**
	 * Any name the package manager cannot resolve gives false. The flags value 0 asks for no extra
	 * package details.
	 */
	public static boolean isPackageInstalled(Context context,String pkgName)
	{
		PackageInfo info = null;
		try {
			info = context.getPackageManager().getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			info = null;
			Logger.warn(TAG, "not find PackageInfo");
		}
		return info != null;
	}
	
	/**
	 * Returns true only for an installed package whose versionCode is below minVersionCode. For
	 * example, installed 5 with minimum 7 gives true, and installed 7 with minimum 7 gives false.
	 * A package that is not installed, or any other exception, gives false, so an absent app never
	 * counts as outdated.
	 */
	public static boolean isPackageOutdated(Context context, String pkgName, long minVersionCode)
	{
		boolean outdated = false;

		try{			
			PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, 0);
			if (info != null)
			{
				if (info.versionCode < minVersionCode)
				{
					outdated = true;
				}
				Logger.debug(TAG, "local version is " + info.versionCode + "   obtain version is " + minVersionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {	
			Logger.warn(TAG, "not find PackageInfo");
		} catch (Exception e) {	
			e.printStackTrace();
		}
		return outdated;
	}
	
	  /**
	    * 小部件图片资源文件目录
	    */
		public static File getWidgetImgDir()
	    {
	        File file = Environment.getExternalStorageDirectory();
	        if (file != null)
	        {
	            file = new File(file.getAbsolutePath() + "/launcher/widget/softshop/softimg");
	            // Same create-or-null rule as getAppResDir, for the widget image folder.
	            if (!file.exists() && !file.mkdirs())
	            {
	                file = null;
	            }
	        }
	        return file;
	    }
		
		public static String getServerAddressFromSdCard() {
			BufferedReader br = null;
			StringBuilder sb = new StringBuilder();
			String tmpString = null;
			int lineCount = 0;
			String serverHost = null;
			String result = null;
			
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File root = Environment.getExternalStorageDirectory();
				File serverFile = new File(root, "mdesk/portal");
				if (serverFile.exists()) {
					try {
						br = new BufferedReader(new FileReader(serverFile));
						while ((tmpString = br.readLine()) != null) {
							Logger.debug(TAG + "从SD卡获取服务器地址", tmpString);
							// the first line is not used; the second holds the server host, the third the session token
							if (lineCount == 1) {
								if (!TextUtils.isEmpty(tmpString)) {
									serverHost = tmpString;
								}
							} else if (lineCount == 2) {
								if (!TextUtils.isEmpty(tmpString)) {
									Config.sessionToken = tmpString;
								}
							}
							// Blank lines are still counted, so an empty host line leaves
							// serverHost unset instead of shifting the later lines up.
							lineCount++;
						}
						if (!TextUtils.isEmpty(serverHost)) {
							sb.append("http://");
							sb.append(serverHost);
							sb.append("/service/request");
							Logger.verbose(TAG, "getServerAddressFromSDCardFile: "
									+ sb.toString());
						}
					} catch (FileNotFoundException e) {
						Logger.debug(TAG, "服务器地址文件不存在");
					} catch (IOException e) {
						Logger.warnWithThrowable(TAG, e);
					} finally {
						if (br != null) {
							try {
								br.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					// After an I/O error part-way through, sb is still empty, so the result is the
					// empty string, not null.
					result = sb.toString();
				}
			}

			return result;
		}
}
