package telecom.mdesk.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import telecom.mdesk.ViewIds;
import telecom.mdesk.account.AccountServiceClient;
import telecom.mdesk.cloud.CloudCommandHandler;
import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.cloud.polling.SetMobilePasswordHandler;
import telecom.mdesk.cloud.polling.SetOwnerInfoHandler;
import telecom.mdesk.cloudmanager.CloudManagerActivity;
import telecom.mdesk.floatwidget.FloatWidgetService;
import telecom.mdesk.localserver.Call;
import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.utils.AppPrefs;

/**
 * Remote lock, ring and owner message: queued in the server, fetched by the long poll, handled on
 * the phone and answered; the cloud manager's remote-control window says whether the poll is connected.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteCommandsTest {
	LocalServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer().start();
		server.setPollWaitMillis(200);
		app = RuntimeEnvironment.getApplication();
		CloudHost.insertSim(app, CloudHost.CARRIER_IMSI);
		CloudHost.connectAccountService(app);
		AccountServiceClient.getInstance(app).service.getAccount();
	}

	@After
	public void tearDown() throws Exception {
		CloudHost.reset();
		server.stop();
	}

	Intent nextStartedActivity(final Class<?> activity) throws Exception {
		final Intent[] started = new Intent[1];
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				Intent intent = shadowOf(app).getNextStartedActivity();
				if (intent != null && intent.getComponent().getClassName().equals(activity.getName())) {
					started[0] = intent;
				}
				return started[0] != null;
			}
		});
		return started[0];
	}

	void awaitReplies(final int count) throws Exception {
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return server.commandReplies.size() >= count;
			}
		});
	}

	@Test
	public void lockCommandLocksThePhoneUntilTheRightPassword() throws Exception {
		ObjectNode lock = Call.data("mobi_password");
		lock.put("setOrClear", true);
		lock.put("password", "2468");
		long id = server.pushCommand(CloudCommandHandler.SVRCMD_SET_MOBILE_PASSWORD, lock);

		Intent intent = nextStartedActivity(SetMobilePasswordHandler.MobileLockActivity.class);
		awaitReplies(1);
		assertEquals(id, server.commandReplies.get(0).path("svrcmdid").asLong());
		assertEquals("2468", AppPrefs.getSsad(app));

		SetMobilePasswordHandler.MobileLockActivity activity = Robolectric
				.buildActivity(SetMobilePasswordHandler.MobileLockActivity.class, intent).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText password = (EditText) dialog.findViewById(ViewIds.password);
		Button ok = (Button) dialog.findViewById(ViewIds.ok);

		password.setText("1111");
		ok.performClick();
		assertFalse(activity.isFinishing());
		assertNotNull(password.getError());
		assertEquals("2468", AppPrefs.getSsad(app));

		password.setText("2468");
		ok.performClick();
		assertTrue(activity.isFinishing());
		assertNull(AppPrefs.getSsad(app));
	}

	@Test
	public void ringCommandRaisesTheRingerAndRestoresIt() throws Exception {
		AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 1, 0);
		ObjectNode ring = Call.data("owner_send_info");
		ring.put("infoType", "RING_BELL");
		server.pushCommand(CloudCommandHandler.SVRCMD_SET_OWNER_INFO, ring);

		awaitReplies(1);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION), audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		// a second ring before the restore still ends in the user's settings
		server.pushCommand(CloudCommandHandler.SVRCMD_SET_OWNER_INFO, ring);
		awaitReplies(2);

		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
	}

	@Test
	public void ownerMessageIsShown() throws Exception {
		ObjectNode message = Call.data("owner_send_info");
		message.put("infoType", "OWNER_MSG");
		message.put("info", "Found this phone? Call 18900001111");
		server.pushCommand(CloudCommandHandler.SVRCMD_SET_OWNER_INFO, message);

		Intent intent = nextStartedActivity(SetOwnerInfoHandler.OwnerInfoViewActivity.class);
		assertEquals("Found this phone? Call 18900001111", intent.getStringExtra("view content"));
		Robolectric.buildActivity(SetOwnerInfoHandler.OwnerInfoViewActivity.class, intent).setup();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		TextView text = (TextView) dialog.findViewById(android.R.id.message);
		assertEquals("Found this phone? Call 18900001111", text.getText().toString());
	}

	/** The cloud manager's remote-control window, as the float widget service shows it. */
	TextView pollingState() throws Exception {
		FloatWidgetService floats = CloudHost.running(FloatWidgetService.class);
		WindowManager windows = (WindowManager) floats.getSystemService(Application.WINDOW_SERVICE);
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
			if (window.findViewById(ViewIds.polling_state) != null) {
				return (TextView) window.findViewById(ViewIds.polling_state);
			}
		}
		return null;
	}

	/** Waits for the window to say this, then taps it and confirms with the dialog's button. */
	void tapPollingState(final String says, String button) throws Exception {
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return pollingState() != null && says.equals(pollingState().getText().toString());
			}
		});
		pollingState().performClick();
		CloudHost.runServices(app);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			if (button.equals(confirm.getButton(which).getText().toString())) {
				confirm.getButton(which).performClick();
			}
		}
	}

	@Test
	public void theRemoteControlWindowFollowsTheConnection() throws Exception {
		Robolectric.buildActivity(CloudManagerActivity.class).setup().visible();
		tapPollingState("Remote control connected", "Disconnect");
		tapPollingState("Remote control disconnected", "Connect");
		tapPollingState("Remote control connected", "Disconnect");
	}
}
