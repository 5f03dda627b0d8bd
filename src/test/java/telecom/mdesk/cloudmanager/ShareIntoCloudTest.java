package telecom.mdesk.cloudmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import telecom.mdesk.ViewIds;
import telecom.mdesk.backup.TelecomTabActivity2;
import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.localserver.DriveCommands;
import telecom.mdesk.utils.http.data.FolderType;
import telecom.mdesk.widget.MazePasswordView;

/**
 * A text file shared to the app through its SEND alias ends in the cloud drive, once the user is
 * signed in and has passed the safe-pattern check.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareIntoCloudTest {
	@Rule
	public final CloudHost.Phone phone = new CloudHost.Phone();

	@Before
	public void setUp() throws Exception {
		CloudHost.signIn(phone.app, CloudHost.CARRIER_IMSI);
	}

	/** Waits until the activity has started a screen of this type, and returns its intent. */
	static Intent awaitStarted(final ShadowActivity from, final Class<?> type) throws Exception {
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				Intent next = from.peekNextStartedActivity();
				return next != null && type.getName().equals(next.getComponent().getClassName());
			}
		});
		return from.getNextStartedActivity();
	}

	@Test
	public void aSharedTextFileIsUploadedToTheChosenFolder() throws Exception {
		phone.server.cloud.accounts.get(CloudHost.CARRIER_IMSI).safePass = "0126";
		File note = new File(phone.app.getFilesDir(), "note.txt");
		FileUtils.writeStringToFile(note, "milk, bread, tea", "UTF-8");
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(note));
		// a chooser finds the app once, under its share alias
		List<String> own = new ArrayList<String>();
		for (ResolveInfo target : phone.app.getPackageManager().queryIntentActivities(send, 0)) {
			if (phone.app.getPackageName().equals(target.activityInfo.packageName)) {
				own.add(target.activityInfo.name);
			}
		}
		assertEquals(Arrays.asList("telecom.mdesk.TelecomTabActivityForShare2"), own);
		send.setClassName(phone.app, own.get(0));

		TelecomTabActivity2 launcher = Robolectric.buildActivity(TelecomTabActivity2.class, send).setup().get();
		Intent open = awaitStarted(shadowOf(launcher), CloudManagerActivity.class);
		ActivityController<CloudManagerActivity> controller = Robolectric.buildActivity(CloudManagerActivity.class, open)
				.setup().visible();
		CloudManagerActivity manager = controller.get();

		// the safe-pattern check asks first
		final ShadowActivity screen = shadowOf(manager);
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				ShadowActivity.IntentForResult next = screen.peekNextStartedActivityForResult();
				return next != null && CloudSafeManagerActivity.class.getName().equals(next.intent.getComponent().getClassName());
			}
		});
		ShadowActivity.IntentForResult started = screen.getNextStartedActivityForResult();
		CloudSafeManagerActivity check = Robolectric.buildActivity(CloudSafeManagerActivity.class, started.intent).setup()
				.visible().get();
		PhoneSafetyTest.draw((MazePasswordView) check.findViewById(ViewIds.pattern_maze), 0, 1, 2, 6);
		assertTrue(check.isFinishing());
		controller.pause();
		screen.receiveResult(started.intent, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
		controller.resume();
		CloudHost.runServices(phone.app);

		// which folder: Document
		AlertDialog folders = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(folders.isShowing());
		folders.getListView().performItemClick(null, 3, 3);
		CloudHost.runServices(phone.app);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent transfers = awaitStarted(screen, CloudUploadDownloadManagerActivity.class);
		Robolectric.buildActivity(CloudUploadDownloadManagerActivity.class, transfers).setup();

		final DriveCommands.Drive cloud = phone.server.drive.drive(phone.server.cloud.accounts.get(CloudHost.CARRIER_IMSI));
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				DriveCommands.Node folder = cloud.defaultFolder(FolderType.DOCUMENT.name());
				return folder != null && cloud.find(folder.id, "note.txt") != null;
			}
		});
		DriveCommands.Node folder = cloud.defaultFolder(FolderType.DOCUMENT.name());
		assertEquals("milk, bread, tea", new String(cloud.find(folder.id, "note.txt").bytes, "UTF-8"));
	}
}
