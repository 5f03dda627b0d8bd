package telecom.mdesk.cloudmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.apache.commons.io.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import telecom.mdesk.ViewIds;
import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.cloud.util.CloudFileUtil;
import telecom.mdesk.cloudmanager.transfer.BackupEntryParcel;
import telecom.mdesk.localserver.CloudCommands;
import telecom.mdesk.localserver.DriveCommands;
import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.utils.http.data.FolderType;

/**
 * The cloud drive tab as a signed-in user meets it, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDriveTest {
	LocalServer server;
	Application app;
	CloudManagerActivity activity;
	CloudDriveHomeFragment drive;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer().start();
		app = RuntimeEnvironment.getApplication();
		CloudHost.signIn(app, CloudHost.CARRIER_IMSI);
	}

	@After
	public void tearDown() throws Exception {
		CloudHost.reset();
		server.stop();
	}

	DriveCommands.Drive serverDrive() {
		return server.drive.drive(server.cloud.accounts.get(CloudHost.CARRIER_IMSI));
	}

	void openDriveTab() throws Exception {
		activity = Robolectric.buildActivity(CloudManagerActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		activity.getPager().setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		drive = (CloudDriveHomeFragment) activity.pagerAdapter.getItem(2);
	}

	/** Runs the main looper until condition holds (at most 30 s: transfers run on their own threads). */
	static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 30 s");
			}
			CloudHost.runServices(RuntimeEnvironment.getApplication());
			Thread.sleep(20);
		}
	}

	@Test
	public void driveTabShowsFreeSpaceMakesAFolderAndOpensIt() throws Exception {
		byte[] photo = { 1, 2, 3 };
		openDriveTab();
		final TextView space = (TextView) drive.getView().findViewById(ViewIds.cloud_drive_ava_spce_val);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return space.getText().toString().startsWith("Free space: 1");
			}
		});
		final GridView folders = (GridView) drive.getView().findViewById(ViewIds.cloud_drive_folders);
		int makeDir = folders.getAdapter().getCount() - 1;
		assertEquals(FolderType.MAKE_DIR, drive.folderAdapter.getFolderType2(makeDir));

		folders.performItemClick(folders, makeDir, 0);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(ViewIds.text)).setText("Trips");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return folders.getAdapter().getCount() == 10;
			}
		});
		final DriveCommands.Node trips = serverDrive().find(0, "Trips");
		assertNotNull(trips);
		CloudFile listed = drive.folderAdapter.getCloudFile(8);
		assertEquals("Trips", listed.getFile());
		server.drive.addFile(serverDrive(), trips.id, "beach.jpg", photo, null);

		folders.performItemClick(folders, 8, 0);
		final CloudDriveController folder = drive.getFolderView();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return folder.entryList.size() == 1;
			}
		});
		assertTrue(drive.getView().findViewById(ViewIds.cloud_drive_folder).isShown());
		assertEquals("Trips", ((TextView) drive.getView().findViewById(ViewIds.cloud_drive_title)).getText().toString());
		assertEquals("beach.jpg", folder.entryList.get(0).getFile());
		assertEquals(Long.valueOf(3), folder.entryList.get(0).getSize());
	}

	/** The activity the app started last, created and shown. */
	<T extends android.app.Activity> T follow(android.app.Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		T started = Robolectric.buildActivity(type, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return started;
	}

	@Test
	public void uploadsTwoFilesThenDownloadsOneAndResumesACutDownload() throws Exception {
		openDriveTab();
		final DriveCommands.Node photos = serverDrive().defaultFolder("PHOTO");
		File dir = new File(app.getFilesDir(), "camera");
		dir.mkdirs();
		final byte[] one = "first photo bytes".getBytes("UTF-8");
		final byte[] two = "the second photo, a little longer".getBytes("UTF-8");
		File a = new File(dir, "a.jpg");
		File b = new File(dir, "b.jpg");
		FileUtils.writeByteArrayToFile(a, one);
		FileUtils.writeByteArrayToFile(b, two);

		GridView folders = (GridView) drive.getView().findViewById(ViewIds.cloud_drive_folders);
		folders.performItemClick(folders, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FolderType.PHOTO, drive.persistState.currentFolder.getFolderType());
		drive.uploadPaths(Arrays.asList(a.getPath(), b.getPath()), drive.persistState.currentFolder, 0);
		final CloudUploadDownloadManagerActivity transfers = follow(activity, CloudUploadDownloadManagerActivity.class);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return serverDrive().children(photos.id).size() == 2;
			}
		});
		assertEquals(2, transfers.downloadTasks.size());
		assertArrayEquals(one, serverDrive().find(photos.id, "a.jpg").bytes);
		assertArrayEquals(two, serverDrive().find(photos.id, "b.jpg").bytes);
		// the drive lists them
		final CloudDriveController folder = drive.getFolderView();
		folder.refresh();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return folder.entryList.size() == 2;
			}
		});

		// download a.jpg whole, and b.jpg after a cut that kept its first 10 bytes
		CloudFile first = folder.entryList.get(folder.entryList.get(0).getFile().equals("a.jpg") ? 0 : 1);
		CloudFile second = folder.entryList.get(folder.entryList.indexOf(first) == 0 ? 1 : 0);
		File partial = new File(CloudFileUtil.resolveEntryDirectory(app, second), "b.jpg.download");
		partial.getParentFile().mkdirs();
		FileUtils.writeByteArrayToFile(partial, Arrays.copyOf(two, 10));
		for (CloudFile file : new CloudFile[] { first, second }) {
			CloudUploadDownloadManagerActivity.downloadBackup(activity, file);
			follow(activity, CloudUploadDownloadManagerActivity.class);
		}
		final File savedA = CloudFileUtil.resolveEntryFile(app, first);
		final File savedB = CloudFileUtil.resolveEntryFile(app, second);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return savedA.length() == one.length && savedB.length() == two.length;
			}
		});
		assertArrayEquals(one, FileUtils.readFileToByteArray(savedA));
		assertArrayEquals(two, FileUtils.readFileToByteArray(savedB));
		assertEquals(Arrays.asList(null, "bytes=10-"), server.drive.downloadRanges);
	}

	/** Opens the default folder of a type from the overview and waits for count files. */
	CloudDriveController openDefaultFolder(int position, final int count) throws Exception {
		GridView folders = (GridView) drive.getView().findViewById(ViewIds.cloud_drive_folders);
		folders.performItemClick(folders, position, 0);
		final CloudDriveController folder = drive.getFolderView();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !folder.entryList.isEmpty() && folder.entryList.size() == count;
			}
		});
		return folder;
	}

	/** Picks a menu item by id from the controller's popup menu, as a tap on its row does. */
	static void choose(CloudDriveController folder, int itemId) throws Exception {
		java.lang.reflect.Field listField = telecom.mdesk.popupmenu.PopupMenuWindow.class.getDeclaredField("list");
		listField.setAccessible(true);
		ListView list = (ListView) listField.get(folder.entryMenu);
		for (int i = 0; i < folder.entryMenuAdapter.getCount(); i++) {
			if (folder.entryMenuAdapter.getItemId(i) == itemId) {
				list.performItemClick(list, i, itemId);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("menu item not shown: " + itemId);
	}

	int positionOf(CloudDriveController folder, String name) {
		for (int i = 0; i < folder.entryList.size(); i++) {
			if (folder.entryList.get(i).getFile().equals(name)) {
				return i;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	void tick(CloudDriveController folder, String... names) {
		for (String name : names) {
			int position = positionOf(folder, name);
			folder.contentGrid.performItemClick(folder.contentGrid, position, position);
		}
	}

	@Test
	public void selectedFilesAreCopiedToAnotherFolderThenDeletedAndOneIsRenamed() throws Exception {
		final DriveCommands.Drive store = serverDrive();
		final DriveCommands.Node photos = store.defaultFolder("PHOTO");
		for (String name : new String[] { "a.jpg", "b.jpg", "c.jpg" }) {
			server.drive.addFile(store, photos.id, name, name.getBytes("UTF-8"), null);
		}
		openDriveTab();
		final CloudDriveController folder = openDefaultFolder(0, 3);
		View menuButton = drive.getView().findViewById(ViewIds.cloud_drive_menu);

		// copy a.jpg and b.jpg into Documents, picked in the folder picker
		menuButton.performClick();
		choose(folder, ViewIds.func_copy_multi);
		assertTrue(drive.getView().findViewById(ViewIds.cloud_drive_selectedmode).isShown());
		tick(folder, "a.jpg", "b.jpg");
		assertEquals("2 selected", ((TextView) activity.findViewById(ViewIds.cloud_drive_confirm_info)).getText().toString());
		activity.findViewById(ViewIds.cloud_drive_confirm_ok).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CloudFolderPickActivity.class.getName(), pick.intent.getComponent().getClassName());
		final CloudFolderPickActivity picker = Robolectric.buildActivity(CloudFolderPickActivity.class, pick.intent).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return picker.adapter.size() > 0;
			}
		});
		int documents = 0;
		while (picker.adapter.get(documents).getFolderType() != FolderType.DOCUMENT) {
			documents++;
		}
		picker.getListView().performItemClick(picker.getListView(), documents, documents);
		picker.findViewById(ViewIds.ok).performClick();
		assertTrue(picker.isFinishing());
		shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		final DriveCommands.Node docs = store.defaultFolder("DOCUMENT");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return store.children(docs.id).size() == 2;
			}
		});
		assertArrayEquals("a.jpg".getBytes("UTF-8"), store.find(docs.id, "a.jpg").bytes);
		assertNotNull(store.find(docs.id, "b.jpg"));

		// delete a.jpg and b.jpg from Photos
		menuButton.performClick();
		choose(folder, ViewIds.func_delete_multi);
		tick(folder, "a.jpg", "b.jpg");
		activity.findViewById(ViewIds.cloud_drive_confirm_ok).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return store.children(photos.id).size() == 1 && folder.entryList.size() == 1;
			}
		});
		assertEquals("c.jpg", folder.entryList.get(0).getFile());
		assertEquals(View.GONE, drive.getView().findViewById(ViewIds.cloud_drive_selectedmode).getVisibility());

		// rename c.jpg
		folder.showEntryMenu(folder.entryList.get(0), menuButton);
		choose(folder, ViewIds.func_rename);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(ViewIds.text)).setText("sunset.jpg");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "sunset.jpg".equals(store.children(photos.id).get(0).name) && !folder.entryList.isEmpty()
						&& "sunset.jpg".equals(folder.entryList.get(0).getFile());
			}
		});
		assertEquals("File renamed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDownloadedTextFileOpensInTheTextViewer() throws Exception {
		final DriveCommands.Drive store = serverDrive();
		server.drive.addFile(store, store.defaultFolder("DOCUMENT").id, "notes.txt", "milk, eggs\nbread".getBytes("UTF-8"), null);
		openDriveTab();
		final CloudDriveController folder = openDefaultFolder(3, 1);
		folder.showEntryMenu(folder.entryList.get(0), drive.getView());
		choose(folder, ViewIds.func_download);
		follow(activity, CloudUploadDownloadManagerActivity.class);
		final File saved = CloudFileUtil.resolveEntryFile(app, folder.entryList.get(0));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return saved.exists();
			}
		});
		folder.refresh();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return folder.entryList.size() == 1 && folder.entryList.get(0).isDownloaded();
			}
		});

		folder.contentGrid.performItemClick(folder.contentGrid, 0, 0);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/plain", view.getType());
		assertEquals(OpenTextActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
		final OpenTextActivity text = Robolectric.buildActivity(OpenTextActivity.class, view).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text.textView.getText().length() > 0;
			}
		});
		assertEquals("milk, eggs\nbread", text.textView.getText().toString());
		assertEquals(View.GONE, text.progressBar.getVisibility());
	}
}
