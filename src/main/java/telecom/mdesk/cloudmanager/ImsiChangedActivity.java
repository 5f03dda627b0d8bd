/*
 * Runs the SIM-change check as an activity the user cannot back out of. startCheck launches it
 * with the check action and posts a delayed retry message to a shared static handler, and each
 * live instance registers itself on that handler. When the IMSI is reported changed and a crypt
 * safe password is set, it hands a pattern-check intent to the parent's handleIntent; otherwise it
 * finishes with success. finishWithResult marks the check done and drops pending retry messages on
 * success or cancel (code 100), shows an error dialog for any other result, and stopping before
 * completion posts an immediate retry.
 */
package telecom.mdesk.cloudmanager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.component.LegacyDialogBuilder;
import telecom.mdesk.sync.SyncronizeService;
import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.UserSettings;

public class ImsiChangedActivity extends CloudSafeManagerActivity {

	/**
	 * Shared by every instance and the static helpers; onCreate points lockerActivity at the
	 * current instance and onDestroy clears it.
	 */
	static LockerRetryHandler handler = new LockerRetryHandler();

	/**
	 * Posts a what-1 message carrying the Context resolved from ServiceLocator as obj and the
	 * retry intent, which may be null, under the retry extra key. finishWithResult removes what-1
	 * messages, so a finished check drops any pending retry.
	 */
	private static void scheduleRetry(long delay, Intent retryIntent) {
		Message message = new Message();
		message.what = 1;
		message.obj = ServiceLocator.resolve(Context.class);
		Bundle b = new Bundle();
		b.putParcelable("telecom.mdesk.cloudmanager.EXTRA_RETRY_INTENT", retryIntent);
		message.setData(b);
		handler.sendMessageDelayed(message, delay);
	}

	public static void startCheck(Context context) {
		Intent intent = new Intent("telecom.mdesk.cloudmanager.ACTION_CHECKIMSI");
		intent.setClass(context, ImsiChangedActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		launchWithRetry(context, intent);

		Logger.debug("safe_man", "start ImsiChangedActivity");
	}

	/**
	 * 启动 ImsiChangedActivity，并安排好重试
	 */
	public static void launchWithRetry(Context context, Intent intent) {
		context.startActivity(intent);
		// The retry is queued 5000 ms after the launch, whether or not the activity has started by
		// then.
		scheduleRetry(5000L, intent);
	}

	/**
	 * handleIntent2 maps this cancel action to result 100, which finishes without starting the
	 * sync callback.
	 */
	public static void cancelCheck(Context context) {
		Intent intent = new Intent("telecom.mdesk.cloudmanager.ACTION_CANCEL_CHECKIMSI");
		intent.setClass(context, ImsiChangedActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);
	}

	/**
	 * Set in onCreate, onStart and onNewIntent and cleared in onStop, so it tracks whether the
	 * screen is showing; read through isActive.
	 */
	boolean active = false;
	/**
	 * Becomes true only in finishWithResult for RESULT_OK or 100; after that onStop stops posting
	 * retries and onNewIntent just finishes.
	 */
	boolean checkDone;

	@Override
	public void onBackPressed() {
		// Back is swallowed so the check cannot be left without a result.
		return;
	}

	/**
	 * A null intent finishes at once; an action that is neither check nor cancel is ignored and
	 * the activity stays open.
	 */
	private void handleIntent2(Intent intent) {
		if (intent == null) {
			finish();
		} else {
			String action = intent.getAction();
			if ("telecom.mdesk.cloudmanager.ACTION_CHECKIMSI".equals(action)) {
				boolean changed = AppPrefs2.isImsiChanged(this);
				String safePass = UserSettings.getCryptSafePass(this);
				// Both conditions must hold: an unchanged IMSI, or a changed one with an empty
				// password, counts as passed and finishes with RESULT_OK.
				if (changed && !TextUtils.isEmpty(safePass)) {
					Toast.makeText(this, StringResourceIds.cloud_safe_sim_changed,
							Toast.LENGTH_LONG).show();
					// 发现 sim 卡变化，先解手势
					Intent action2 = new Intent();
					action2.setAction("telecom.mdesk.cloudmanager.ACTION_CHECK_PATTERN");
					action2.putExtra("telecom.mdesk.cloudmanager.EXTRA_COMPARE_PASS", safePass);
					action2.putExtra("telecom.mdesk.cloudmanager.EXTRA_INPUT_MD5CRYPT", true);
					action2.putExtra("telecom.mdesk.cloudmanager.EXTRA_ACCOUNT_INFO",
							CloudManagerActivity.getAccountDescription(this));
					// Goes to the parent's handleIntent rather than handleIntent2; since
					// finishWithResult is overridden here, any result the parent reports through
					// it lands in this class.
					super.handleIntent(action2);
				} else {
					finishWithResult(RESULT_OK, null);
				}
			} else if ("telecom.mdesk.cloudmanager.ACTION_CANCEL_CHECKIMSI".equals(action)) {
				finishWithResult(100, null);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler.lockerActivity = this;
		active = true;
		handleIntent2(getIntent());
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// Dialog id 1 is shown for every result other than RESULT_OK and 100; it cannot be
		// cancelled and its retry button has no listener.
		case 1:
			LegacyDialogBuilder builder = new LegacyDialogBuilder(this);
			builder.setTitle(StringResourceIds.telecom_manager);
			builder.setIcon(DrawableRes.ic_launcher_phone_manager);
			builder.setMessage(StringResourceIds.cloud_safe_tip_maze_input_error);
			builder.setPositiveButton(StringResourceIds.cloud_safe_retry, null);
			builder.setCancelable(false);
			dialog = builder.create();
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the reference stops the static handler from holding a destroyed activity.
		handler.lockerActivity = null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		active = true;
		// Once the check has completed, a new intent only closes the activity.
		if (checkDone)
			finish();// finish after locker succeeded
		else
			handleIntent2(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		active = true;
		Logger.debug("safe_man", "ImsiChangedActivity Started");
	}

	@Override
	protected void onStop() {
		super.onStop();

		active = false;
		if (!checkDone) {
			// Zero delay and a null retry intent: leaving the screen before the check is done
			// posts an immediate what-1 message.
			scheduleRetry(0L, null);
		}
		Logger.debug("safe_man", "ImsiChangedActivity Stopped");
	}

	@Override
	protected void finishWithResult(int result, Intent intent) {
		if (result == RESULT_OK) {
			// Success also starts SyncronizeService with a callback intent built with code 57.
			startService(SyncronizeService.buildCallbackIntent(this, null,
					57, 0, 0L));
			checkDone = true;
			handler.removeMessages(1);
			finish();
		} else if (result == 100) {
			checkDone = true;
			handler.removeMessages(1);
			finish();
		} else {
			showDialog(1);
		}
	}

	final boolean isActive() {
		return active;
	}

	final boolean isCheckDone() {
		return checkDone;
	}
}
