/*
 * Static accessors that read and write app settings through one lazily created SharedPreferences
 * kept in a static field, so every method shares the same store whatever Context it is given. Each
 * setter writes a single key and commits synchronously. Each getter returns a fixed default when
 * its key is absent, except the two check-time getters, which return the current time. Several
 * keys are built from a prefix plus a widget id, an activity type or a folder type. Beyond plain
 * values, loadDrawable refreshes and decodes an icon backup file, getIccChangedTo falls back to
 * the account service, and the cloud counter setters push the new total out through
 * TelecomTabActivity.
 */
package telecom.mdesk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;

import telecom.mdesk.account.AccountServiceClient;
import telecom.mdesk.account.AccountServiceDeadException;
import telecom.mdesk.backup.TelecomTabActivity;
import telecom.mdesk.utils.data.JsonHelper;
import telecom.mdesk.utils.http.data.FolderType;
import telecom.mdesk.utils.http.data.TelecomActivity;

public final class AppPrefs2 {
	/**
	 * Key names of settings; two of them, show_assistive_touch and searchWidgetNew, are also read
	 * by methods below.
	 */
	public final static String[] preferenceKeys = { "show_assistive_touch",
			"cur_theme_pkg", "get_wallpaper_in_wifi",
			"get_no_wallpaper_in_2gor3g", "online_position",
			"local_position", "cur_theme_font_pkg",
			"theme_shop_font_new", "searchWidgetNew",
			"cur_theme_font_name", "theme_shop_theme_new",
			"theme_shop_ring_new" };
	
	 /**
	  * Returns 0 until setAdvertReportNoticeboardLastId stores an id. Like their setters, the
	  * getters in this group go through the application context.
	  */
	 public static long getNoticeboardLastId(Context context){
			SharedPreferences prefsp=getPrefs(context.getApplicationContext());
			return prefsp.getLong("advert_report_noticeboard_lastid", 0L);
		}
	
	 /**
	  * Returns 0 until setAdvertReportPushcenterLastId stores an id.
	  */
	 public static long getPushcenterLastId(Context context){
			SharedPreferences prefsp=getPrefs(context.getApplicationContext());
			return prefsp.getLong("advert_report_pushcenter_lastid", 0L);
		}

	 /**
	  * Returns 0 until setAdvertReportNoticeboardNextTime stores a time.
	  */
	 public static long getNoticeboardNextTime(Context context){
			SharedPreferences prefsp=getPrefs(context.getApplicationContext());
			return prefsp.getLong("advert_report_noticeboard_next_time", 0L);
		}
	 /**
	  * Returns 0 until setAdvertReportPushcenterNextTime stores a time.
	  */
	 public static long getPushcenterNextTime(Context context){
			SharedPreferences prefsp=getPrefs(context.getApplicationContext());
			return prefsp.getLong("advert_report_pushcenter_next_time", 0L);
		}
	
	/**
	 * Writes false rather than removing the key, because isSearchWidgetNew reads a missing key as
	 * true.
	 */
	public static void clearSearchWidgetNew(Context context) {
		SharedPreferences prefs = getPrefs(context.getApplicationContext());
		prefs.edit().putBoolean("searchWidgetNew", false).commit();
	}

	public static boolean isSearchWidgetNew(Context context) {
		SharedPreferences prefs = getPrefs(context.getApplicationContext());
		return prefs.getBoolean("searchWidgetNew", true);
	}
	
	/**
	 * A return of -1 means setServersTime has not stored a value yet.
	 */
	public static long getServersTime(Context context){
		SharedPreferences prefs = getPrefs(context.getApplicationContext());
		return prefs.getLong("serversTime", -1);
	}
	
	/**
	 * Defaults to true when nothing is stored, and no setter for this key appears in this class.
	 */
	public static boolean isDefaultLock(Context context){
		SharedPreferences prefs = getPrefs(context.getApplicationContext());
		return prefs.getBoolean("defaultlock", true);
	}
	
