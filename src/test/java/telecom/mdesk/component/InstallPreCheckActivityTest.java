package telecom.mdesk.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.utils.AppListenerRegistry;

@RunWith(RobolectricTestRunner.class)
public class InstallPreCheckActivityTest {
	@After
	public void tearDown() throws Exception {
		// the registry's listener and run-time receiver go with this test's application
		AppListenerRegistry.listeners.removeIf(listener -> listener instanceof InstallCancelReceiver);
		clearRuntimeReceiver();
		CloudHost.reset();
	}

	private static void clearRuntimeReceiver() throws Exception {
		Field receiver = AppListenerRegistry.class.getDeclaredField("runtimeReceiver");
		receiver.setAccessible(true);
		receiver.set(null, null);
	}

	@Test
	public void anInstallAskedForStartsTheInstallerAndItsPackageAddedAnswersTheAsker() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the registry's run-time receiver is registered with this test's application
		clearRuntimeReceiver();
		File apk = new File(app.getFilesDir(), "game.apk");
		FileOutputStream out = new FileOutputStream(apk);
		out.write("stand-in APK".getBytes("UTF-8"));
		out.close();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel("t", "t", NotificationManager.IMPORTANCE_LOW));
		nm.notify(42, new Notification.Builder(app, "t").setSmallIcon(android.R.drawable.stat_sys_download_done).build());
		final List<Integer> replies = new ArrayList<Integer>();
		Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				replies.add(msg.what);
			}
		});

		Intent ask = new Intent(app, InstallPreCheckActivity.class).putExtra("package_name", "com.example.game")
				.putExtra("apk_path", apk.getAbsolutePath()).putExtra("notification_id", 42).putExtra("reply_to", replyTo);
		InstallPreCheckActivity activity = Robolectric.buildActivity(InstallPreCheckActivity.class, ask).setup().get();
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.fromFile(apk), installer.getData());
		assertTrue(activity.isFinishing());

		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, replies.size());
		assertEquals(InstallPreCheckActivity.STATUS_INSTALLED, (int) replies.get(0));
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		assertNull(InstallPreCheckActivity.getPendingInstall("com.example.game"));
	}
}
