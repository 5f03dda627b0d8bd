/*
 * Decides when to remind the user to open the home screen, the manager screen and the theme shop,
 * and posts those reminders as notifications. All state lives in app preferences under the keys in
 * the maps below, indexed by the CHECK_ ids: a last time, an interval and an on/off switch per
 * check. fetchCheckSettings pulls intervals and switches from the server at most once per settings
 * interval, the mark*Visited methods reset a screen's last time, and notifyIfDue compares each
 * last time with its interval behind the CHECK_ALL gate. Missing times and intervals are written
 * with defaults on first read, so on a fresh install the first check is not due.
 */
package telecom.mdesk.checkremind;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.utils.AppPrefs;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.PhoneUtils;
import telecom.mdesk.utils.FormatUtils;
import telecom.mdesk.utils.http.Response;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.data.DataTypeChecker;
import telecom.mdesk.utils.http.data.DataException;
import telecom.mdesk.utils.http.ApiErrorException;

final class CheckVisitManager {

	/**
	 * Check ids are the keys into the maps below, and notifyIfDue passes each one as the request
	 * code of its PendingIntent.
	 */
	private static final int CHECK_ALL = 2701383;
	private static final int CHECK_SETTINGS = 2701384;
	private static final int CHECK_HOME = 2701385;
	private static final int CHECK_MANAGER = 2701386;
	private static final int CHECK_THEME_SHOP = 2701387;
	private static final int CHECK_UIM_CHANGE = 2701388;

	/**
	 * Each screen is posted under one fixed id, so a newer reminder replaces the one still shown
	 * for that screen.
	 */
	private static final int NOTIFICATION_ID_VISIT_LAUNCHER = 200001;
	private static final int NOTIFICATION_ID_VISIT_MANAGER = 200002;
	private static final int NOTIFICATION_ID_VISIT_THEME_SHOP = 200003;

	/** One day. */
	private static final long CHECK_INTERVAL_DEFAULT = 86400000L;
	/** Fifteen days. */
	private static final long LAUNCHER_INTERVAL_DEFAULT = 1296000000L;

	private Context context;
	private static CheckVisitManager instance;
	
	/**
	 * Order in which notifyIfDue walks the checks; CHECK_ALL and CHECK_SETTINGS are listed but
	 * skipped there.
	 */
	public static final List<Integer> checkIds = Arrays.asList(CHECK_ALL,CHECK_SETTINGS,CHECK_HOME,CHECK_MANAGER,CHECK_THEME_SHOP);
	/**
	 * Preference keys for intervals in milliseconds; a missing value reads as -1 and is then
	 * replaced by a default.
	 */
	public static final Map<Integer,String> intervalKeys = mapOf(
			CHECK_ALL,"interval_check",
			CHECK_SETTINGS,"interval_get_setting",
			CHECK_HOME,"interval_launcher",
			CHECK_MANAGER,"interval_manager",
			CHECK_THEME_SHOP,"interval_themeshop");
	public static final Map<Integer,String> timeKeys = mapOf(
			CHECK_ALL,"time_check",
			CHECK_SETTINGS,"time_get_switch",
			CHECK_HOME,"time_launcher",
			CHECK_MANAGER,"time_manager",
			CHECK_THEME_SHOP,"time_themeshop");
	/**
	 * CHECK_SETTINGS has no switch key, so getSwitch always reports it on and the settings fetch
	 * cannot be switched off remotely.
	 */
	public static final Map<Integer,String> switchKeys = mapOf(
			CHECK_ALL,"switch_check",
			CHECK_HOME,"switch_launcher",
			CHECK_MANAGER,"switch_manager",
			CHECK_THEME_SHOP,"switch_themeshop");
	/**
	 * Only the three screen reminders have notification ids; notifyIfDue posts nothing for an id
	 * missing here.
	 */
	public static final Map<Integer,Integer> notificationIds = mapOf(
			CHECK_HOME,NOTIFICATION_ID_VISIT_LAUNCHER,
			CHECK_MANAGER,NOTIFICATION_ID_VISIT_MANAGER,
			CHECK_THEME_SHOP,NOTIFICATION_ID_VISIT_THEME_SHOP);
	
	
	

