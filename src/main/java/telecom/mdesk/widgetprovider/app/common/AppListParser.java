package telecom.mdesk.widgetprovider.app.common;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import telecom.mdesk.widgetprovider.app.model.V2AppType;
import telecom.mdesk.widgetprovider.app.model.V2BannerSubject;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;

/**
 * Reads the store's list replies (each list is a JSON array under its key in "data") and decides
 * when cached lists are due for a refresh.
 */
public final class AppListParser {
	/** Categories are fetched again after a day. */
	private static final long TYPES_MAX_AGE = 24L * 60 * 60 * 1000;
	/** The data version is checked again after an hour. */
	private static final long VERSION_MAX_AGE = 60L * 60 * 1000;

	private AppListParser() {
	}

	private static boolean olderThan(String timeKey, long maxAge) {
		return System.currentTimeMillis() - PrefsStore.getLong(timeKey, 0L) >= maxAge;
	}

	/** Whether the categories stored at the time under timeKey are a day old. */
	public static boolean isTimeToUpdate(String timeKey) {
		return olderThan(timeKey, TYPES_MAX_AGE);
	}

	/** Whether the data version checked at the time under timeKey is an hour old. */
	public static boolean isUpdateNeeded(String timeKey) {
		return olderThan(timeKey, VERSION_MAX_AGE);
	}

	public static ArrayList<V2AppType> parseAppTypes(JSONObject data, String key) {
		ArrayList<V2AppType> types = new ArrayList<V2AppType>();
		JSONArray array = data.optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			V2AppType type = item == null ? null : JsonUtils.fromJson(item.toString(), V2AppType.class);
			if (type != null) {
				types.add(type);
			}
		}
		return types;
	}

	/**
	 * The apps under key, marked with the page they came on and their list: "subjectSingalApp"
	 * apps are recommended ones (dt subject_app_info), the others normal (app_desktop_conent).
	 * recommendedCount is how many recommended apps the page had (-1: none counted).
	 */
	public static ArrayList<V2BoutiqueApp> parseApps(JSONObject data, String key, int page, int recommendedCount) {
		ArrayList<V2BoutiqueApp> apps = new ArrayList<V2BoutiqueApp>();
		JSONArray array = data.optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			V2BoutiqueApp app = item == null ? null : JsonUtils.fromJson(item.toString(), V2BoutiqueApp.class);
			if (app != null) {
				app.pkg = item.optString("package", app.pkg);
				app.page = String.valueOf(page);
				if (TextUtils.isEmpty(app.dt)) {
					app.dt = "subjectSingalApp".equals(key) ? "subject_app_info" : "app_desktop_conent";
				}
				apps.add(app);
			}
		}
		return apps;
	}

	public static ArrayList<V2BannerSubject> parseBannerSubjects(JSONObject data, String key) {
		ArrayList<V2BannerSubject> banners = new ArrayList<V2BannerSubject>();
		JSONArray array = data.optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			V2BannerSubject banner = item == null ? null : JsonUtils.fromJson(item.toString(), V2BannerSubject.class);
			if (banner != null) {
				banner.dt = "subject_banner_info";
				banners.add(banner);
			}
		}
		return banners;
	}

	/** The banners whose isRecommend is the given value: 1 current, 0 historical. */
	public static ArrayList<V2BannerSubject> filterBannerSubjects(ArrayList<V2BannerSubject> banners, int isRecommend) {
		ArrayList<V2BannerSubject> result = new ArrayList<V2BannerSubject>();
		for (V2BannerSubject banner : banners) {
			if (banner.isRecommend == isRecommend) {
				result.add(banner);
			}
		}
		return result;
	}

	/** The screenshot URLs stored as one text, newline between them. */
	public static String toImageListString(ArrayList<String> images) {
		return images == null ? null : TextUtils.join("\n", images);
	}

	public static ArrayList<String> parseImageList(String text) {
		ArrayList<String> images = new ArrayList<String>();
		if (!TextUtils.isEmpty(text)) {
			for (String url : text.split("\n")) {
				images.add(url);
			}
		}
		return images;
	}
}
