/*
 * Shared stateless helpers for the theme code. They convert a resource id to an object by type
 * name, read the SIM subscriber id, locate cached theme APK files, and convert dp to pixels. They
 * also post the theme charge agreement to the server. The directory constants are built from the
 * external storage path when the class is initialized.
 */
package telecom.mdesk.theme;

import org.apache.commons.lang3.NotImplementedException;
import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;


import java.io.File;

import telecom.mdesk.model.AppInfo;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.data.ThemeStoreAgreeChargeParams;
import telecom.mdesk.utils.http.ApiErrorException;
import telecom.mdesk.utils.http.Response;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerRequests;

public final class ThemeUtils {

	@SuppressWarnings("unchecked")
	public static <T> T getResourceById(Resources resources, String resType, int resId) {
		// Each type name maps to one Resources getter; mipmap is read as a drawable, and both anim
		// and animation give an XML parser. Any other type, including null, throws
		// NotImplementedException.
		if ("anim".equals(resType) || "animation".equals(resType)) {
			return (T)resources.getAnimation(resId);
		} else if ("color".equals(resType)) {
			// Colors are returned boxed as an Integer, so callers must use Integer as T.
			return (T)Integer.valueOf(resources.getColor(resId));
		} else if ("drawable".equals(resType)) {
			return (T)resources.getDrawable(resId);
		} else if ("layout".equals(resType)) {
			return (T)resources.getLayout(resId);
		} else if ("string".equals(resType)) {
			return (T)resources.getString(resId);
		} else if ("xml".equals(resType)) {
			return (T)resources.getXml(resId);
        } else if("mipmap".equals(resType)){
            return (T)resources.getDrawable(resId);
        }else {
			throw new NotImplementedException("Not implemented type=" + resType + " yet");
		}
	}

	/**
	 * Returns an empty string instead of null when no subscriber id is available.
	 */
	public static String getSubscriberIdOrEmpty(Context context) {
		String subscriberId2 = getSubscriberId2(context);
		if (subscriberId2 != null)
			subscriberId2 = getSubscriberId2(context);
		else
			subscriberId2 = "";
		return subscriberId2;
	}
	
	private static String getSubscriberId2(Context context) {
		// Reading the subscriber id requires the phone-state permission.
		return ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
	}
	
	public static File getApkFile(AppInfo appInfo) {
		return ThemeUtils.getApkFile(appInfo.getAppSavename());
	}

	public static File getApkFile(String name) {
		// The file is "<name>.apk" inside apkDir, so "theme01" maps to apkDir/theme01.apk; the
		// file itself may not exist.
		String pkgName = name + ".apk";
		File path = new File(ThemeUtils.apkDir);
		path.exists();
		File file = new File(path, pkgName);
		return file;

	}

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static int dpToPx(Context context, int dpValue) {
		// -1 and -2 are the MATCH_PARENT and WRAP_CONTENT constants and pass through unchanged.
		if (dpValue != -1 && dpValue != -2) {
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			// At density 3.0, 9 dp becomes round(3.0 / 1.5 * 9) = 18 px; at density 1.5 it stays
			// 9.
			windowManager.getDefaultDisplay().getMetrics(metrics);
			// values are given relative to a density of 1.5
			dpValue = Math.round(metrics.density / 1.5F * dpValue);
		}
		return dpValue;
	}

	/**
	 * 主题apk缓存根目录
	 */
	public static final String apkDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/launcher/AppRes/apk";

	/**
	 * 主题预览图根目录
	 */
	public static final String previewDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/launcher/AppRes/prev";

	public static LinearLayout.LayoutParams createThumbnailLayoutParams(Context context) {
		// Thumbnails are 130 by 220 units, scaled through dpToPx.
		return new LinearLayout.LayoutParams(
				dpToPx(context, 130),
				dpToPx(context, 220));
	}

	public static Response agreeThemeCharge(String userId, long appId) throws ApiErrorException {
		ThemeStoreAgreeChargeParams entity = new ThemeStoreAgreeChargeParams();
		// The request body is built from the user and app ids plus fixed codes, and
		// ServerRequests.post sends it under the "theme store agreecharge" command; API errors
		// surface as ApiErrorException.
		ServerClient serverClient = ServiceLocator.resolve(ServerClient.class);
		entity.setUserId(userId);
		entity.setUserType("3"); // Constant value 3
		entity.setAppId(appId + "");
		entity.setOrderType("1"); // Constant value 1
		entity.setPayChannel("2"); // Constant value 2
		entity.setResourceType("1"); // Constant value 1
		entity.setExtension(""); // Empty string
		entity.setExtension2(""); // Empty string
		entity.setChannelType("4"); // Constant value 4
		return ServerRequests.post(serverClient,
				"theme store agreecharge", entity);
	}
}