	private CheckVisitManager(Context context) {
		// Keeps the application context, so the singleton does not hold on to an activity passed
		// in; the first caller's context is kept for the life of the process.
		this.context = context.getApplicationContext();
	}
	
	public static synchronized CheckVisitManager getInstance(Context context) {
		if (instance == null) {
			instance = new CheckVisitManager(context);
		}
		return instance;
	}
	
	/**
	 * Mark that a HOME screen has been visited.Affects the notification
	 * intervals.
	 */
	public final void markLauncherVisited() {
		// Only these mark methods reset a screen's clock; notifyIfDue leaves it, so an unvisited
		// screen is reminded again in each CHECK_ALL window.
		setLastTime(CHECK_HOME,System.currentTimeMillis());
	}

	/**
	 * Mark that the manager screen has been visited.Affects the
	 * notification intervals.
	 */
	public final void markManagerVisited() {
		setLastTime(CHECK_MANAGER,System.currentTimeMillis());
	}

	/**
	 * Mark that the Theme Shop screen has been visited.Affects the notification
	 * intervals.
	 */
	public final void markThemeShopVisited() {
		setLastTime(CHECK_THEME_SHOP,System.currentTimeMillis());
	}

	/**
	 * Posts one notification per due reminder, but only once the CHECK_ALL interval has passed.
	 * The CHECK_ALL time is set to now once the reminders ran, so the next window counts from that
	 * pass; a call before the interval has passed leaves it.
	 */
	public final void notifyIfDue() {
		// With CHECK_ALL switched off, or its interval (one day by default) not yet passed,
		// nothing is posted and the CHECK_ALL time stays as it is.
		if (!isCheckDue(CHECK_ALL)){
			return;
		}
		for (int id : checkIds) {
			if (!isCheckDue(id)) {
				continue;
			}
			String title = null;
			String tickerText = null;
			String message = null;
			int icon = 0;
			switch (id) {
			case CHECK_ALL:
			case CHECK_SETTINGS:
				// This continue acts on the for loop, so the gate and the settings check never
				// produce a notification.
				continue;
			case CHECK_HOME:
				icon = DrawableRes.ic_launcher_home;
				message = context.getString(StringResourceIds.check_to_visit_launcher);
				// The day count comes from this screen's own last visit: a last visit 16.5 days
				// ago puts 16 in the title.
				tickerText = title = context.getString(StringResourceIds.check_need_visit_launcher, daysSinceLastCheck(id));
				break;
			case CHECK_MANAGER:
				icon = DrawableRes.ic_launcher_phone_manager;
				message = context.getString(StringResourceIds.check_to_visit_manager);
				tickerText = title = context.getString(StringResourceIds.check_need_visit_manager, daysSinceLastCheck(id));
				break;
			case CHECK_THEME_SHOP:
				icon = DrawableRes.ic_launcher_theme_shop;
				message = context.getString(StringResourceIds.check_to_visit_themeshop);
				tickerText = title = context.getString(StringResourceIds.check_need_visit_themeshop, daysSinceLastCheck(id));
				break;
			}
			
			Logger.info("CheckVisitManager", "显示通知"+timeKeys.get(id));
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(icon, tickerText, System.currentTimeMillis());
			Intent intent = new Intent();
			switch (id) {
			case CHECK_HOME:
				intent.setAction("telecom.mdesk.action.check.visit.launcher.activity");
				break;
			case CHECK_MANAGER:
				intent.setAction("telecom.mdesk.action.check.visit.manager.activity");
				break;
			case CHECK_THEME_SHOP:
				intent.setAction("telecom.mdesk.action.check.visit.themeshop.activity");
				break;
			case CHECK_UIM_CHANGE:
				intent.setAction("telecom.mdesk.action.change.uim.activity");			
				break;
			}
			PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
			notification.setLatestEventInfo(context, title, message, pendingIntent);
			// FLAG_AUTO_CANCEL removes the notification when the user taps it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			Integer notifyId = notificationIds.get(id);
			if (null != notifyId) {
				nm.notify(notifyId, notification);
			}
		}
		// The gate time is stamped only after the loop, so the next window counts from this pass;
		// per-screen times are not touched here.
		setLastTime(CHECK_ALL,System.currentTimeMillis());
	}
	
