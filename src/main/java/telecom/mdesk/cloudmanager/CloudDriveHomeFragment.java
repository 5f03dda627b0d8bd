/*
 * Drives the cloud drive home page, which has two panels: an overview with a space gauge and a
 * grid of default folders, and a folder panel whose contents a CloudDriveController shows.
 * persistState.position chooses between them, with 0 for the overview and 1 for the folder. Shared
 * URIs or text, picker results and the one-click button all become path lists for uploadPaths,
 * which wraps them as DownloadTask objects. showRenameOrUpload then either asks for a name for a
 * single file or passes the list to CloudUploadDownloadManagerActivity. init starts a storage-stat
 * task and a folder-list load, and the progress bar is hidden once both report back. Default
 * folders live in static caches shared by every instance, and transfer callbacks arrive while the
 * fragment is registered with CloudTaskDispatcher, from onCreate to onDestroy.
 */
package telecom.mdesk.cloudmanager;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableBoolean;
import org.apache.commons.lang3.mutable.MutableInt;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

import telecom.mdesk.AnimResources;
import telecom.mdesk.ArrayResources;
import telecom.mdesk.DrawableRes;
import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.account.AccountLoginChecker;
import telecom.mdesk.activities.goldenegg.GoldenEggIntentService;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.cloud.util.CloudFileUtil;
import telecom.mdesk.cloudmanager.transfer.BackupEntryParcel;
import telecom.mdesk.cloudmanager.transfer.DownloadTask;
import telecom.mdesk.cloudmanager.transfer.TransferTask;
import telecom.mdesk.component.ButtonProgressDialog;
import telecom.mdesk.component.EditTextDialogBuilder;
import telecom.mdesk.component.LegacyDialogBuilder;
import telecom.mdesk.netfolder.CloudFileDatabase;
import telecom.mdesk.netfolder.MediaScanService;
import telecom.mdesk.stat.StatManager;
import telecom.mdesk.sync.SyncronizeService;
import telecom.mdesk.theme.ThemeDrawables;
import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.utils.CancelException;
import telecom.mdesk.utils.DownloadFiles;
import telecom.mdesk.utils.FileAccessException;
import telecom.mdesk.utils.LoadException;
import telecom.mdesk.utils.FormatUtils;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.StorageException;
import telecom.mdesk.utils.StorageUtils;
import telecom.mdesk.utils.TextPatterns;
import telecom.mdesk.utils.UrlSchemes;
import telecom.mdesk.utils.http.ExceptionMessages;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.data.FolderType;
import telecom.mdesk.widget.LazyFragment;

public class CloudDriveHomeFragment extends LazyFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, CloudTaskListener {

	/**
	 * Acquired in onCreate and released in onDestroy, which also nulls the field so a later
	 * onCreate acquires again.
	 */
	MediaScanService netFolderManager;
	/**
	 * Obtained in onCreate from the application context and closed in onDestroy.
	 */
	CloudFileDatabase netFolderHelper;

	/**
	 * Holds a RefreshFolderRunnable queued by FolderTypeSelectRunnable or RefreshFolderRunnable
	 * when the requested folder type was not yet in the adapter; it carries that folder type for a
	 * later attempt after the list reloads.
	 */
	Runnable pendingRunnable;

	ImageView spaceImage;
	TextView spaceText;
	GridView folderGrid;
	Button oneClickButton;
	ProgressBar progressBar;

	/**
	 * Overview panel holding the space gauge, the default-folder grid, the one-click upload button
	 * and the progress bar; the folder-content panel beside it is driven by folderView.
	 */
	ViewGroup overviewLayout;

	FolderAdapter folderAdapter;
	LayoutInflater inflater;

	/**
	 * The one folder-list load in flight; loadFileList cancels it before starting another.
	 */
	private RootFolderLoadTask loadTask;

	/**
	 * Controller for the folder-content panel; onActivityResult reaches this fragment back through
	 * its fragment field.
	 */
	CloudDriveController folderView;

	Animation slideInFromRight;
	Animation slideOutToRight;
	Animation slideInFromLeft;
	Animation slideOutToLeft;
	Animation slideInFromTop;
	Animation slideOutFromTop;
	/**
	 * -1 means not measured yet; onCreate fills both once from the default display.
	 */
	int screenWidth = -1;
	int screenHeight = -1;
	/**
	 * Starts at 1; the folder-opening runnables only show the progress bar and reload the list
	 * while it equals 1.
	 */
	int viewMode = 1;

	private static final String TAG = "CloudDriveHomeFragment";

	/**
	 * Single-column projection used when a shared content URI is asked for a file path.
	 */
	static final String[] DATA_PROJECTION = { MediaStore.MediaColumns.DATA };

	/**
	 * Index order is shared with getFolderTypeNames and with the dialog item index that
	 * FolderTypeClickListener and FolderPickClickListener look up here, so both must change
	 * together.
	 */
	public static FolderType[] FOLDER_TYPES = new FolderType[] { FolderType.PHOTO, FolderType.MUSIC, FolderType.VIDEO, FolderType.DOCUMENT,
			FolderType.OTHERS };

	/**
	 * Built on first use and kept for the process, so the labels come from the first caller's
	 * context.
	 */
	static CharSequence[] typeNames;

