/*
 * Posts and updates one status-bar notification for a task's progress, under a fixed notification
 * id. Each onUpdate builds a fresh notification from the task's state (0 to 4): title from
 * NotificationTexts, a progress bar and percent, ongoing or auto-cancel behaviour, and one-time
 * sounds, toasts and a ticker. One-shot flags ensure each sound or toast happens once per
 * notifier. After cancel, later updates are ignored. Subclasses can change what is shown through
 * createFlags, createContentIntent and buildNotification.
 */
package telecom.mdesk.utils;

import org.apache.commons.lang3.StringUtils;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import telecom.mdesk.DrawableRes;

public class ProgressNotifier extends ProgressAdapter {

	private Context context;

	protected final TaskProgress task;
	private NotificationTexts texts;

	/**
	 * Set in the constructor and replaced by each build. In foreground mode its contentView is
	 * checked by the next build.
	 */
	Notification notification;

	final int notificationId;

	final String tag = ProgressNotifier.class.getSimpleName();

	private NotificationManager notificationManager;

	/**
	 * One-shot flags: each becomes true on first use, so the matching sound, toast or ticker is
	 * not repeated for this notifier.
	 */
	private boolean soundPlayed;
	private boolean cancelled = false;
	private boolean foregroundMode = false;
	private boolean finishSoundPlayed = false;
	private boolean tickerShown = false;
	/**
	 * True until the first update. The first build stamps whenTime and may show the start toast,
	 * and onUpdate then clears it so later builds keep the same time.
	 */
	boolean showTimestamp = true;
	long whenTime = -1L;

	private void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public ProgressNotifier(Context context, TaskProgress task) {
		// Uses the task's id as the notification id.
		this(context, task, task.id);
	}

	public ProgressNotifier(Context context, TaskProgress task, int notificationId) {
		super();
		this.task = task;
		this.notificationId = notificationId;
		this.texts = new NotificationTexts(context);
		texts.setBaseTitle(task.title);
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.context = context;
		this.notification = new Notification();
	}

	/**
	 * Hook for subclasses. Null keeps whichever content intent was set earlier in the build.
	 */
	public PendingIntent createContentIntent() {
		return null;
	}

	@Override
	protected final void onUpdate(TaskProgress task) {
		// Once cancelled, updates return early so the notification is not posted again.
		if (cancelled) {
			return;
		}

		Notification n = buildNotification(this.notification, task);
		if (n != null) {
			notificationManager.notify(notificationId, n);
		}
		showTimestamp = false;
	}

	protected ProgressDisplayFlags createFlags(TaskProgress progress) {
		return new ProgressDisplayFlags(this, true, false, true);
	}

	protected Notification buildNotification(Notification n, TaskProgress progress) {
		Notification.Builder builder = new Notification.Builder(context);

		// The progress's own intent wins, with the IntentFactory default used otherwise.
		if(progress.pendingIntent != null)
			builder.setContentIntent(progress.pendingIntent);
		else
			builder.setContentIntent(IntentFactory.createDefaultPendingIntent(context));

		int state = progress.state;

		String progressString = progress.progressPercent + "%";
		// In foreground mode at state 4, only the bar, info and text are set, and only when the
		// previous notification has a contentView. Title, icon, time, sound and toasts are skipped
		// and the result returns early.
		if (foregroundMode && state == 4) {
			if (n.contentView != null) {
				builder.setProgress(100, progress.progressPercent, false);
				builder.setContentInfo(progressString);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					builder.setContentText(progressString);
				} else {
					builder.setContentText("");
				}
			}
			this.notification = builder.getNotification();
			return this.notification;
		}

		ProgressDisplayFlags flags = createFlags(progress);

		if (flags.showTitle) {
			builder.setContentTitle(getTitle());
		}