	/**
	 * Due means switched on and strictly more than the interval passed since the last time.
	 * Example: home interval fifteen days, last visit at day 0: exactly at day 15 not due, a
	 * moment later due. Reading has side effects, since a missing last time is stored as now and a
	 * missing interval as its default.
	 */
	private boolean isCheckDue(int id) {
		boolean result = false;
		if (getSwitch(id)) {
			long lastTime = getLastTime(id);
			long millisPassed = System.currentTimeMillis() - lastTime;
			long interval = 0;
			// No server value writes the CHECK_SETTINGS interval, so once stored it stays at the
			// one-day default.
			String key = intervalKeys.get(id);
			if (null != key) {
				interval = AppPrefs.getPrefs(context).getLong(key, -1);
				if (interval == -1) {
					interval = setInterval(id,0);
				}
				Logger.info("CheckVisitManager", "获取 检查间隔--" + key + ":" + interval / DateUtils.DAY_IN_MILLIS + "天");
			}

			result = millisPassed > interval;
			
		}
		Logger.info("CheckVisitManager", "检查时间到了么:"+timeKeys.get(id)+":"+result);
		return result;
	}

	/**
	 * A key with no value, or one readable as a long, is rewritten as true and reported on; only
	 * when the read as a long throws does the stored boolean decide. An id without a switch key is
	 * always on.
	 */
	private boolean getSwitch(int id) {
		boolean result = true;;
		String key = switchKeys.get(id);
		if(null != key){			
			try {
				AppPrefs.getPrefs(context).getLong(key, 0);
				setSwitch(id,true);
			} catch (Exception e) {
				result = AppPrefs.getPrefs(context).getBoolean(key, true);
				Logger.info("CheckVisitManager", "开关数据存在"+key+":"+result);
			}
			Logger.info("CheckVisitManager", "获取 检查开关--" + key + ":" + result);
		}
		return result;
	}
	
	/**
	 * Returns the requested value, not whether the commit succeeded; an id without a switch key
	 * stores nothing.
	 */
	private boolean setSwitch(int id,boolean newSwitch){
		String key = switchKeys.get(id);
		if(null != key){
			boolean result =  AppPrefs.getPrefs(context).edit().putBoolean(key, newSwitch)
					.commit();
			Logger.info("CheckVisitManager", "设置 检查开关--" + key+ ":"+newSwitch + "设置是否成功:"+result);
		}
		return newSwitch;
	}

	
	/**
	 * Any value under one day, zero and negatives included, is replaced: one day for CHECK_ALL and
	 * CHECK_SETTINGS, fifteen days for the screens. A server interval of one hour for the home
	 * screen is therefore stored as 1296000000. Returns the value stored, or the input unchanged
	 * for an id without a key.
	 */
	private long setInterval(int id, long newInterval) {
		String key = intervalKeys.get(id);
		if ((null != key)) {
			if (newInterval < DateUtils.DAY_IN_MILLIS) {
				if (id == CHECK_ALL || id == CHECK_SETTINGS) {
					newInterval = CHECK_INTERVAL_DEFAULT;
				} else {
					newInterval = LAUNCHER_INTERVAL_DEFAULT;
				}
			}
			boolean result =  AppPrefs.getPrefs(context).edit().putLong(key, newInterval)
					.commit();
			Logger.info("CheckVisitManager", "设置 检查间隔--" + key+ ":"+newInterval/DateUtils.DAY_IN_MILLIS+"设置是否成功:"+result);
		}
		return newInterval;
	}

	/**
	 * Get the last check or visit time for the given id.If there is none in the
	 * SharedPreferences, the current time will be set as the last check.
	 * 
	 * @return the time in milliseconds, or 0 if the id has no time key.
	 */
	private long getLastTime(int id) {
		long time = 0;
		String key = timeKeys.get(id);
		if (null != key) {
			time = AppPrefs.getPrefs(context).getLong(key, -1);
			// -1 marks a missing value; storing now means a new install's first span counts from
			// this read.
			if (time == -1) {
				time = setLastTime(id,System.currentTimeMillis());
			}
			Logger.info("CheckVisitManager", "获取 最后一次 检查或访问时间--" + key + ":"+FormatUtils.formatDateTimeSeconds(time));
		}
		return time;
	}