	/**
	 * Null until loadDefaultFolders runs; afterwards an unmodifiable list of the eight default
	 * folders, whose same objects are also stored by type in defaultFolderCache.
	 */
	static List<CloudFile> cachedDefaultFolders;
	static HashMap<FolderType, CloudFile> defaultFolderCache = new HashMap<FolderType, CloudFile>();

	ServerClient serverClient;

	/**
	 * Cloud service from CloudServiceFactory; NetFolderStatTask reads the folder statistics
	 * through it.
	 */
	CloudService folderFragment;
	SimpleDateFormat dateFormat;
	/**
	 * State kept across view and instance recreation: mode (position), used ratio and remaining
	 * bytes, opened and current folders, and entries selected for copying; saved under
	 * "persist_state" and restored in onCreateView.
	 */
	PickerState persistState;

	/**
	 * One listener reused by every folder picker dialog; it maps the clicked index to
	 * FOLDER_TYPES.
	 */
	final DialogInterface.OnClickListener folderPickListener = new FolderTypeClickListener(this);

	File getLocalFile(BackupEntry entry) throws StorageException, LoadException {
		return CloudFileUtil.resolveEntryFile(getActivity(), entry);
	}

	/**
	 * Copies the content behind a URI into the upload directory and returns the new file's
	 * absolute path, so sources without a file path can be uploaded like local files.
	 */
	private String copyUriToCache(Uri uri, String displayName) throws IOException {
		final Activity activity = getActivity();

		ContentResolver cr = activity.getContentResolver();

		File dir = StorageUtils.getNetFolderUploadDir(activity);
		// The directory is created only when StorageUtils returned one that does not exist yet.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}

		// getName drops any directory part of the display name, e.g. "x/y/card.vcf" becomes
		// "card.vcf", so the copy stays inside dir; an empty name, "." and ".." fall back to the
		// localized unknown-file name.
		String fileName = displayName == null ? null : new File(displayName).getName();
		if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
			fileName = activity.getString(StringResourceIds.unkonw_file);
		}

		File dest = StorageUtils.getUniqueFileFor(dir, fileName);

		// I/O failures propagate as IOException; the callers in shareToFolder log them and skip
		// that URI.
		FileUtils.copyInputStreamToFile(cr.openInputStream(uri), dest);