	/**
	 * Both interval getters return 0 until setNextLockscreenIntervalTime or
	 * setDefaultLockscreenIntervalTime stores a value.
	 */
	public static long getNextLockscreenIntervalTime(Context context){
		SharedPreferences prefs = getPrefs(context.getApplicationContext());
		return prefs.getLong("next_lockscreen_interval_time", 0);
	}
	
	public static long getDefaultLockscreenIntervalTime(Context context){
		SharedPreferences prefs = getPrefs(context.getApplicationContext());
		return prefs.getLong("default_lockscreen_interval_time", 0);
	}
	
	/**
	 * Falls back to the literal name default_wallpaper when no value is stored.
	 */
	public static String getDeskLockWallpaper(Context context){
		SharedPreferences prefs = getPrefs(context.getApplicationContext());
		return prefs.getString("desk_lock_wallpaper", "default_wallpaper");
	}
	
	/**
	 * Returns null until setPushLockWallpaper stores a name; that setter writes the same key.
	 */
	public static String getPushLockWallpaper(Context context){
		SharedPreferences prefs = getPrefs(context.getApplicationContext());
		return prefs.getString("ctrip_lock_wallpaper", null);
	}
	
	/**
	 * Returns 0 until setPushLockLastRequestIndex stores a value.
	 */
	public static int getPushLockLastRequestIndex(Context context){
		SharedPreferences prefs = getPrefs(context.getApplicationContext());
		return prefs.getInt("ctrip_lock_last_request_index", 0);
	}
	
	/**
	 * Stays false until setPushLockNeedDeleteEarly stores true.
	 */
	public static boolean isPushLockNeedDeleteEarly(Context context){
		SharedPreferences prefs = getPrefs(context.getApplicationContext());
		return prefs.getBoolean("ctrip_lock_need_delete_early", false);
	}
	
	/**
	 * Defaults to true, so this flag counts as on until something stores false under the key.
	 */
	public static boolean isShowTelecomActIcon(Context context){
		SharedPreferences prefs = getPrefs(context.getApplicationContext());
		return prefs.getBoolean("show_telecom_act_icon", true);
	}