	/**
	 * @return the LastCheck timestamp
	 */
	private long setLastTime(int id,long milliSeconds) {
		String key = timeKeys.get(id);
		if ((null != key)) {
			boolean result =  AppPrefs.getPrefs(context).edit().putLong(key, milliSeconds)
					.commit();
			Logger.info("CheckVisitManager", "设置 last 检查或访问时间--" + key+ ":"+FormatUtils.formatDateTimeSeconds(milliSeconds) + "设置是否成功:"+result);
		}
		return milliSeconds;

	}

	/**
	 * Return the days since the last check.If no check exists,last check is
	 * set to now.
	 * 
	 * @return the number of days since the last check.
	 */
	private long daysSinceLastCheck(int id) {
		long days = 0;
		String key = timeKeys.get(id);
		if (null != key) {
			long now = System.currentTimeMillis();
			// Integer division rounds a positive span down: 47 hours gives 1 day.
			days = (now - getLastTime(id))
					/ DateUtils.DAY_IN_MILLIS;
			Logger.info("CheckVisitManager", "获取 上一次检查到现在的天数--" + key + ":" + days);
		}
		return days;
	}
	
	
	/**
	 * Runs only when online and the one-day settings interval has passed. The settings time is
	 * stamped on any response with rcd 0, even when its data is not a CheckSettingModel; a
	 * non-zero rcd, ApiErrorException or DataException leaves it, so the next call tries again.
	 */
	public final void fetchCheckSettings() {
		if (PhoneUtils.isNetworkConnected(context) && isCheckDue(CHECK_SETTINGS)) {
			try {
				ServerClient serverClient = ServiceLocator.resolve(ServerClient.class);
		        
				Response response = ServerRequests.post(serverClient, "get check interval", null);
				if (response.getRcd().intValue() == 0) {
					CheckSettingModel remoteSetting = DataTypeChecker.checkInstance(response.getData(), CheckSettingModel.class);
					if (null != remoteSetting) {
						Logger.info("CheckVisitManager", "使用网络端数据设置检查参数:" + remoteSetting.toString());						
						// Server intervals pass through setInterval, so values under a day fall
						// back to fifteen days.
						setInterval(CHECK_HOME,remoteSetting.getDesktopInterval());
						setInterval(CHECK_MANAGER,remoteSetting.getBackupInterval());
						setInterval(CHECK_THEME_SHOP,remoteSetting.getThemeInterval());
						// Switching CHECK_ALL off makes notifyIfDue return at once for every
						// screen.
						setSwitch(CHECK_ALL,remoteSetting.isAllCheck());
						setSwitch(CHECK_HOME,remoteSetting.isDesktopCheck());
						setSwitch(CHECK_MANAGER,remoteSetting.isBackupCheck());
						setSwitch(CHECK_THEME_SHOP,remoteSetting.isThemeCheck());
					}
					setLastTime(CHECK_SETTINGS, System.currentTimeMillis());
				}
			} catch (ApiErrorException e) {
				e.printStackTrace();
			} catch (DataException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads arguments as key, value pairs: five arguments give pairCount 2, so the last one is
	 * dropped, and fewer than two give an immutable empty map. The raw map lets one mixed list of
	 * Objects fill any Map<K,T>.
	 */
	private static<K,T> Map<K,T> mapOf(Object... keyValuePairs){
		Map map;
		if(null == keyValuePairs || keyValuePairs.length < 2){
			map = Collections.emptyMap();
		}else{
			map = new HashMap<Object, Object>();
			int pairCount = keyValuePairs.length / 2;
			for (int i = 0; i < pairCount *2; i+=2) {
				map.put(keyValuePairs[i], keyValuePairs[i+1]);
			}
		}
		
		return map;
		
	}
	
}
