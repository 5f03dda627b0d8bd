package telecom.mdesk.utils.download.downapk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.HostMediaProvider;
import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.theme.ThemeTabRingEmptyActivity;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.TaskRegistry;
import telecom.mdesk.utils.download.DownloadProvider;

/**
 * A theme ringtone downloaded from the server: its notification opens ThemeTabRingEmptyActivity,
 * which sets it as the chosen kind of tone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeDownApkTaskTest {
	private LocalServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		Robolectric.setupContentProvider(DownloadProvider.class, DownloadProvider.AUTHORITY);
		Robolectric.setupContentProvider(HostMediaProvider.class, MediaStore.AUTHORITY);
		context = RuntimeEnvironment.getApplication();
		ServiceLocator.register(TaskRegistry.class, new TaskRegistry(context));
		server = new LocalServer().start();
		server.putFile("themes/bells.mp3", new byte[30000]);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aDownloadedRingtoneOpensTheRingtoneChooserFromItsNotification() throws Exception {
		File target = new File(context.getFilesDir(), "ring/bells.mp3");
		target.getParentFile().mkdirs();
		ThemeDownApkTask task = new ThemeDownApkTask(context, null);
		task.setOutputFile(target);
		task.download(server.getBaseUrl() + "/files/themes/bells.mp3", "Bells");
		DownApkTaskTest.awaitFinished(task);
		assertEquals(30000, target.length());

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification done = shadowOf(nm).getAllNotifications().get(0);
		Intent open = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals(ThemeTabRingEmptyActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(target.getPath(), open.getStringExtra("path"));

		// the media scanner has seen the file
		ContentValues row = new ContentValues();
		row.put("_data", target.getPath());
		row.put("title", "Bells");
		context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);

		ThemeTabRingEmptyActivity activity = Robolectric.buildActivity(ThemeTabRingEmptyActivity.class, open).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView kinds = dialog.getListView();
		assertEquals(3, kinds.getCount());
		kinds.performItemClick(kinds.getChildAt(2), 2, kinds.getItemIdAtPosition(2));
		// ThemedAlertDialogBuilder puts "ok" in the framework's negative slot
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.isFinishing());
		assertEquals("\u8bbe\u7f6e\u94c3\u97f3\u6210\u529f", ShadowToast.getTextOfLatestToast());
		assertTrue(String.valueOf(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM))
				.endsWith("/audio/media/1"));
	}
}
