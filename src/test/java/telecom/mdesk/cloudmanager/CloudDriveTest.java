package telecom.mdesk.cloudmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Layout;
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

import host.HostMediaProvider;
import telecom.mdesk.ViewIds;
import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.cloud.util.CloudFileUtil;
import telecom.mdesk.cloudmanager.transfer.BackupEntryParcel;
import telecom.mdesk.localserver.CloudCommands;
import telecom.mdesk.localserver.DriveCommands;
import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.netfolder.component.FileSelectiveActivity;
import telecom.mdesk.netfolder.component.MediaFilePicker;
import telecom.mdesk.popupmenu.PopupMenuAdapter;
import telecom.mdesk.popupmenu.PopupMenuWindow;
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

	/** The dialog on screen, newest first, that has a view of that id (the app may show others). */
	static AlertDialog showing(int viewId) {
		java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null && shown.get(i) instanceof AlertDialog) {
				return (AlertDialog) shown.get(i);
			}
		}
		return null;
	}

	/** Types the text into the dialog on screen and confirms it. */
	static void enter(String text) {
		AlertDialog dialog = showing(ViewIds.text);
		((EditText) dialog.findViewById(ViewIds.text)).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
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
		enter("Trips");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return folders.getAdapter().getCount() == 10;
			}
		});
		final DriveCommands.Node trips = serverDrive().find(0, "Trips");
		assertNotNull(trips);
		CloudFile listed = drive.folderAdapter.getCloudFile(8);
		assertEquals("Trips", listed.getFile());
		// a second "Trips" is refused
		folders.performItemClick(folders, folders.getAdapter().getCount() - 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		enter("Trips");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return showing(android.R.id.message) != null
						&& showsText(showing(android.R.id.message).findViewById(android.R.id.message), "already");
			}
		});
		assertEquals("Could not create the folder: A folder with this name already exists",
				((TextView) showing(android.R.id.message).findViewById(android.R.id.message)).getText().toString());
		assertEquals(9, serverDrive().children(0).size()); // the eight default folders and Trips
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
		// the folder fills the page, and the file's cell in its grid has room for its name
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(drive.getView().getHeight(), drive.getView().findViewById(ViewIds.cloud_drive_folder).getHeight());
		TextView name = (TextView) folder.contentGrid.getChildAt(0).findViewById(ViewIds.file_name);
		assertTrue(name.getWidth() >= Layout.getDesiredWidth(name.getText(), name.getPaint()));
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

		// download a.jpg whole, and b.jpg cut after its first 10 bytes: its row pauses, and "Continue download" gets the rest
		CloudFile first = folder.entryList.get(folder.entryList.get(0).getFile().equals("a.jpg") ? 0 : 1);
		CloudFile second = folder.entryList.get(folder.entryList.indexOf(first) == 0 ? 1 : 0);
		final File savedA = CloudFileUtil.resolveEntryFile(app, first);
		final File savedB = CloudFileUtil.resolveEntryFile(app, second);
		CloudUploadDownloadManagerActivity.downloadBackup(activity, first);
		follow(activity, CloudUploadDownloadManagerActivity.class);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return savedA.length() == one.length;
			}
		});
		server.drive.cutAfter = 10;
		CloudUploadDownloadManagerActivity.downloadBackup(activity, second);
		final CloudUploadDownloadManagerActivity downloads = follow(activity, CloudUploadDownloadManagerActivity.class);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return downloads.backupFiles.size() == 2 && (downloads.backupFiles.get(0).isPaused() || downloads.backupFiles.get(1).isPaused());
			}
		});
		int row = downloads.backupFiles.get(0).isPaused() ? 0 : 1;
		assertEquals("b.jpg", downloads.backupFiles.get(row).backupEntry.getFile());
		UploadDownloadFragment page = downloads.fragments[0];
		page.adapter.getView(row, null, page.gridView).findViewById(ViewIds.more_func).performClick();
		choose(page.popup, page.contextMenu, ViewIds.cloud_drive_func_download_restart);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return savedB.length() == two.length;
			}
		});
		assertArrayEquals(one, FileUtils.readFileToByteArray(savedA));
		assertArrayEquals(two, FileUtils.readFileToByteArray(savedB));
		assertEquals(Arrays.asList(null, null, "bytes=10-"), server.drive.downloadRanges);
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

	/** Picks a menu item by id from the controller's popup menu. */
	static void choose(CloudDriveController folder, int itemId) throws Exception {
		choose(folder.entryMenu, folder.entryMenuAdapter, itemId);
	}

	/** Picks a menu item by id from a popup menu, as a tap on its row does. */
	static void choose(PopupMenuWindow menu, PopupMenuAdapter items, int itemId) throws Exception {
		java.lang.reflect.Field listField = PopupMenuWindow.class.getDeclaredField("list");
		listField.setAccessible(true);
		ListView list = (ListView) listField.get(menu);
		for (int i = 0; i < items.getCount(); i++) {
			if (items.getItemId(i) == itemId) {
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
		return -1;
	}

	void tick(final CloudDriveController folder, String... names) throws Exception {
		for (final String name : names) {
			// a reload of the folder after the last change may still be on its way
			await(new Callable<Boolean>() {
				public Boolean call() {
					return positionOf(folder, name) >= 0;
				}
			});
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
		assertEquals("Copy to", picker.getTitle().toString());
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
		// the picker fills its screen, its buttons at the bottom under the short list of Documents
		shadowOf(Looper.getMainLooper()).idle();
		android.view.ViewGroup page = (android.view.ViewGroup) picker.findViewById(android.R.id.content);
		assertEquals(page.getHeight(), page.getChildAt(0).getHeight());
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
		// copying them again, now that they are gone from the drive, says the copy failed
		shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null && folder.entryList.size() == 1;
			}
		});
		assertEquals("The file could not be copied: no such file", ShadowToast.getTextOfLatestToast());

		// rename c.jpg
		folder.showEntryMenu(folder.entryList.get(0), menuButton);
		choose(folder, ViewIds.func_rename);
		enter("sunset.jpg");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "sunset.jpg".equals(store.children(photos.id).get(0).name) && !folder.entryList.isEmpty()
						&& "sunset.jpg".equals(folder.entryList.get(0).getFile());
			}
		});
		assertEquals("File renamed", ShadowToast.getTextOfLatestToast());

		// back on the overview, a new folder renamed from its tile's menu shows its new name there
		activity.onBackPressed();
		final GridView folders = (GridView) drive.getView().findViewById(ViewIds.cloud_drive_folders);
		folders.performItemClick(folders, folders.getAdapter().getCount() - 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		enter("Trips");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return folders.getAdapter().getCount() == 10;
			}
		});
		folders.getAdapter().getView(8, null, folders).findViewById(ViewIds.item_menu).performClick();
		choose(folder, ViewIds.func_rename);
		enter("Holidays");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "Holidays".equals(drive.folderAdapter.getCloudFile(8).getFile());
			}
		});
		assertEquals("Holidays", ((TextView) folders.getAdapter().getView(8, null, folders).findViewById(ViewIds.folder_name)).getText().toString());
		// deleted from its tile's menu, it leaves the overview
		folders.getAdapter().getView(8, null, folders).findViewById(ViewIds.item_menu).performClick();
		choose(folder, ViewIds.func_delete);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return store.children(0).size() == 8 && folders.getAdapter().getCount() == 9;
			}
		});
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

	@Test
	public void oldestFirstTickedInCloudSettingsOrdersTheDriveList() throws Exception {
		DriveCommands.Drive store = serverDrive();
		long photos = store.defaultFolder("PHOTO").id;
		server.drive.addFile(store, photos, "old.jpg", new byte[] { 1 }, null);
		server.drive.addFile(store, photos, "new.jpg", new byte[] { 2 }, null);
		openDriveTab();
		assertEquals("new.jpg", openDefaultFolder(0, 2).entryList.get(0).getFile());

		org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("Downloads and uploads", menu.findItem(ViewIds.cloud_drive_download_manager).getTitle().toString());
		shadowOf(activity).clickMenuItem(ViewIds.cloud_settings);
		CloudSettingsActivity settings = follow(activity, CloudSettingsActivity.class);
		assertEquals("Settings", settings.getTitle().toString());
		ListView rows = (ListView) settings.findViewById(ViewIds.lv_cloud_settings);
		View sortRow = rows.getAdapter().getView(0, null, rows);
		sortRow.findViewById(ViewIds.rb_item2).performClick();
		final CloudDriveController folder = drive.getFolderView();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return folder.entryList.size() == 2 && folder.entryList.get(0).getFile().equals("old.jpg");
			}
		});
		assertTrue(app.getSharedPreferences("cloud_settings", 0).getBoolean("file_time_up", false));
	}

	/** Taps "Upload" on the overview and picks the kind in the dialog; returns the picker started for result. */
	ShadowActivity.IntentForResult chooseUpload(int kind) {
		drive.getView().findViewById(ViewIds.br_one_click).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog kinds = (AlertDialog) ShadowDialog.getLatestDialog();
		kinds.getListView().performItemClick(kinds.getListView(), kind, kind);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** The picker's answer reaches the drive, which uploads the files; waits for them on the server. */
	void returnAndUpload(ShadowActivity.IntentForResult pick, android.app.Activity picker, final String folderType,
			final int count) throws Exception {
		assertTrue(picker.isFinishing());
		shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		follow(activity, CloudUploadDownloadManagerActivity.class);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return serverDrive().children(serverDrive().defaultFolder(folderType).id).size() == count;
			}
		});
	}

	/** A media file on the phone's storage with its row in the host's media store. */
	File addMedia(Uri table, String name, byte[] bytes) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
		FileUtils.writeByteArrayToFile(file, bytes);
		ContentValues row = new ContentValues();
		row.put(MediaStore.MediaColumns.DATA, file.getPath());
		row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
		row.put(MediaStore.MediaColumns.SIZE, bytes.length);
		app.getContentResolver().insert(table, row);
		return file;
	}

	static int shown(android.widget.AdapterView<?> page) {
		return page.getAdapter() == null ? -1 : page.getAdapter().getCount();
	}

	@Test
	public void photosPickedInTheMediaPickerAreUploaded() throws Exception {
		Robolectric.setupContentProvider(HostMediaProvider.class, MediaStore.AUTHORITY);
		File one = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "one.png", "first".getBytes("UTF-8"));
		File two = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "two.png", "second".getBytes("UTF-8"));
		openDriveTab();
		ShadowActivity.IntentForResult pick = chooseUpload(0);
		assertEquals(MediaFilePicker.class.getName(), pick.intent.getComponent().getClassName());
		MediaFilePicker picker = Robolectric.buildActivity(MediaFilePicker.class, pick.intent).setup().get();
		final android.widget.GridView grid = (android.widget.GridView) picker.findViewById(ViewIds.media_file_grid);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shown(grid) == 2;
			}
		});
		// the list page shows them too; a tap on each row ticks it
		picker.findViewById(telecom.mdesk.R.id.media_picker_mode).performClick();
		final ListView list = (ListView) picker.findViewById(ViewIds.media_file_list);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shown(list) == 2;
			}
		});
		for (int i = 0; i < 2; i++) {
			list.getAdapter().getView(i, null, list).findViewById(ViewIds.file_item_root).performClick();
		}
		android.widget.Button upload = (android.widget.Button) picker.findViewById(telecom.mdesk.R.id.media_picker_upload);
		assertEquals("Upload (2)", upload.getText().toString());
		upload.performClick();
		returnAndUpload(pick, picker, "PHOTO", 2);
		DriveCommands.Node photos = serverDrive().defaultFolder("PHOTO");
		assertArrayEquals(FileUtils.readFileToByteArray(one), serverDrive().find(photos.id, "one.png").bytes);
		assertArrayEquals(FileUtils.readFileToByteArray(two), serverDrive().find(photos.id, "two.png").bytes);
	}

	@Test
	public void musicIsListedAndNoVideosShowsTheEmptyView() throws Exception {
		Robolectric.setupContentProvider(HostMediaProvider.class, MediaStore.AUTHORITY);
		addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "song.mp3", new byte[] { 7, 7 });
		openDriveTab();
		ShadowActivity.IntentForResult pick = chooseUpload(1);
		MediaFilePicker music = Robolectric.buildActivity(MediaFilePicker.class, pick.intent).setup().get();
		final ListView songs = (ListView) music.findViewById(ViewIds.media_file_list);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shown(songs) == 1;
			}
		});
		assertTrue(showsText(songs.getAdapter().getView(0, null, songs), "song.mp3"));
		music.finish();

		pick = chooseUpload(2);
		final MediaFilePicker videos = Robolectric.buildActivity(MediaFilePicker.class, pick.intent).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return videos.findViewById(ViewIds.desc_msg) != null;
			}
		});
		assertEquals("No videos on this phone", ((TextView) videos.findViewById(ViewIds.desc_msg)).getText().toString());
		assertTrue(videos.findViewById(ViewIds.desc_msg).isShown());
		assertTrue(!showsText(videos.getWindow().getDecorView(), "media not found"));
	}

	static boolean showsText(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
			return true;
		}
		for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
			if (showsText(((android.view.ViewGroup) root).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void otherFilesPickedInAFolderOfThePhoneAreUploaded() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "Papers");
		FileUtils.writeStringToFile(new File(folder, "a.txt"), "alpha", "UTF-8");
		FileUtils.writeStringToFile(new File(folder, "b.txt"), "beta", "UTF-8");
		openDriveTab();
		ShadowActivity.IntentForResult pick = chooseUpload(3);
		assertEquals(FileSelectiveActivity.class.getName(), pick.intent.getComponent().getClassName());
		FileSelectiveActivity files = Robolectric.buildActivity(FileSelectiveActivity.class, pick.intent).setup().get();
		ListView list = (ListView) files.findViewById(telecom.mdesk.R.id.file_selective_list);
		int papers = 0;
		while (!"Papers".equals(list.getAdapter().getItem(papers))) {
			papers++;
		}
		list.performItemClick(list, papers, papers);
		// the ways back, then a.txt and b.txt
		assertEquals(4, list.getAdapter().getCount());
		list.performItemClick(list, 2, 2);
		list.performItemClick(list, 3, 3);
		files.findViewById(telecom.mdesk.R.id.file_selective_pick).performClick();
		returnAndUpload(pick, files, "DOCUMENT", 2);
		assertArrayEquals("beta".getBytes("UTF-8"), serverDrive().find(serverDrive().defaultFolder("DOCUMENT").id, "b.txt").bytes);
	}
}
