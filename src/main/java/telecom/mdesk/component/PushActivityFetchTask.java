/*
 * Fetches push activities from the server in the background and filters them against the activity
 * stored per type in preferences. Activities whose begin or end changed go to SyncronizeService
 * through onProgressUpdate, and new ones are stored along with their icons. Banners are downloaded
 * for every activity that survives the filter. Back on the main thread, onPostExecute schedules
 * the next request alarm using either the server's interval or a retry delay, shows the update
 * notification and reports startId back to the service.
 */
package telecom.mdesk.component;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import telecom.mdesk.push.BannerCache;
import telecom.mdesk.sync.SyncronizeService;
import telecom.mdesk.utils.AppPrefs;
import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.utils.EqualityCaches;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.StorageUtils;
import telecom.mdesk.utils.AppFlavor;
import telecom.mdesk.utils.http.ApiErrorException;
import telecom.mdesk.utils.http.Response;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerConfig;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.TelecomUserOnlyException;
import telecom.mdesk.utils.http.data.Array;
import telecom.mdesk.utils.http.data.PushQuestionInfo;
import telecom.mdesk.utils.http.data.TelecomActivity;
import telecom.mdesk.utils.http.data.TelecomActivityType;
import telecom.mdesk.utils.http.data.TelecomActivityWithInterval;

final class PushActivityFetchTask extends AsyncTask {
	final PushMessageService service;
	/**
	 * Passed to service.sendServiceMessage once the task finishes.
	 */
	private int startId;

	public PushActivityFetchTask(final PushMessageService service, int startId) {
		this.service = service;
		this.startId = startId;
	}

