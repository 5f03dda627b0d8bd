package telecom.mdesk.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.cloudmanager.CloudManagerActivity;
import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.utils.data.AppUseUris;
import telecom.mdesk.utils.download.DownloadProvider;

/**
 * Extension updates: opening the cloud manager asks the server about the app; an update it
 * offers is prompted on the next opening, downloaded, and offered for install.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensionUpdateTest {
	LocalServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		clearUpdater();
		Robolectric.setupContentProvider(DownloadProvider.class, DownloadProvider.AUTHORITY);
		server = new LocalServer().start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		clearUpdater();
		CloudHost.reset();
		server.stop();
	}

	/** The updater keeps the application of the test that first used it. */
	static void clearUpdater() throws Exception {
		Field instance = AppExtensionUpdater.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void anOfferedUpdateIsPromptedDownloadedAndOfferedForInstall() throws Exception {
		server.putFile("cloud.apk", new byte[4096]);
		server.push.offerUpdate(app.getPackageName(), 2, "Cloud manager 2", server.getBaseUrl() + "/files/cloud.apk");

		// the phone has been up a while (the updater waits 40 s of uptime between checks)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		Robolectric.buildActivity(CloudManagerActivity.class).setup();
		final SharedPreferences prefs = app.getSharedPreferences("persistentTime", Context.MODE_PRIVATE);
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return prefs.getString("last_app_url", null) != null;
			}
		});
		assertEquals(2, prefs.getInt("last_app_version", -1));
		// the extension the server sent is stored for the app
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				Cursor row = app.getContentResolver().query(AppUseUris.CONTENT_URI, null, "package=?",
						new String[] { app.getPackageName() }, null);
				try {
					return row != null && row.moveToFirst();
				} finally {
					if (row != null) {
						row.close();
					}
				}
			}
		});

		Robolectric.buildActivity(CloudManagerActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		final Intent[] install = new Intent[1];
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				for (Notification n : shadowOf(nm).getAllNotifications()) {
					if (n.contentIntent != null) {
						Intent intent = shadowOf(n.contentIntent).getSavedIntent();
						if (Intent.ACTION_VIEW.equals(intent.getAction())) {
							install[0] = intent;
						}
					}
				}
				return install[0] != null;
			}
		});
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertNotNull(install[0].getData());
	}
}