		if (flags.showProgress) {
			// State 0 shows an indeterminate bar.
			boolean indeterminate = state == 0;
			builder.setProgress(100, progress.progressPercent, indeterminate);
			// Before Honeycomb the percent goes into the content text; later versions leave the
			// text empty.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				builder.setContentText(progressString);
			} else {
				builder.setContentText("");
			}
		}

		if (flags.showInfo) {
			builder.setContentInfo(progressString);
		}

		// Applied after the progress step, so when both flags are on the message replaces the
		// percent text.
		if (flags.showText) {
			builder.setContentText(progress.message);
		}

		// Defaults and ticker are reset here, so only the state branches below can turn sound or a
		// ticker on.
		builder.setDefaults(0);
		builder.setTicker(null);

		if (showTimestamp) {
			whenTime = System.currentTimeMillis();
			if (texts.showStartToast) {
				showToast(texts.getStartMessage());
			}
		}
		builder.setWhen(whenTime);

		// States 0 to 2 are ongoing. State 3 auto-cancels unless in foreground mode. State 4
		// auto-cancels only when the progress carries no pending intent.
		if (state == 0 || state == 1 || state == 2) {
			builder.setOngoing(true);
		} else if (state == 3 && !foregroundMode) {
			builder.setAutoCancel(true);
		} else if (state == 4) {
			builder.setAutoCancel(progress.pendingIntent == null);
		}

		// The first build in state 2 plays the default sound and, if enabled, toasts
		// progress.message.
		if (state == 2 && !soundPlayed) {
			soundPlayed = true;
			builder.setDefaults(Notification.DEFAULT_SOUND);
			if (texts.showFailToast) {
				showToast(progress.message);
			}
		}

		// State 4 applies the subclass content intent when one is given. Outside foreground mode,
		// the first time it also plays the sound and may toast the succeed message.
		if (state == 4) {
			PendingIntent contentIntent = createContentIntent();
			if (contentIntent != null) {
				builder.setContentIntent(contentIntent);
			}
			if (!finishSoundPlayed && !foregroundMode) {
				finishSoundPlayed = true;
				builder.setDefaults(Notification.DEFAULT_SOUND);
				if (texts.showSucceedToast) {
					showToast(texts.getSucceedMessage());
				}
			}
		}

		if (state == 3 && !tickerShown) {
			tickerShown = true;

			String msg = progress.message;

			String failed = texts.getFailedMessage();
			// For example, failed message "Sync failed" and message "timeout" give the ticker
			// "Sync failed\ntimeout".
			msg = StringUtils.defaultString(failed) + "\n" + msg;

			builder.setTicker(msg);
			if (texts.showTickerToast) {
				showToast(msg);
			}
		}

		builder.setSmallIcon(DrawableRes.common_res_launcher_home_small);

		this.notification = builder.getNotification();
		return this.notification;
	}

	public final void cancel() {
		if (this.notification != null) {
			notificationManager.cancel(notificationId);
		}
		this.cancelled = true;
	}

	public final int getNotificationId() {
		return notificationId;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	@Deprecated
	public final void setBaseTitle(String title) {
		// Replaces texts with a copy before changing it, so the previous NotificationTexts object
		// stays as it was. The new title shows from the next update.
		this.texts = (NotificationTexts) this.texts.clone();
		texts.setBaseTitle(title);
	}

	public final String getTitle() {
		String title = null;

		TaskProgress progress = this.task;
		// Reads the state of this.task, not the progress passed to buildNotification. An unknown
		// state, or a null text, falls back to the task's title.
		switch (progress.state) {
		case 0:
			title = texts.getPendingText();
			break;
		case 1:
			title = texts.getBaseTitle();
			break;
		case 2:
			title = texts.getRunningText();
			break;
		case 3:
			title = texts.getWaitingText();
			break;
		case 4:
			title = texts.getIdleText();
			break;
		default:
			break;
		}
		if (title == null) {
			title = progress.title;
		}
		return title;
	}

	public final void setStartText(String start) {
		this.texts = (NotificationTexts) this.texts.clone();
		texts.setStartText(start);
	}

	public final void setSucceedText(String succeed) {
		this.texts = (NotificationTexts) this.texts.clone();
		texts.setSucceedText(succeed);
	}

	@Override
	public final int getProgress() {
		return notificationId;
	}
}