	/**
	 * Returns null if the post throws or rcd is not 0. Otherwise it returns the response object,
	 * with its activity list replaced by the filtered list.
	 */
	private TelecomActivityWithInterval fetchActivities() {
		ServerClient client = ServiceLocator.resolve(ServerClient.class);
		Logger.debug("PushMessageService", "start get push activity");
		TelecomActivityWithInterval activities = null;
		try {
			Response response = ServerRequests.post(client, "get push activity",
					new TelecomActivityType(0));

			if (response != null && response.getRcd() == 0) {
				activities = (TelecomActivityWithInterval) response.getData();
				// Without a list there is nothing to filter, so the response data is returned as
				// is.
				if (activities == null || activities.getActList() == null)
					return activities;

				Array array = activities.getActList();
				ArrayList<TelecomActivity> activityList = array.getContents(TelecomActivity.class);
				ArrayList<TelecomActivity> pushCenterActivities = new ArrayList<TelecomActivity>();
				for (Iterator<TelecomActivity> iter = activityList.iterator(); iter.hasNext();) {
					TelecomActivity act = iter.next();
					// Types 1, 2, 3 and 5 go on to the stored-activity comparison; type 4 is
					// filtered by version; any other type is dropped. Example: current version 120
					// and upgrade 121 keeps the activity unless the ignored version is 121 or
					// higher. A kept type 4 skips storing and icon download, but its banner is
					// still fetched below.
					if (act.getType() != 1 && act.getType() != 2 && act.getType() != 3
							&& act.getType() != 5) {
						// upgrade activities stay only for a newer, not ignored version
						if (act.getType() == 4) {
							int upgradeVersion = act.getVersioncode();
							int curVer = AppFlavor.DesktopCapability.getVersionCode();
							if (curVer >= upgradeVersion) {
								iter.remove();
							} else {
								int ignoreVersion = AppPrefs2.getIgnoreUpgradeVer(service.getApplicationContext());
								if (ignoreVersion >= upgradeVersion) {
									iter.remove();
								}
							}
							continue;
						} else {
							iter.remove();
							continue;
						}
					}
					boolean handleActivity = true;
					// Each type keeps at most one stored activity, read back here to decide
					// whether the received one is new.
					TelecomActivity curRunningAct = AppPrefs2.getTelecomActivity(service.getApplicationContext(), act.getType());
					if (curRunningAct != null) {
						Logger.debug("PushMessageService", "current running activity type:" + curRunningAct.getType() + " id:" + curRunningAct.getActivityId());
						Logger.debug("PushMessageService", "received activity type:" + act.getType() + " id:" + act.getActivityId());
						// A matching id and type means the activity is already known. It is
						// removed from the list whether or not it changed, so only its changed
						// schedule is forwarded, never a second icon download or banner.
						if (curRunningAct.getActivityId() == act.getActivityId() && curRunningAct.getType() == act.getType()) {
							boolean questNotChanged = true;
							// for questionnaire, check id of quest
							if (curRunningAct.getType() == 5 && act.getPushQuestInfo() != null) {
								PushQuestionInfo curRunningQuest = curRunningAct.getPushQuestInfo();
								PushQuestionInfo nextQuest = act.getPushQuestInfo();
								if (curRunningQuest == null || curRunningQuest.getQuestId() != nextQuest.getQuestId()) {
									questNotChanged = false;
								}
							}
							if (questNotChanged) {
								// Only a changed begin or end makes the known activity worth
								// re-storing and sending to the push center.
								if (!EqualityCaches.equalsLong(curRunningAct.getBegin(), (act.getBegin())) || !EqualityCaches.equalsLong(curRunningAct.getEnd(), act.getEnd())) {
									AppPrefs2.setTelecomActivity(service, act, act.getType());
									pushCenterActivities.add(act);
								}
								iter.remove();
								handleActivity = false;
							}
						}
					} else {
						// Without a stored activity, a questionnaire that lacks quest info cannot
						// be shown and is dropped.
						if (act.getType() == 5 && act.getPushQuestInfo() == null) {
							iter.remove();
							handleActivity = false;
						}
					}

					// New activities overwrite the stored one for their type. Icons are fetched
					// into the per-type backup file for every type except 3 and 5, and a failed
					// download does not stop the loop.
					if (handleActivity) {
						Logger.debug("PushMessageService", "should add activity to pushcenter type:" + act.getType() + " id:" + act.getActivityId());
						AppPrefs2.setTelecomActivity(service, act, act.getType());
						if (act.getType() != 3 && act.getType() != 5) {
							File file = StorageUtils.getIconBakFile(service, act.getType());
							try {
								client.downloadFile(ServerConfig.normalizeUrl(act.getIcon()), file);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}
					}

				}
				// Hands only the time-changed activities to onProgressUpdate on the main thread,
				// before the slower banner downloads.
				publishProgress(new ArrayList[] { pushCenterActivities });
				// Banners are fetched for every remaining activity, both new ones and kept
				// upgrades, with failures only logged.
				for (TelecomActivity act : activityList) {
					try {
						Logger.debug("PushMessageService", "download banner begin for type:" + act.getType() + " id:" + act.getActivityId());
						BannerCache.downloadBanner(service.getApplicationContext(), act.getBanner(), 3);
						Logger.debug("PushMessageService", "download banner successed for type:" + act.getType() + " id:" + act.getActivityId());
					} catch (Throwable e) {
						Logger.debug("PushMessageService", "banner load failed for:" + act.getBanner());
					}
				}
				// Writes the filtered list back, so showUpdateNotification in onPostExecute sees
				// only the survivors.
				array.setArray(activityList);
			}
		} catch (TelecomUserOnlyException e) {
			Logger.debug("PushMessageService", "get push activity failed", e);
		} catch (ApiErrorException e) {
			Logger.debug("PushMessageService", "get push activity failed", e);
		}
		return activities;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchActivities();
	}

	@Override
	protected final void onPostExecute(Object src) {
		// On success the server's interval is saved and reused. On failure with
		// service.requestTime at 0 or below, the counter is reset and the last saved interval is
		// used. Otherwise the type is one less than requestTime, e.g. 3 gives type 2, at now plus
		// 300000 ms.
		TelecomActivityWithInterval activities = (TelecomActivityWithInterval) src;
		super.onPostExecute(activities);
		final long now = System.currentTimeMillis();
		long interval;
		int requestType;

		if (activities != null) {
			requestType = 5;
			interval = activities.getInterval();
			AppPrefs.setLastPushMessageInterval(service, interval);
		} else {
			if (service.requestTime <= 0) {
				requestType = 5;
				service.resetRequestTime();
				interval = AppPrefs.getLastPushMessageInterval(service);
			} else {
				// retry after five minutes
				requestType = service.requestTime - 1;
				interval = 300000L;
			}
		}

		PendingIntent alarmIntent = PushMessageService.getRequestIntent(service, ServerRequests.randomId(), requestType);
		long nextTime = now + interval;
		// An RTC alarm fires on wall-clock time and does not wake the device.
		service.alarmManager.set(AlarmManager.RTC, nextTime, alarmIntent);
		Logger.debug("PushMessageService", "schedual next push at time:" + nextTime);
		// The scheduled time is stored in preferences as well as being handed to the alarm.
		AppPrefs.setNextPushMessageTime(service, nextTime);

		if (activities != null) {
			service.showUpdateNotification(activities);
		}
		// Runs on every path, success or failure, after the next alarm is set.
		service.sendServiceMessage(startId);
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		// Starts SyncronizeService only when the published list is non-empty, passing the
		// activities as a parcelable list extra.
		ArrayList<TelecomActivity>[] base = (ArrayList<TelecomActivity>[]) values;
		super.onProgressUpdate(base);
		if (base != null && base[0] != null) {
			ArrayList<TelecomActivity> acts = base[0];
			if (acts.size() > 0) {
				Intent intent = new Intent("telecom.mdesk.sync.ACTION_UPDATE_PUSHMESSAGES");
				intent.setClass(service, SyncronizeService.class);
				intent.putParcelableArrayListExtra("telecom.mdesk.sync.EXTRA_PUSH_MESSAGES", acts);
				service.startService(intent);
			}
		}

	}

}
