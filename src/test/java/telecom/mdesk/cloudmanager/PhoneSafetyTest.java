package telecom.mdesk.cloudmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import telecom.mdesk.ViewIds;
import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.localserver.Call;
import telecom.mdesk.localserver.CloudCommands;
import telecom.mdesk.localserver.CommandHandler;
import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.utils.Md5Utils;
import telecom.mdesk.utils.UserSettings;
import telecom.mdesk.widget.MazePasswordView;

/**
 * Phone safety from the cloud manager's menu (pattern, safe phone number) and on a SIM change.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneSafetyTest {
	@Rule
	public final CloudHost.Phone phone = new CloudHost.Phone();

	@Before
	public void setUp() throws Exception {
		CloudHost.signIn(phone.app, CloudHost.CARRIER_IMSI);
	}

	/** Draws a pattern through the given cells (0 to 15, row by row) with one finger. */
	static void draw(MazePasswordView maze, int... cells) {
		// the screen is laid out first
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(maze.getWidth() > 0);
		int w = maze.getWidth() / 4;
		int h = maze.getHeight() / 4;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			maze.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (cells[i] % 4) * w + w / 2f,
					(cells[i] / 4) * h + h / 2f, 0));
		}
		maze.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Builds the screen the activity started for a result and shows it. */
	static <T extends Activity> T open(Class<T> type, Activity from) {
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, started.intent).setup().visible().get();
	}

	static void returnResult(Activity from, Activity screen) {
		shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
	}

	@Test
	public void aPatternAndASafePhoneAreStoredOnTheServerAndTheSafePhoneIsTold() throws Exception {
		final CloudCommands.Account account = phone.server.cloud.accounts.get(CloudHost.CARRIER_IMSI);
		ActivityController<CloudManagerActivity> controller = Robolectric.buildActivity(CloudManagerActivity.class).setup()
				.visible();
		final CloudManagerActivity manager = controller.get();
		// no pattern yet: the manager asks for one
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
			}
		});
		final AlertDialog notSet = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Set a lock pattern first.", shadowOf(notSet).getMessage().toString());
		notSet.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause();
		CloudSafeManagerActivity maze = open(CloudSafeManagerActivity.class, manager);
		MazePasswordView view = (MazePasswordView) maze.findViewById(ViewIds.pattern_maze);
		// past the sample pattern
		maze.findViewById(ViewIds.cloud_drive_confirm_ok).performClick();
		draw(view, 0, 1, 2, 6);
		maze.findViewById(ViewIds.cloud_drive_confirm_ok).performClick();
		draw(view, 0, 1, 2, 6);
		maze.findViewById(ViewIds.cloud_drive_confirm_ok).performClick();
		assertTrue(maze.isFinishing());
		// the server is slow to store the pattern; the resume's read of the safe info comes after it
		final CommandHandler store = phone.server.handlers.get("set safe pass");
		phone.server.handle("set safe pass", new CommandHandler() {
			public void handle(Call call) throws Exception {
				Thread.sleep(1000);
				store.handle(call);
			}
		});
		returnResult(manager, maze);
		controller.resume();
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return notSet.isShowing() || shadowOf(manager).peekNextStartedActivityForResult() != null;
			}
		});
		assertFalse("the pattern is asked for again", notSet.isShowing());
		assertEquals("0126", account.safePass);
		// the pattern just set is checked, as on any resume with a pattern
		assertEquals(CloudSafeManagerActivity.ACTION_CHECK_PATTERN,
				shadowOf(manager).getNextStartedActivityForResult().intent.getAction());

		shadowOf(manager).clickMenuItem(ViewIds.safe_number_set);
		SetSafePhoneActivity phone = open(SetSafePhoneActivity.class, manager);
		// a twelfth digit is refused with a toast; a pasted number loses its spaces
		((EditText) phone.findViewById(ViewIds.phone_num)).setText("139 1234 56789");
		phone.findViewById(ViewIds.cloud_drive_confirm_ok).performClick();
		assertEquals("The phone number is too long", ShadowToast.getTextOfLatestToast());
		((EditText) phone.findViewById(ViewIds.phone_num)).setText("139 1234 5678");
		phone.findViewById(ViewIds.cloud_drive_confirm_ok).performClick();
		returnResult(manager, phone);
		final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				ShadowSmsManager.TextMultipartParams sent = sms.getLastSentMultipartTextMessageParams();
				return sent != null && "13912345678".equals(sent.getDestinationAddress());
			}
		});
		assertEquals("13912345678", account.safePhone);

		// the pattern screen's menu fetches the pattern and says so while it runs
		shadowOf(manager).clickMenuItem(ViewIds.safe_password_set);
		shadowOf(open(CloudSafeManagerActivity.class, manager)).clickMenuItem(ViewIds.get_maze);
		ArrayList<View> shown = new ArrayList<View>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(shown, "Getting the pattern from the cloud…",
				View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
	}

	@Test
	public void aNewSimAsksForThePatternAndOnlyTheRightOneClearsIt() throws Exception {
		UserSettings.setCryptSafePass(phone.app, Md5Utils.stringMd5("0126"));
		// the swapped SIM is not known at first: the check is put off, with an intent Android 12+ accepts
		shadowOf((TelephonyManager) phone.app.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(TelephonyManager.SIM_STATE_UNKNOWN);
		phone.app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(SimStateChangedReceiver.pendingCheck).isImmutable());
		CloudHost.insertSim(phone.app, "460030987654321");
		phone.app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(phone.app).peekNextStartedActivity() != null;
			}
		});
		Intent check = shadowOf(phone.app).getNextStartedActivity();
		assertTrue(AppPrefs2.isImsiChanged(phone.app));
		final ImsiChangedActivity screen = Robolectric.buildActivity(ImsiChangedActivity.class, check).setup().visible()
				.get();
		MazePasswordView view = (MazePasswordView) screen.findViewById(ViewIds.pattern_maze);
		assertEquals("Forgot your pattern?", ((TextView) screen.findViewById(ViewIds.forget_password)).getText().toString());

		draw(view, 0, 1, 2, 3);
		CloudHost.runServices(phone.app);
		assertFalse(screen.isFinishing());
		assertTrue(AppPrefs2.isImsiChanged(phone.app));

		draw(view, 0, 1, 2, 6);
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return !AppPrefs2.isImsiChanged(phone.app);
			}
		});
		assertTrue(screen.isFinishing());
		assertEquals("460030987654321", AppPrefs2.getImsiChangedTo(phone.app));
	}
}