		return dest.getAbsolutePath();
	}

	/**
	 * 设置空间使用情况的
	 */
	void updateSpaceUsage(double ratio, long timestamp) {
		// ratio is used over total space (0..1) and is scaled to the Drawable level range
		// 0..10000, e.g. 0.25 gives level 2500; a ratio of zero or less leaves the gauge as it is.
		if (ratio > 0) {
			double angle = ratio * 10000;
			Drawable drawable = this.spaceImage.getDrawable();
			if (drawable != null) {
				drawable.setLevel((int) angle);
			}
		}

		// timestamp carries remaining bytes (total minus used, from NetFolderStatTask) and is
		// shown as a formatted size; zero or less keeps the previous text.
		if (timestamp > 0) {
			this.spaceText.setText(getString(StringResourceIds.cloud_ava_space, FormatUtils.formatFileSize(timestamp)));
		}
	}

	private void openFolderAt(int position, boolean setTitle) {
		// Positions without a CloudFile are ignored.
		CloudFile folder = folderAdapter.getCloudFile(position);
		if (folder != null) {
			openFolder(folder, setTitle);
		}
	}

	void setViewMode(int viewMode, boolean anim, boolean forceUpdate) {
		// cur compares with persistState.position, not with the viewMode field; asking for the
		// current mode without forceUpdate only reactivates the controller, and not while it is
		// still loading.
		boolean cur = this.persistState.position == viewMode;
		if (cur && !forceUpdate) {
			if (!folderView.loading) {
				folderView.onActivated();
			}
		} else {
			// Values other than 0 and 1 are stored but change no visibility.
			this.persistState.position = viewMode;
			if (1 == viewMode) {
				folderView.setContentVisible(true, anim, true);
			} else if (viewMode == 0) {
				folderView.setContentVisible(false, anim, true);
			}
		}
	}

	void uploadTextFile(String title, String content, int mode) {
		// The text is the title, a newline, then the content, each part only when non-empty: title
		// "Note" and content "hi" give "Note", newline, "hi", while an empty title gives just
		// "hi".
		StringBuilder builder = new StringBuilder();
		if (!TextUtils.isEmpty(title)) {
			builder.append(title).append("\n");
		}
		if (!TextUtils.isEmpty(content)) {
			builder.append(content);
		}
		try {
			final File tmp = DownloadFiles.createDocument(getActivity());

			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(tmp);
				fos.write(builder.toString().getBytes("UTF-8"));
			} catch (final Throwable e) {
				// Write errors are wrapped so that the outer catch reports them in the
				// cannot-upload toast.
				throw new CancelException(e);
			} finally {
				IOUtils.closeQuietly(fos);
			}
			// The new document goes to the default DOCUMENT folder through the rename flow, since
			// it is a single path.
			uploadPaths(Collections.singletonList(tmp.getCanonicalPath()), getDefaultFolder(FolderType.DOCUMENT), mode);
		} catch (Exception e) {
			Toast.makeText(getActivity(),
					getString(StringResourceIds.item_cannot_upload) + ExceptionMessages.getErrorMessage(getActivity(), e),
					Toast.LENGTH_LONG).show();
		}
	}

	void uploadPaths(List<String> paths, CloudFile selectedFolder, int uploadMode) {
		// One DownloadTask per path, all aimed at selectedFolder; with no folder the type becomes
		// the empty string (ObjectUtils.toString of null) and the folder id null.
		ArrayList<DownloadTask> entries = new ArrayList<DownloadTask>(paths.size());
		for (String path : paths) {
			DownloadTask task = new DownloadTask(path, ObjectUtils.toString(selectedFolder != null ? selectedFolder.getFolderType() : null),
					selectedFolder != null ? selectedFolder.getId() : null);
			entries.add(task);
		}
		showRenameOrUpload(entries, true, uploadMode);
	}

	void showRenameOrUpload(List<DownloadTask> entries, boolean showRename, int uploadMode) {
		// Only a single entry with showRename set gets the dialog; several entries, or the second
		// pass from RenameConfirmListener with showRename false, upload directly.
		if (entries != null && entries.size() == 1 && showRename) {
			DownloadTask entry = entries.get(0);

			String path = null;
			if (!entry.isHttpUrl()) {
				path = FilenameUtils.getName(entry.url);
			}
			// Name and extension are split so only the base name is editable, e.g.
			// "/sdcard/docs/report.pdf" gives "report" and ".pdf"; HTTP URLs take the name
			// StorageUtils derives from the URL and no extension.
			String fileName = entry.isHttpUrl() ? StorageUtils.getFileNameFromUrl(entry.url) : FilenameUtils.getBaseName(path);
			String ext = entry.isHttpUrl() ? "" : FilenameUtils.getExtension(path);
			// A blank extension stays empty so no lone dot is appended to the name.
			if (StringUtils.isBlank(ext)) {
				ext = "";
			} else {
				ext = "." + ext;
			}

			EditTextDialogBuilder builder = new EditTextDialogBuilder(getActivity(), LayoutResources.upload_rename_dialog);
			builder.setTitle(StringResourceIds.upload_file_as);
			builder.setText(StorageUtils.escapeFileName(fileName));

			EditText edit = builder.getEditText();
			edit.addTextChangedListener(new UploadRenameWatcher(this, edit, builder));

			// On confirm the validator re-appends ext to the edited name and calls back here with
			// showRename false.
			builder.setValidator(new RenameConfirmListener(this, entry, ext, uploadMode));

			AlertDialog dialog = builder.create();
			dialog.show();

			// The extension label is looked up after show() so that the dialog's content view has
			// been created.
			TextView view = (TextView) dialog.findViewById(ViewIds.extension);
			view.setText(ext);

		} else {
			Activity activity = getActivity();
			// Hands every task to the transfer manager with the given mode, then reports the
			// upload behaviour.
			CloudUploadDownloadManagerActivity.uploadFiles(activity, entries, uploadMode);
			GoldenEggIntentService.notifyBehavior(getActivity(), "cloud_file_upload");
		}
	}

	private void showNewFolderDialog(CloudFile parent) {
		// Starts from the localized default folder name; FolderNameWatcher checks each edit and
		// CreateFolderListener creates the folder under parent on confirm.
		EditTextDialogBuilder builder = new EditTextDialogBuilder(getActivity());
		builder.setTitle(StringResourceIds.cloud_man_tip_newfolder);
		String value = ((CloudManagerActivity) getActivity()).getString(StringResourceIds.cloud_man_default_folder_name);
		builder.setText(value);

		final EditText edit = builder.getEditText();
		edit.addTextChangedListener(new FolderNameWatcher(this, edit, builder));

		builder.setValidator(new CreateFolderListener(this, parent));
		builder.show();
	}

	void openFolder(CloudFile file, boolean setTitle) {
		// Reopens only when setTitle is true or the folder differs from persistState.photoFolder;
		// notEqual treats two nulls as equal, so a null folder is not reopened without setTitle.
		if (setTitle || ObjectUtils.notEqual(persistState.photoFolder, file)) {
			folderView.openFolder(file, true);
		}
	}

	public static CharSequence[] getFolderTypeNames(Context context) {
		// Labels are filled by index to match FOLDER_TYPES; a type added there would have a null
		// label here.
		if (typeNames == null) {
			typeNames = new CharSequence[FOLDER_TYPES.length];
			typeNames[0] = context.getText(StringResourceIds.photo);
			typeNames[1] = context.getText(StringResourceIds.music);
			typeNames[2] = context.getText(StringResourceIds.video);
			typeNames[3] = context.getText(StringResourceIds.document);
			typeNames[4] = context.getText(StringResourceIds.others);
		}
		return typeNames;
	}

	void loadFileList(Runnable onComplete) {
		// Cancelling fires the old task's onCancelled, which runs that task's own callback, so a
		// replaced load still reports back to its caller.
		if (loadTask != null) {
			loadTask.cancel(true);
		}

		loadTask = new FileListLoadTask(this, onComplete);
		loadTask.execute();
	}

	/**
	 * Records the upload statistic event for the folder type; null and types without a listed code
	 * record nothing.
	 */
	static void statEntryUpload(FolderType type) {
		if (type != null) {
			if (type.equals(FolderType.MUSIC)) {
				StatManager.getInstance();
				StatManager.getRecorder().record("0180020129");
			} else if (type.equals(FolderType.VIDEO)) {
				StatManager.getInstance();
				StatManager.getRecorder().record("0180020134");
			} else if (type.equals(FolderType.PHOTO)) {
				StatManager.getInstance();
				StatManager.getRecorder().record("0180020124");
			} else if (type.equals(FolderType.THEME)) {
				StatManager.getInstance();
				StatManager.getRecorder().record("0180020137");
			} else if (type.equals(FolderType.LOCKER)) {
				StatManager.getInstance();
				StatManager.getRecorder().record("0180020140");
			} else if (type.equals(FolderType.DOCUMENT)) {
				StatManager.getInstance();
				StatManager.getRecorder().record("0180020143");
			}
		}
	}

	/**
	 * Same mapping as statEntryUpload, with the delete event codes.
	 */
	static void statEntryDelete(FolderType type) {
		if (type != null) {
			if (type.equals(FolderType.MUSIC)) {
				StatManager.getInstance();
				StatManager.getRecorder().record("0180020130");
			} else if (type.equals(FolderType.VIDEO)) {
				StatManager.getInstance();
				StatManager.getRecorder().record("0180020135");
			} else if (type.equals(FolderType.PHOTO)) {
				StatManager.getInstance();
				StatManager.getRecorder().record("0180020125");
			} else if (type.equals(FolderType.THEME)) {
				StatManager.getInstance();
				StatManager.getRecorder().record("0180020138");
			} else if (type.equals(FolderType.LOCKER)) {
				StatManager.getInstance();
				StatManager.getRecorder().record("0180020141");
			} else if (type.equals(FolderType.DOCUMENT)) {
				StatManager.getInstance();
				StatManager.getRecorder().record("0180020144");
			}
		}
	}

	/**
	 * Same mapping as statEntryUpload, with the download event codes.
	 */
	static void statEntryDownload(FolderType type) {
		if (type != null) {
			if (type.equals(FolderType.MUSIC)) {
				StatManager.getInstance();
				StatManager.getRecorder().record("0180020128");
			} else if (type.equals(FolderType.VIDEO)) {
				StatManager.getInstance();
				StatManager.getRecorder().record("0180020133");
			} else if (type.equals(FolderType.PHOTO)) {
				StatManager.getInstance();
				StatManager.getRecorder().record("0180020123");
			} else if (type.equals(FolderType.THEME)) {
				StatManager.getInstance();
				StatManager.getRecorder().record("0180020136");
			} else if (type.equals(FolderType.LOCKER)) {
				StatManager.getInstance();
				StatManager.getRecorder().record("0180020139");
			} else if (type.equals(FolderType.DOCUMENT)) {
				StatManager.getInstance();
				StatManager.getRecorder().record("0180020142");
			}
		}
	}

	final void showFolderPicker() {
		// Items come from getFolderTypeNames, so the clicked index maps to FOLDER_TYPES in
		// folderPickListener.
		AlertDialog.Builder builder = new LegacyDialogBuilder(getActivity());
		builder.setTitle(StringResourceIds.clouddrive_select_upload_foler);
		builder.setItems(getFolderTypeNames(getActivity()), folderPickListener);
		builder.show();
	}

	/**
	 * Open events exist only for MUSIC, VIDEO and PHOTO.
	 */
	static void statMediaOpen(FolderType type) {
		if (type != null) {
			if (type.equals(FolderType.MUSIC)) {
				StatManager.getInstance();
				StatManager.getRecorder().record("0180020126");
			} else if (type.equals(FolderType.VIDEO)) {
				StatManager.getInstance();
				StatManager.getRecorder().record("0180020131");
			} else if (type.equals(FolderType.PHOTO)) {
				StatManager.getInstance();
				StatManager.getRecorder().record("0180020121");
			}
		}
	}

	static List<CloudFile> loadDefaultFolders() {
		// Built once: each of the eight types gets its default CloudFile, renamed to the localized
		// folder name through the Context registered in ServiceLocator, and is stored in the list
		// and by type in defaultFolderCache.
		if (cachedDefaultFolders == null) {
			List<CloudFile> files = new ArrayList<CloudFile>();

			FolderType[] definedTypes = new FolderType[] { FolderType.PHOTO, FolderType.MUSIC, FolderType.VIDEO, FolderType.DOCUMENT,
					FolderType.OTHERS, FolderType.SHARED_FILE, FolderType.USER_SHARE_FILE, FolderType.FAVORITE_SMS };
			final Context context = ServiceLocator.resolve(Context.class);
			for (FolderType type : definedTypes) {
				CloudFile file = CloudFile.getDefaultFolderByType(type);
				file.setFile(context.getString(CloudEntryUtil.getFolderNameRes(type)));
				files.add(file);
				defaultFolderCache.put(type, file);
			}
			cachedDefaultFolders = Collections.unmodifiableList(files);
		}
		return cachedDefaultFolders;
	}

	/**
	 * Share events exist only for MUSIC, VIDEO and PHOTO.
	 */
	static void statMediaShare(FolderType type) {
		if (type != null) {
			if (type.equals(FolderType.MUSIC)) {
				StatManager.getInstance();
				StatManager.getRecorder().record("0180020127");
			} else if (type.equals(FolderType.VIDEO)) {
				StatManager.getInstance();
				StatManager.getRecorder().record("0180020132");
			} else if (type.equals(FolderType.PHOTO)) {
				StatManager.getInstance();
				StatManager.getRecorder().record("0180020122");
			}
		}
	}

	static CloudFile getCachedDefaultFolder(FolderType type) {
		// Returns null for types outside the eight defaults.
		if (cachedDefaultFolders == null) {
			loadDefaultFolders();
		}
		return defaultFolderCache.get(type);
	}

	static CloudFile getDefaultFolder(FolderType type) {
		if (cachedDefaultFolders == null) {
			loadDefaultFolders();
		}
		CloudFile file = defaultFolderCache.get(type);
		// A type outside the cache gets a fresh default folder without the localized name, and it
		// is not cached.
		if (file == null) {
			file = CloudFile.getDefaultFolderByType(type);
		}
		return file;
	}

	public final CloudManagerActivity getCloudManagerActivity() {
		return (CloudManagerActivity) this.getActivity();
	}

	public final void setColumnCount(int column) {
		// Skipped when there is no grid or no activity. One column spans the display width; any
		// other count uses a third of it, e.g. a 1080-pixel display gives 360-pixel columns.
		if (folderGrid != null && getActivity() != null) {
			folderGrid.setNumColumns(column);
			if (column == 1) {
				folderGrid.setColumnWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());
			} else {
				folderGrid.setColumnWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth() / 3);
			}
			// A new adapter is installed so the items are laid out again for the new column size.
			folderAdapter = new FolderAdapter(this, this);
			folderGrid.setAdapter(folderAdapter);
		}
	}

	/**
	 * 刷新文件夹类型，并且delay打开
	 * 
	 * @param type
	 *            要打开的文件夹类型
	 */
	public final void refreshFolderType(String type) {
		// runWhenStarted defers the work until the fragment is started; type must be a FolderType
		// constant name or null.
		runWhenStarted(new FolderTypeSelectRunnable(this, type));
	}

	/**
	 * 保存分享的文件到文件夹
	 * 
	 * @param title
	 *            文件标题
	 * @param content
	 *            文件内容
	 * @param uris
	 *            文件uri列表
	 * @param folderType
	 *            要保存的文件夹类型
	 * @param uploadMode
	 *            上传模式
	 */
	public final void shareToFolder(String title, String content, ArrayList<Uri> uris, FolderType folderType, int uploadMode) {
		// Without a folder type selectedFolder is null, and UploadPathsRunnable later asks the
		// user to pick a folder.
		CloudFile selectedFolder = folderType != null ? getDefaultFolder(folderType) : null;
		// URIs take priority; title and content are used only when the URI list is null or empty.
		if (uris != null && uris.size() != 0) {
			List<String> paths = new ArrayList<String>();
			for (Uri uri : uris) {
				if (uri != null) {
					final Uri fixUri = Uri.parse(Uri.decode(uri.toString()));
					final String path = fixUri.getPath();
					final String authority = fixUri.getHost();
					// file URIs are uploaded from their path directly.
					if ("file".equalsIgnoreCase(fixUri.getScheme())) {
						if (path != null) {
							paths.add(path);
						}
					} else if (ContactsContract.AUTHORITY.equals(authority) && path != null
							&& (path.startsWith("/contacts/as_vcard/") || path.startsWith("/contacts/as_multi_vcard/"))) {
						// pick vcard from contacts app

						Cursor cursor = getActivity().getContentResolver().query(fixUri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null,
								null);
						try {
							if (cursor != null) {
								if (cursor.moveToFirst()) {
									// The contact export is copied under its display name, or
									// "no-name.vcf" when that is blank; any failure is logged and
									// the URI is skipped.
									String name = cursor.getString(0);
									if (StringUtils.isBlank(name)) {
										name = "no-name.vcf";
									}
									paths.add(copyUriToCache(fixUri, name));
								}
							}
						} catch (Exception e) {
							Logger.error(TAG, "Upload contact from uri failed: " + fixUri, e);
						} finally {
							if (cursor != null) {
								cursor.close();
							}
						}
					} else {
						ContentResolver cr = getActivity().getContentResolver();
						Cursor cursor = null;
						try {
							// Other URIs are asked for their file path column; a provider that
							// rejects the query leaves cursor null.
							cursor = cr.query(fixUri, DATA_PROJECTION, null, null, null);
						} catch (Exception e) {
							Logger.info(TAG, "Can't query uri: " + fixUri, e);
						}
						// With no cursor the stream is copied instead, named after the last path
						// segment (".../files/42" gives "42") or the unknown-file name; continue
						// skips the row loop.
						if (cursor == null) {
							try {
								List<String> segments = fixUri.getPathSegments();
								String displayName;
								if (segments == null || segments.isEmpty()) {
									displayName = getString(StringResourceIds.unkonw_file);
								} else {
									displayName = segments.get(segments.size() - 1);
								}
								paths.add(copyUriToCache(fixUri, displayName));
							} catch (Exception e) {
								Logger.warn(TAG, e);
							}
							continue;
						}
						try {
							// Every row adds its path value, so a URI matching several rows adds
							// several paths.
							while (cursor != null && cursor.moveToNext()) {
								String data = cursor.getString(0);
								paths.add(data);
							}
						} finally {
							if (cursor != null) {
								cursor.close();
							}
						}
					}
				}
			}

			// Nothing usable came from any URI, so a toast is shown and nothing is uploaded.
			if (paths.size() == 0) {
				Toast.makeText(getActivity(), StringResourceIds.toast_share_objects_failed, Toast.LENGTH_LONG).show();
			} else {
				// The upload is deferred until the fragment is started.
				this.runWhenStarted(new UploadPathsRunnable(this, selectedFolder, paths, uploadMode));
			}
		} else if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
			String[] acceptedSchemes = new String[] { "http://", "https://" };

			// Null content is matched as an empty string, so a title-only share finds no links and
			// becomes a text file.
			Matcher matcher = TextPatterns.URL_PATTERN.matcher(content == null ? "" : content);

			List<String> links = new ArrayList<String>();
			while (matcher.find()) {
				int start = matcher.start();

				int end = matcher.end();

				String url = matcher.group(0);
				// Only http and https links are kept; a match that normalizeLink turns into null
				// is dropped.
				url = UrlSchemes.normalizeLink(url, acceptedSchemes);
				if (url != null) {
					links.add(url);
				}
			}

			// With links, the user chooses between uploading the links and uploading the text as a
			// document.
			if (links.size() > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(StringResourceIds.upload_links_confirm);
				builder.setItems(ArrayResources.upload_links_method, new UploadLinksListener(this, title, links, uploadMode, content));
				builder.show();
			} else {
				uploadTextFile(title, content, uploadMode);
			}
		}
	}

	/**
	 * Request 1 uploads the paths returned by the pickers that FolderTypeClickListener starts;
	 * request 2 copies persistState.selectedEntries into the folder returned in data.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				String[] paths = null;
				if (data != null) {
					// A missing or empty path array uploads nothing.
					paths = data.getStringArrayExtra("extras.file.array");
				}
				if (paths == null || paths.length == 0) {
				} else {
					List<String> filePaths = Arrays.asList(paths);
					// Uploads to the folder that FolderTypeClickListener stored in
					// persistState.currentFolder, with mode 0.
					this.uploadPaths(filePaths, persistState.currentFolder, 0);
				}
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				// The target folder comes from data, so RESULT_OK here expects a non-null Intent.
				CloudFile selectedFolder = data.getParcelableExtra("telecom.mdesk.cloudmanager.EXTRA_SELECTED_FOLDER");
				CloudDriveController folderView = this.folderView;
				List<BackupEntry> entries = persistState.selectedEntries;
				ProgressDialog dialog = new ButtonProgressDialog(folderView.fragment.getActivity());
				int size = entries.size();
				// One entry puts its file name in the message; several show the count, e.g. three
				// entries give the plural message with 3.
				dialog.setMessage(size == 1
						? folderView.fragment.getString(StringResourceIds.cloud_man_msg_copying_file, entries.get(0).getFile())
						: folderView.fragment.getString(StringResourceIds.cloud_man_msg_copying_files, Integer.valueOf(size)));
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				// Flag shared by the copy task and the cancel listener so that cancelling the
				// dialog stops the copy.
				MutableBoolean cancelled = new MutableBoolean();
				AsyncTask<Object, BackupEntry, Void> task = new CopyEntriesTask(folderView, entries, selectedFolder, cancelled, dialog)
						.execute();
				// Set after execute because the listener needs the running task.
				dialog.setOnCancelListener(new CopyCancelListener(folderView, task, cancelled));
			}
			break;
		}
	}

	@Override
	public void onClick(final View v) {
		// Only the one-click button is handled, and the picker opens only after the login check
		// passes.
		if (v == oneClickButton) {
			if (AccountLoginChecker.requireLogin(v.getContext())) {
				showFolderPicker();
				StatManager.getInstance();
				StatManager.getRecorder().record("0180020113");
			}

		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setHasOptionsMenu(true);
		// Each resource is obtained only when the field is null; onDestroy releases it and clears
		// the field.
		if (this.netFolderManager == null) {
			netFolderManager = MediaScanService.getInstance(getActivity());
			netFolderManager.acquire();
		}
		if (this.netFolderHelper == null) {
			netFolderHelper = CloudFileDatabase.obtain(getActivity().getApplicationContext());
		}

		// Measured only while a field is still -1; later calls keep the stored values.
		if (screenWidth == -1 || screenHeight == -1) {
			final Display display = getActivity().getWindowManager().getDefaultDisplay();
			final int width = display.getWidth();
			final int height = display.getHeight();
			screenWidth = height;
			screenHeight = width;
		}

		serverClient = ServiceLocator.resolve(ServerClient.class);
		// 网盘相关
		if (this.folderFragment == null) {
			folderFragment = CloudServiceFactory.getInstance(getActivity().getApplicationContext(), serverClient);
		}

		// Registers for the transfer callbacks below; onDestroy removes the registration.
		CloudTaskDispatcher.addListener(this);

		// Stores the time this page was created.
		AppPrefs2.setCloudmanLastCheckTime(getActivity(), System.currentTimeMillis());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View contentView = inflater.inflate(LayoutResources.cloud_drive_page, container, false);

		overviewLayout = (ViewGroup) contentView.findViewById(ViewIds.cloud_drive_overview);
		ViewGroup folderLayout = (ViewGroup) contentView.findViewById(ViewIds.cloud_drive_folder);

		// Starts on the overview with the folder panel hidden; setViewMode below then applies the
		// saved mode.
		folderView = new CloudDriveController(this, folderLayout);
		overviewLayout.setVisibility(View.VISIBLE);
		folderLayout.setVisibility(View.GONE);

		spaceImage = (ImageView) overviewLayout.findViewById(ViewIds.cloud_drive_space);
		spaceText = (TextView) overviewLayout.findViewById(ViewIds.cloud_drive_ava_spce_val);
		folderGrid = (GridView) overviewLayout.findViewById(ViewIds.cloud_drive_folders);
		SharedPreferences sp = getActivity().getSharedPreferences("cloud_settings", Context.MODE_PRIVATE);
		// The column count is written as 3 before it is read, so store is 3 and the columns take a
		// third of the display width.
		getActivity().getSharedPreferences("cloud_settings", Context.MODE_PRIVATE).edit()
				.putInt("main_column_num", 3).commit();
		int store = sp.getInt("main_column_num", 3);
		folderGrid.setNumColumns(store);
		if (store == 1) {
			folderGrid.setColumnWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());
		} else {
			folderGrid.setColumnWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth() / 3);
		}
		progressBar = (ProgressBar) overviewLayout.findViewById(ViewIds.pbloading);

		Resources r = getResources();
		Drawable d = r.getDrawable(DrawableRes.manager_bg_space);
		// ProgressDrawable wraps the space background so that the levels set by updateSpaceUsage
		// draw the used share.
		Drawable bg = new ProgressDrawable(this, d);

		spaceImage.setImageDrawable(bg);
		oneClickButton = (Button) overviewLayout.findViewById(ViewIds.br_one_click);
		oneClickButton.setOnClickListener(this);

		folderGrid.setOnItemClickListener(this);
		folderGrid.setOnItemLongClickListener(this);

		slideInFromRight = AnimationUtils.loadAnimation(getActivity(), AnimResources.slide_in_from_right);
		slideOutToRight = AnimationUtils.loadAnimation(getActivity(), AnimResources.slide_out_to_right);
		slideInFromLeft = AnimationUtils.loadAnimation(getActivity(), AnimResources.slide_in_from_left);
		slideOutToLeft = AnimationUtils.loadAnimation(getActivity(), AnimResources.slide_out_to_left);
		slideInFromTop = AnimationUtils.loadAnimation(getActivity(), AnimResources.slide_in_from_top);
		slideOutFromTop = AnimationUtils.loadAnimation(getActivity(), AnimResources.slide_out_from_top);

		// An existing persistState (view recreated while the fragment lived) wins over the bundle;
		// otherwise the saved state or a new one is used.
		PickerState state = this.persistState;
		if (state == null) {
			PickerState mst = null;
			if (savedInstanceState != null) {
				mst = savedInstanceState.getParcelable("persist_state");
			}
			if (mst == null) {
				state = this.persistState = new PickerState();
			} else {
				state = this.persistState = mst;
			}
		}

		// install adapter
		if (folderAdapter == null) {
			// The adapter outlives the view and is reattached to each new grid.
			folderAdapter = new FolderAdapter(this, this);
		}
		folderGrid.setAdapter(folderAdapter);

		// Shows "?" until updateSpaceUsage receives positive values.
		spaceText.setText(getString(StringResourceIds.cloud_ava_space, "?"));
		if (state != null) {
			// Restores the gauge and the opened folder, then the mode (forced, without animation),
			// then the controller's own view mode.
			updateSpaceUsage(state.ratio, state.timestamp);
			this.openFolder(state.photoFolder, true);
			setViewMode(state.position, false, true);
			this.folderView.setViewMode(state.viewMode, true);
		} else {
			this.openFolderAt(0, true);
			setViewMode(persistState.position, false, true);
			this.folderView.setViewMode(PickerState.viewModeList, true);
		}
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases what onCreate obtained and stops the transfer callbacks.
		if (netFolderManager != null) {
			netFolderManager.release();
			netFolderManager = null;
		}
		if (netFolderHelper != null) {
			netFolderHelper.close();
			netFolderHelper = null;
		}
		CloudTaskDispatcher.removeListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
		// Does nothing unless the login check passes.
		if (AccountLoginChecker.requireLogin(itemView.getContext())) {
			FolderType folderType = folderAdapter.getFolderType2(position);

			// The make-dir tile opens the new-folder dialog under the root instead of opening a
			// folder.
			if (folderType == FolderType.MAKE_DIR) {
				showNewFolderDialog(CloudFile.ROOT);
			} else {
				openFolderAt(position, false);
				if (null != folderType) {
					if (FolderType.PHOTO == folderType) {
						StatManager.getInstance();
						StatManager.getRecorder().record("0180020114");
					} else if (FolderType.MUSIC == folderType) {
						StatManager.getInstance();
						StatManager.getRecorder().record("0180020115");
					} else if (FolderType.VIDEO == folderType) {
						StatManager.getInstance();
						StatManager.getRecorder().record("0180020116");
					} else if (FolderType.THEME == folderType) {
						StatManager.getInstance();
						StatManager.getRecorder().record("0180020117");
					} else if (FolderType.LOCKER == folderType) {
						StatManager.getInstance();
						StatManager.getRecorder().record("0180020118");
					} else if (FolderType.DOCUMENT == folderType) {
						StatManager.getInstance();
						StatManager.getRecorder().record("0180020119");
					} else if (FolderType.OTHERS == folderType) {
						StatManager.getInstance();
						StatManager.getRecorder().record("0180020120");
					}
				}
				// Switches to folder mode with animation; if that mode is already on, it only
				// refreshes the controller.
				setViewMode(1, true, false);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View itemView, int position, long id) {

		boolean isLogin = AccountLoginChecker.requireLogin(itemView.getContext());
		if (!isLogin) {
			// Returning false leaves the long press unconsumed when the login check fails.
			return false;
		}
		final CloudFile cloudFile = this.folderAdapter.getCloudFile(position);

		folderView.showEntryMenu(cloudFile, itemView);

		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreateView under the same key.
		outState.putParcelable("persist_state", persistState);
	}

	@Override
	public final boolean shouldDeferInit() {
		// In folder mode the call is consumed: the controller goes up one level, or at its top the
		// page returns to the overview, and true is returned; on the overview it returns false.
		if (this.persistState.position == 1) {
			if (!folderView.goBack()) {
				setViewMode(0, true, false);
			}
		} else {
			return false;
		}
		return true;
	}

	@Override
	public final void init() {
		super.init();

		// Without a network nothing is loaded and the progress bar keeps its state.
		if (SyncronizeService.hasNetwork(getActivity())) {
			// Both tasks share one ProgressHideRunnable whose counter hides the bar on the second
			// report, whichever task finishes last.
			MutableInt counter = new MutableInt();
			Runnable runnable = new ProgressHideRunnable(this, counter);

			progressBar.setVisibility(View.VISIBLE);
			new NetFolderStatTask(this, runnable).execute();

			loadFileList(runnable);
		}
		// In folder mode the controller is refreshed as well.
		if (persistState.position == 1) {
			folderView.onActivated();
		}
	}

	public final CloudDriveController getFolderView() {
		return folderView;
	}

	@Override
	public final void onDownloadComplete(TransferTask transferTask) {
		// The task's entry is found in the controller's list by equality; entries not listed there
		// are ignored.
		BackupEntry backupEntry = ((BackupEntryParcel) transferTask).backupEntry;
		if (backupEntry == null) {
			return;
		}
		int indexOf = this.folderView.entryList.indexOf(backupEntry);
		if (indexOf < 0) {
			return;
		}

		CloudFile entry = this.folderView.entryList.get(indexOf);

		// Copies the download state onto the listed entry so later redraws show it.
		entry.setDownloadPath(backupEntry.getDownloadPath());
		entry.setDownloaded(backupEntry.isDownloaded());

		int start = this.folderView.contentGrid.getFirstVisiblePosition();
		int end = this.folderView.contentGrid.getLastVisiblePosition();
		// Rows outside the visible range are left alone.
		if (start > indexOf || end < indexOf) {
			return;
		}

		// Child views are indexed from the first visible position, e.g. first visible 10 and index
		// 13 give child 3.
		View view = this.folderView.contentGrid.getChildAt(indexOf - start);
		ImageView ind = (ImageView) view.findViewById(ViewIds.img_ind);
		Context context = view.getContext();

		if (ind != null) {
			if (entry.isDirectory()) {
				ind.setVisibility(View.GONE);
			} else {
				ind.setVisibility(View.VISIBLE);
				// Directories hide the indicator; downloaded files show the storage icon and all
				// others the cloud icon, and FAVORITE_SMS entries always show the cloud icon.
				if (entry.getFolderType() != FolderType.FAVORITE_SMS && entry.isDownloaded()) {
					ind.setImageDrawable(ThemeDrawables.getThemeDrawable(context, DrawableRes.ic_sdcard));
				} else {
					ind.setImageDrawable(ThemeDrawables.getThemeDrawable(context, DrawableRes.ic_cloud));
				}
			}
		}
	}

	@Override
	public final void onUploadComplete(TransferTask transferTask) {
		DownloadTask task = (DownloadTask) transferTask;
		CloudFile folder = task.getCloudFile();
		if (folder == null) {
			return;
		}
		// refresh current folder
		CloudDriveController folderView = this.folderView;
		// Refreshes only when the upload's target matches the open folder, comparing folder types
		// and the open folder's id with the file's folder id.
		if (ObjectUtils.equals(folderView.currentFolder.getFolderType(), folder.getFolderType())
				&& ObjectUtils.equals(folderView.currentFolder.getId(), folder.getFolderId())) {
			folderView.onActivated();
		}
	}

	/**
	 * Progress updates need no action on this page.
	 */
	@Override
	public final void onTaskUpdate(TransferTask task) {
	}

}