	/**
	 * Returns -1 until setIgnoreUpgradeVer stores a version. Unlike most getters here, it hands
	 * the caller's context straight to getPrefs, which matters only when this is the first
	 * getPrefs call.
	 */
	public static int getIgnoreUpgradeVer(Context context) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getInt("ignore_upgrade_ver", -1);
	}

	/**
	 * Returns -1 when no color is stored; the int is returned as stored, with no conversion.
	 */
	public static int getAssistiveTouchColor(Context context) {
		return getPrefs(context).getInt("assistive_touch_color", -1);
	}

	/**
	 * Defaults to true; the same key is listed in preferenceKeys.
	 */
	public static boolean isShowAssistiveTouch(Context context) {
		return getPrefs(context).getBoolean("show_assistive_touch", true);
	}

	/**
	 * The shared store for the whole class. It stays null until the first getPrefs call, which
	 * creates it, and nothing in this class resets it.
	 */
	static SharedPreferences prefs = null;

	/**
	 * Synchronized so that two threads making the first call cannot create two stores. The package
	 * name of the first context decides the backing store from then on. In telecom.mdesk.cloud
	 * that store is the cloud preferences file opened with MODE_MULTI_PROCESS; in any other
	 * package it is a ProviderPreferences built on that context. Later calls ignore their context,
	 * so an Activity and the application context get the same object.
	 */
	public synchronized static SharedPreferences getPrefs(Context context) {
		if (prefs == null) {
			if ("telecom.mdesk.cloud".equals(context.getPackageName()))
				prefs = context.getSharedPreferences("cloud",
						Context.MODE_MULTI_PROCESS);
			else
				prefs = new ProviderPreferences(context);
		}

		return prefs;
	}
	
	/**
	 * Copies the activity icon over its backup file and decodes the backup;
	 * falls back to the given drawable resource.
	 */
	public static Drawable loadDrawable(Context context, int act_type, int  def_idr){
		// Declares the file as high density (240 dpi) and targets the screen density, so the
		// decoder scales it. For example, on a 320 dpi screen a 72-pixel-wide icon decodes 96
		// pixels wide (72 × 320 / 240).
		Options options = new Options();
		options.inScaled = true; 
		options.inDensity = DisplayMetrics.DENSITY_HIGH; 
		options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
		
		// Each call copies the activity icon file over the backup, and only the backup is decoded,
		// so the backup still holds the last copied icon once the icon file is gone.
		File file = StorageUtils.getActIconFile(context, act_type);
		File bak = StorageUtils.getIconBakFile(context, act_type);
		if(file.exists()){
			// Delete and copy errors are printed and ignored. If the delete succeeded but the copy
			// failed, no backup is left and the default resource is returned.
			try {
				bak.delete();
				StorageUtils.copyFileBuffered(file, bak);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		Drawable drawable = null;
		if(bak.exists()){
			Bitmap bitmap = BitmapFactory.decodeFile(bak.getAbsolutePath(), options);
			// A backup that exists but cannot be decoded gives a null bitmap, and that case also
			// falls through to the resource.
			if(bitmap != null){
				drawable = new BitmapDrawable(context.getResources(), bitmap);
			}
		}
		
		// def_idr is the last resort, so an invalid resource id makes getDrawable throw
		// Resources.NotFoundException.
		if(drawable == null){
			drawable = context.getResources().getDrawable(def_idr);
		}	
		return drawable;
	}
	
	/**
	 * Keys join the prefix to the widget id, so widget 42 uses switcher_widget_id=42 and each
	 * widget has its own entry. getSwitcherWidgetId returns null for an unknown id, and
	 * removeSwitcherWidgetId deletes the entry.
	 */
	public static void setSwitcherWidgetId(Context context, int appWidgetId, String preName){
		SharedPreferences prefs = getPrefs(context);
		prefs.edit().putString("switcher_widget_id="+appWidgetId, preName).commit();
	}
	
	public static String getSwitcherWidgetId(Context context, int appWidgetId){
		SharedPreferences prefs = getPrefs(context);
		return prefs.getString("switcher_widget_id="+appWidgetId, null);
	}
	
	public static void removeSwitcherWidgetId(Context context, int appWidgetId){
		SharedPreferences prefs = getPrefs(context);
		prefs.edit().remove("switcher_widget_id="+appWidgetId).commit();
	}
	
	/**
	 * Stores the activity as JSON under telecom_activity_ plus the type; a null activity passes a
	 * null string to putString. If toJson throws, the catch skips the write and the previous value
	 * stays.
	 */
	public static void setTelecomActivity(Context context, TelecomActivity activity, int type){
		SharedPreferences prefs = getPrefs(context);
		String finalActivity = null;
		try {
			if (activity != null) {
				finalActivity = JsonHelper.toJson(activity);
			}
			Logger.debug("poker_act", "set activity for:" + type + "=" + finalActivity);
			prefs.edit().putString("telecom_activity_" + type, finalActivity).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Missing or empty JSON gives null without parsing. A parse failure is logged as a warning and
	 * also gives null, so callers need only a null check.
	 */
	public static TelecomActivity getTelecomActivity(Context context, int type){
		SharedPreferences prefs = getPrefs(context);
		String string = prefs.getString("telecom_activity_" + type, null);
		Logger.debug("poker_act", "activity:" + type + "=" + string);
		TelecomActivity activity = null;
		if(TextUtils.isEmpty(string) == false){
			try {
				activity = JsonHelper.fromJson(string, TelecomActivity.class);
				Logger.debug("poker_act", "get activity for type:" + type+ "=" + activity);
			} catch (Exception e) {
				Logger.warn("poker_act", "activity parse error", e);
			}
		}
		return activity;
	}
	
	/**
	 * Identifies one run of an activity by its begin and end joined with a colon; for example,
	 * begin 100 and end 200 give 100:200.
	 */
	private static String activityRangeKey(TelecomActivity activity){
		return activity.getBegin() + ":" + activity.getEnd();
	}
	
	/**
	 * Stores the range under skip_activity_ plus the activity's own type, replacing any earlier
	 * skip for that type. A later activity of the same type with a different begin or end no
	 * longer matches it.
	 */
	public static void setSkipActivity(Context context, TelecomActivity activity){
		SharedPreferences prefs = getPrefs(context);
		prefs.edit().putString("skip_activity_" + activity.getType(), activityRangeKey(activity)).commit();
	}
	
	/**
	 * An activity is available only when one is stored for the type, it has started, it has not
	 * expired, and its range differs from the stored skip range. With no skip stored the lookup
	 * gives null, which never equals a range string, so nothing is skipped by default.
	 */
	public static boolean isActivityAvailable(Context context, int type){
		boolean available = false;
		TelecomActivity act = getTelecomActivity(context, type);
		if(act != null){
			Logger.debug("poker_act", "is activity started:" + type + "=" + act.isStarted());
			Logger.debug("poker_act", "is activity expired:" + type + "=" + act.isExpired());
			SharedPreferences prefs = getPrefs(context);
			String skipRange = prefs.getString("skip_activity_" + act.getType(), null);
			boolean skiped = activityRangeKey(act).equals(skipRange);
			Logger.debug("poker_act", "is activity skipped:" + type + "=" + skiped);
			if(act.isStarted() && !act.isExpired() && !skiped) available = true;
		}
		return available;
	}
	
	public static void setPokerRewardTime(Context context, long time){
		SharedPreferences prefs = getPrefs(context);
		prefs.edit().putLong("poker_reward_time", time).commit();
	}
	
	/**
	 * Returns -1 until setPokerRewardTime stores a time.
	 */
	public static long getPokerRewardTime(Context context){
		SharedPreferences prefs = getPrefs(context);
		return prefs.getLong("poker_reward_time", -1);
	}
	
	/**
	 * 设置上次读取短信的时间
	 * @param time	短信的时间
	 */
	public static void setSmsLastReadTime(Context context, long time) {
		SharedPreferences prefs = AppPrefs2.getPrefs(context);
		prefs.edit().putLong("sms_last_read_time", time).commit();
	}
	
	/**
	 * 获得上次读取短信的时间
	 */
	public static long getSmsLastReadTime(Context context) {
		SharedPreferences prefs = AppPrefs2.getPrefs(context);
		// Returns 0 until setSmsLastReadTime stores a time.
		return prefs.getLong("sms_last_read_time", 0);
	}
	
	/**
	 * 设置更换Imsi时要变为的Imsi
	 */
	public static void setImsiChangedTo(Context context, String imsi){
		SharedPreferences prefs = AppPrefs2.getPrefs(context);
		prefs.edit().putString("imsi_changed_to", imsi).commit();
	}
	
	public static String getImsiChangedTo(Context context){
		SharedPreferences prefs = AppPrefs2.getPrefs(context);
		return prefs.getString("imsi_changed_to", null);
	}
	
	public static void setImsiChanged(Context context, boolean changed){
		SharedPreferences prefs = AppPrefs2.getPrefs(context);
		prefs.edit().putBoolean("imsi_changed", changed).commit();
	}
	
	public static boolean isImsiChanged (Context context) {
		SharedPreferences prefs = AppPrefs2.getPrefs(context);
		return prefs.getBoolean("imsi_changed", false); // 默认是false
	}
	
	public static void setImsiChangingTo(Context context, String imsi){
		SharedPreferences prefs = AppPrefs2.getPrefs(context);
		prefs.edit().putString("imsi_changing_to", imsi).commit();
	}
	
	public static String getImsiChangingTo(Context context){
		SharedPreferences prefs = AppPrefs2.getPrefs(context);
		return prefs.getString("imsi_changing_to", null);
	}
			
	/**
	 * 设置爬虫查看的新闻截止时间。 显示的新闻将是该时间之后的新消息。
	 * @param time 时间（毫秒）
	 */
	public static void setCloudmanLastCheckTime(Context context, long time) {
		SharedPreferences prefs = AppPrefs2.getPrefs(context);
		Editor edit = prefs.edit();
		edit.putLong("cloudman_last_check_time", time);
		edit.commit();
	}

	/**
	 * 获取最近检视爬虫的一个时间点，在这个时间点之后的消息都被认为是新消息，如果没有设定过，返回当前时间
	 */
	public static long getCloudmanLastCheckTime(Context context) {
		SharedPreferences prefs = AppPrefs2.getPrefs(context);
		// The default is the clock at each call, so the result moves forward on every read until
		// the setter or initCheckTimes stores a value.
		return prefs.getLong("cloudman_last_check_time", System.currentTimeMillis());
	}
	
	/**
	 * 设置主题最新条数
	 * @param count 条数
	 */
	public static void setLatestThemeCountTheme(Context context, int count){
		SharedPreferences prefs = getPrefs(context );
		Editor edit = prefs.edit();
		edit.putInt("latest.theme.count.theme", count);
		edit.commit();
	}
	
	/**
	 * 设置主题锁屏最新条数
	 * @param count 条数
	 */
	public static void setLatestThemeCountLock(Context context, int count){
		SharedPreferences prefs = getPrefs(context );
		Editor edit = prefs.edit();
		edit.putInt("latest.theme.count.lock", count);
		edit.commit();
	}

	/**
	 * 返回主题最近检视时间，如果没有设定过，返回当前时间
	 */
	public static long getThemeLastCheckTime(Context context){
		SharedPreferences prefs = getPrefs(context);
		// In this class only initCheckTimes writes this key, so until it runs the result equals
		// the current time.
		return prefs.getLong("theme_last_check_time", System.currentTimeMillis());
	}

	/**
	 * Defaults to 1, so a store without the key reads as version 1. In this class upgradeAppExtDb
	 * is the only writer, and it always writes 2.
	 */
	public static int getAppExtDbVersion(Context context) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getInt("app_ext_db_version_key", 1);
	}
	
	/**
	 * 记录 app ext db 已升级到版本 2
	 */
	public static boolean upgradeAppExtDb(Context context) {
		SharedPreferences prefs = getPrefs(context);
		Editor editor = prefs.edit();
		editor.putInt("app_ext_db_version_key", 2);
		// Returns the commit result, so the caller can tell whether version 2 was persisted.
		return editor.commit();
	}

	/**
	 * Sets both check-time keys to one shared timestamp, but only the keys not yet stored, so
	 * repeated calls never move an existing time. After it runs, getThemeLastCheckTime and
	 * getCloudmanLastCheckTime return that fixed time instead of the current clock.
	 */
	public static void initCheckTimes(Context context) {
		SharedPreferences prefs = getPrefs(context);
		Editor edit = prefs.edit();
		boolean commit = false;
		long currentTimeMillis = System.currentTimeMillis();
		if (!prefs.contains("theme_last_check_time")) {
			edit.putLong("theme_last_check_time", currentTimeMillis);
			commit = true;
		}
		if (!prefs.contains("cloudman_last_check_time")) {
			edit.putLong("cloudman_last_check_time", currentTimeMillis);
			commit = true;
		}
		// Commits only when at least one key was added, which skips a write when both keys already
		// exist.
		if(commit) edit.commit();
	}
	
	/**
	 * Sets the value that getIccChangedTo returns ahead of any service lookup.
	 */
	public static void setIccChangedTo(Context context, String iccid) {
		SharedPreferences prefs = AppPrefs2.getPrefs(context);
		prefs.edit().putString("icc_changed_to", iccid).commit();
	}

	/**
	 * A stored value wins. Otherwise the ICCID comes from the account service and is returned
	 * without being stored, so every call made while nothing is stored asks the service again. An
	 * unbound service raises AccountServiceDeadException. A RemoteException from the call is
	 * swallowed, and null is returned.
	 */
	public static String getIccChangedTo(Context context) {
		SharedPreferences prefs = AppPrefs2.getPrefs(context);
		String iccid = prefs.getString("icc_changed_to", null);
		if (iccid != null) {
			return iccid;
		}
		try {
			AccountServiceClient client = AccountServiceClient
					.getInstance(context);
			if (client.service == null) {
				throw new AccountServiceDeadException(client, "account service dead");
			}
			// The service is called only when no value is stored.
			iccid = client.service.getICCID();
		} catch (RemoteException e) {
		}
		return iccid;
	}
	
	/**
	 * Writes the flag read by isPushLockNeedDeleteEarly.
	 */
	public static void setPushLockNeedDeleteEarly(Context context, boolean needDeleteEarly){
		SharedPreferences prefs = getPrefs(context.getApplicationContext());
		prefs.edit().putBoolean("ctrip_lock_need_delete_early", needDeleteEarly).commit();
	}
	
	/**
	 * Overwrites the index read by getPushLockLastRequestIndex.
	 */
	public static void setPushLockLastRequestIndex(Context context, int lastRequestIndex){
		SharedPreferences prefs = getPrefs(context.getApplicationContext());
		prefs.edit().putInt("ctrip_lock_last_request_index", lastRequestIndex).commit();
	}
	
	/**
	 * Stores the name read by getPushLockWallpaper, whose default is also null.
	 */
	public static void setPushLockWallpaper(Context context, String wallpaper){
		SharedPreferences prefs = getPrefs(context.getApplicationContext());
		prefs.edit().putString("ctrip_lock_wallpaper", wallpaper).commit();
	}
	
	/**
	 * getSearchUri returns null until a URI is stored here.
	 */
	public static void setSearchUri(Context context, String uri){
		SharedPreferences prefs = getPrefs(context.getApplicationContext());
		prefs.edit().putString("search_uri", uri).commit();
	}
	
	public static String getSearchUri(Context context){
		SharedPreferences prefs = getPrefs(context.getApplicationContext());
		return prefs.getString("search_uri", null);
	}
	
	public static void setNextLockscreenIntervalTime(Context context, long intervalTime){
		SharedPreferences prefs = getPrefs(context.getApplicationContext());
		prefs.edit().putLong("next_lockscreen_interval_time", intervalTime).commit();
	}
	
	public static void setDefaultLockscreenIntervalTime(Context context, long intervalTime){
		SharedPreferences prefs = getPrefs(context.getApplicationContext());
		prefs.edit().putLong("default_lockscreen_interval_time", intervalTime).commit();
	}
	
	public static void setServersTime(Context context, long time) {
		SharedPreferences prefs = getPrefs(context.getApplicationContext());
		prefs.edit().putLong("serversTime", time).commit();
	}
	
	public static void setClearWordsTime(Context context, long time){
		SharedPreferences prefs = getPrefs(context.getApplicationContext());
		prefs.edit().putLong("clear_words_time", time).commit();
	}
	
	/**
	 * Returns 0 until setClearWordsTime stores a time.
	 */
	public static long getClearWordsTime(Context context){
		SharedPreferences prefs = getPrefs(context.getApplicationContext());
		return prefs.getLong("clear_words_time", 0L);
	}
	
	public static void setIgnoreUpgradeVer(Context context, int ver) {
		SharedPreferences prefs = getPrefs(context);
		prefs.edit().putInt("ignore_upgrade_ver", ver).commit();
	}

	/**
	 * Ignores a null folder type. The counter key is cloud_man_counter_ plus the folder type's
	 * string form. The commit happens before the total is read, so the pushed count includes the
	 * new value. Passing noSend as true stores the counter without pushing anything.
	 */
	public static void setCloudManCounter(Context context,
			FolderType folderType, int counter, boolean noSend) {
		if (folderType != null) {
			SharedPreferences prefs = AppPrefs2.getPrefs(context);
			prefs.edit()
					.putInt("cloud_man_counter_" + folderType, counter)
					.commit();
			if (!noSend) {
				TelecomTabActivity.sendPushCount(context,
						getCloudFileCountTotal(context));
			}
		}
	}

	/**
	 * Zeroes one counter and always pushes the recomputed total.
	 */
	public static void resetCloudManCounter(Context context, FolderType folderType) {
		setCloudManCounter(context, folderType, 0, false);
	}

	/**
	 * A null folder type, or a counter that was never set, reads as 0.
	 */
	public static int getCloudManCounter(Context context, FolderType folderType) {
		if (folderType != null) {
			SharedPreferences prefs = AppPrefs2.getPrefs(context);
			return prefs.getInt("cloud_man_counter_" + folderType, 0);
		}
		return 0;
	}

	/**
	 * 获取所有Cloud分类下的计数之和
	 */
	public static int getCloudFileCountTotal(Context context) {
		// Sums the counters of these nine folder types only, so a counter that setCloudManCounter
		// stores for any other type is left out. For example, PHOTO 3 and MUSIC 2 with the rest
		// unset give 5.
		FolderType[] foldertypes = new FolderType[] { FolderType.PHOTO,
				FolderType.MUSIC, FolderType.VIDEO, FolderType.DOCUMENT,
				FolderType.LOCKER, FolderType.THEME, FolderType.OTHERS,
				FolderType.SHARED_FILE, FolderType.PUBLIC };
		int countTaotal = 0;
		SharedPreferences prefs = AppPrefs2.getPrefs(context);
		for (FolderType folderType : foldertypes) {
			countTaotal += prefs.getInt("cloud_man_counter_"
					+ folderType, 0);
		}
		return countTaotal;
	}
	
	/**
	 * 获取新的item的更新时间
	 */
	public static long getNewItemCounterUpdateTime(Context context) {
		SharedPreferences prefs = AppPrefs2.getPrefs(context);
		// Returns -1 until a time is stored; no setter for this key is in this class.
		return prefs.getLong("new_item_counter_update_time", -1);
	}

	/**
	 * Stores the value as given; getFancyHotWordsUpdateTimes returns 0 until it is set.
	 */
	public static void setFancyHotWordsUpdateTimes(Context context, int hour) {
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		prefs.edit().putInt("fancy_hot_words_update_times", hour)
				.commit();
	}

	public static int getFancyHotWordsUpdateTimes(Context context) {
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		return prefs.getInt("fancy_hot_words_update_times", 0);
	}
	
	/**
	 * The hour and the date of the words update are kept under two separate keys, the date as a
	 * string in whatever form the caller supplies.
	 */
	public static void setUpdateWordsTimeHour(Context context, int hour){
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		prefs.edit().putInt("update_words_time_hour", hour).commit();
	}
	
	public static void setUpdateWordsTimeHourDate(Context context, String date){
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		prefs.edit().putString("update_words_time_hour_date", date).commit();
	}
	
	public static void clearFirstUpdateWordsEasou(Context context){
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		prefs.edit().putBoolean("first_update_words_easou", false).commit();
	}
	
	/**
	 * Reads true until the matching clear method above stores false.
	 */
	public static boolean isFirstUpdateWordsEasou(Context context){
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		return prefs.getBoolean("first_update_words_easou", true);
	}
	
	/**
	 * Writes the upload flag read by isAdvertReportThemestyleUploading, which defaults to false.
	 */
	public static void setAdvertReportThemestyleUploading(Context context,boolean uploading){
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		prefs.edit().putBoolean("advert_report_themestyle_isUploading", uploading).commit();
	}
	
	/**
	 * The show, click and cycle-time limits are read back by the three getters below, each
	 * returning 0 until set.
	 */
	public static void setAdvertReportShowMax(Context context,int max){
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		prefs.edit().putInt("advert_report_show_max", max).commit();
	}
	
	public static void setAdvertReportClickMax(Context context,int max){
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		prefs.edit().putInt("advert_report_click_max", max).commit();
	}
	
	public static void setAdvertReportCycleTimeMax(Context context,long max){
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		prefs.edit().putLong("advert_report_cycle_time_max", max).commit();
	}
	
	public static int getAdvertReportShowMax(Context context){
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		return prefs.getInt("advert_report_show_max", 0);
	}
	
	public static int getAdvertReportClickMax(Context context){
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		return prefs.getInt("advert_report_click_max", 0);
	}
	
	public static long getAdvertReportCycleTimeMax(Context context){
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		return prefs.getLong("advert_report_cycle_time_max", 0);
	}
	
	public static boolean isAdvertReportThemestyleUploading(Context context){
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		return prefs.getBoolean("advert_report_themestyle_isUploading", false);
	}
	
	public static void setAdvertReportThemestyleShowTime(Context context,int showTime){
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		prefs.edit().putInt("advert_report_themestyle_showTime", showTime).commit();
	}
	
	public static void setAdvertReportThemestyleFlushTime(Context context,long flushTime){
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		prefs.edit().putLong("advert_report_themestyle_flushTime", flushTime).commit();
	}
	
	/**
	 * The noticeboard and pushcenter flush times are read back by the two getters below, each
	 * returning 0 until set.
	 */
	public static void setAdvertReportNoticeboardFlushTime(Context context,long flushTime){
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		prefs.edit().putLong("advert_report_noticeboard_flushTime", flushTime).commit();
	}
	
	
	public static void setAdvertReportPushcenterFlushTime(Context context,long flushTime){
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		prefs.edit().putLong("advert_report_pushcenter_flushTime", flushTime).commit();
	}
	
	public static long getAdvertReportNoticeboardFlushTime(Context context){
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		return prefs.getLong("advert_report_noticeboard_flushTime", 0);
	}
	
	public static long getAdvertReportPushcenterFlushTime(Context context){
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		return prefs.getLong("advert_report_pushcenter_flushTime", 0);
	}
	
	public static void setAdvertReportThemestyleCount(Context context,int count){
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		prefs.edit().putInt("advert_report_themestyle_count", count).commit();
	}
	
	public static void setAdvertReportNoticeboardCount(Context context,int count){
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		prefs.edit().putInt("advert_report_noticeboard_count", count).commit();
	}
	
	public static void setAdvertReportPushcenterCount(Context context,int count){
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		prefs.edit().putInt("advert_report_pushcenter_count", count).commit();
	}
	
	/**
	 * Writes the id read by getNoticeboardLastId near the top of the class.
	 */
	public static void setAdvertReportNoticeboardLastId(Context context,long lastId){
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		prefs.edit().putLong("advert_report_noticeboard_lastid", lastId).commit();
	}
	
	/**
	 * Writes the id read by getPushcenterLastId.
	 */
	public static void setAdvertReportPushcenterLastId(Context context,long lastId){
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		prefs.edit().putLong("advert_report_pushcenter_lastid", lastId).commit();
	}
	
	/**
	 * Writes the times read by getNoticeboardNextTime and, in the next method,
	 * getPushcenterNextTime.
	 */
	public static void setAdvertReportNoticeboardNextTime(Context context,long nextTime){
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		prefs.edit().putLong("advert_report_noticeboard_next_time", nextTime).commit();
	}
	
	public static void setAdvertReportPushcenterNextTime(Context context,long nextTime){
		SharedPreferences prefs = AppPrefs2.getPrefs(context.getApplicationContext());
		prefs.edit().putLong("advert_report_pushcenter_next_time", nextTime).commit();
	}
}
