package telecom.mdesk.cloudmanager;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.MenuResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.cloudmanager.mms.AllMmsActivity;
import telecom.mdesk.component.EditTextDialogBuilder;
import telecom.mdesk.component.InputValidator;
import telecom.mdesk.popupmenu.PopupMenuAdapter;
import telecom.mdesk.popupmenu.PopupMenuItemListener;
import telecom.mdesk.popupmenu.PopupMenuWindow;
import telecom.mdesk.utils.FormatUtils;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.http.data.Array;
import telecom.mdesk.utils.http.data.FolderType;
import telecom.mdesk.widget.ItemHolder;
import telecom.mdesk.widget.ItemHolderFactory;
import telecom.mdesk.widget.LoadMoreAdapter;

/**
 * The folder view of the cloud drive tab: the files of one folder, in a list or a grid, loaded
 * page by page from the server, with a title bar, a way back to the parent folder and a menu per
 * entry (open, download, share, delete, properties).
 */
final class CloudDriveController implements AdapterView.OnItemClickListener, View.OnClickListener {
	static final String TAG = "CloudDriveController";

	final CloudDriveHomeFragment host;
	final CloudDriveHomeFragment fragment;
	final ViewGroup layout;
	CloudFile currentFolder;
	final ArrayList<CloudFile> folderStack = new ArrayList<CloudFile>();
	final CloudFileListLoader entryList;
	FileAdapter fileAdapter;
	AbsListView contentGrid;
	View titlePanel;
	TextView titleView;
	TextView pathView;
	TextView emptyView;
	ProgressBar progressBar;
	View previewImage;
	View selectionBar;
	boolean loading;
	boolean deleting;
	boolean selectMode;
	int lastMenuId;
	final SparseBooleanArray selectedPositions = new SparseBooleanArray();
	PopupMenuWindow entryMenu;
	PopupMenuAdapter entryMenuAdapter;
	CloudFile menuFile;

	/**
	 * The file list of the current folder. resort reloads it, so a changed sort order applies.
	 */
	final class FileAdapter extends LoadMoreAdapter<CloudFile> {
		FileAdapter(Context context) {
			super(context, entryList, new ItemHolderFactory<CloudFile>() {
				@Override
				public ItemHolder<CloudFile> createHolder() {
					return new CloudFileViewHolder(CloudDriveController.this, LayoutResources.backup_entry_item_view_listmode,
							LayoutResources.backup_entry_item_view_gridmode);
				}
			});
		}

		public final void resort() {
			reload();
		}
	}

	CloudDriveController(CloudDriveHomeFragment host, ViewGroup layout) {
		this.host = host;
		this.fragment = host;
		this.layout = layout;
		entryList = new CloudFileListLoader(this);
		titlePanel = layout.findViewById(ViewIds.title_panel);
		titleView = (TextView) layout.findViewById(ViewIds.cloud_drive_title);
		pathView = (TextView) layout.findViewById(ViewIds.folder_path_disp);
		contentGrid = (AbsListView) layout.findViewById(ViewIds.cloud_drive_content);
		emptyView = (TextView) layout.findViewById(ViewIds.empty_view);
		progressBar = (ProgressBar) layout.findViewById(ViewIds.cloud_drive_progress);
		previewImage = layout.findViewById(ViewIds.cloud_drive_preview);
		selectionBar = layout.findViewById(ViewIds.cloud_drive_selectedmode);
		layout.findViewById(ViewIds.selectedmode_all).setOnClickListener(this);
		layout.findViewById(ViewIds.selectedmode_none).setOnClickListener(this);
		layout.findViewById(ViewIds.selectedmode_reverse).setOnClickListener(this);
		layout.findViewById(ViewIds.cloud_drive_back).setOnClickListener(this);
		layout.findViewById(ViewIds.cloud_drive_upload).setOnClickListener(this);
		layout.findViewById(ViewIds.cloud_drive_menu).setOnClickListener(this);
		contentGrid.setOnItemClickListener(this);
	}

	public final FileAdapter getFileAdapter() {
		if (fileAdapter == null) {
			fileAdapter = new FileAdapter(host.getActivity());
		}
		return fileAdapter;
	}

	/**
	 * Opens a folder. With push, the folder goes on top of the way back; otherwise it replaces the
	 * whole path (a default folder opened from the overview).
	 */
	final void openFolder(CloudFile folder, boolean push) {
		if (folder == null) {
			return;
		}
		if (!push) {
			folderStack.clear();
		} else if (!folderStack.isEmpty() && folder.isDirectory() && isRoot(folder)) {
			folderStack.clear();
		}
		if (folderStack.isEmpty() || folderStack.get(folderStack.size() - 1) != folder) {
			folderStack.add(folder);
		}
		currentFolder = folder;
		host.persistState.currentFolder = folder;
		host.persistState.photoFolder = folderStack.get(0);
		showPath();
		setSelectMode(false);
		if (host.persistState.position == 1) {
			onActivated();
		}
	}

	private static boolean isRoot(CloudFile folder) {
		return folder.getFolderId() == null || CloudFile.ROOT.getId() == null || folder.getFolderId().equals(CloudFile.ROOT.getId());
	}

	private void showPath() {
		if (titleView != null && currentFolder != null) {
			titleView.setText(currentFolder.getFile());
		}
		if (pathView != null) {
			StringBuilder b = new StringBuilder();
			for (CloudFile f : folderStack) {
				b.append('/').append(f.getFile());
			}
			pathView.setText(b);
		}
	}

	/**
	 * Leaves select mode, or goes up one folder. False when already at the top: the tab then
	 * returns to its overview.
	 */
	final boolean goBack() {
		if (selectMode) {
			setSelectMode(false);
			return true;
		}
		if (folderStack.size() > 1) {
			folderStack.remove(folderStack.size() - 1);
			currentFolder = folderStack.get(folderStack.size() - 1);
			host.persistState.currentFolder = currentFolder;
			showPath();
			onActivated();
			return true;
		}
		return false;
	}

	/**
	 * Shows the current folder's files, loading them afresh.
	 */
	final void onActivated() {
		if (currentFolder == null || host.getActivity() == null) {
			return;
		}
		FileAdapter adapter = getFileAdapter();
		if (contentGrid.getAdapter() != adapter) {
			contentGrid.setAdapter(adapter);
		}
		if (emptyView != null) {
			emptyView.setText(StringResourceIds.loading);
		}
		adapter.reload();
	}

	final void refresh() {
		onActivated();
	}

	/**
	 * After a change to a folder, whose name shows on the overview too, init re-reads the overview
	 * as it does for a new folder; a file's change needs only the open folder again.
	 */
	final void refreshAfterChange(boolean folder) {
		if (folder) {
			host.init();
		} else {
			refresh();
		}
	}

	/**
	 * visible shows the folder view in place of the overview of folders.
	 */
	final void setContentVisible(boolean visible, boolean anim, boolean resetSelection) {
		ViewGroup overview = host.overviewLayout;
		if (resetSelection) {
			setSelectMode(false);
		}
		if (visible) {
			if (anim && host.slideInFromRight != null) {
				layout.startAnimation(host.slideInFromRight);
				overview.startAnimation(host.slideOutToLeft);
			}
			layout.setVisibility(View.VISIBLE);
			overview.setVisibility(View.GONE);
			onActivated();
		} else {
			if (anim && host.slideInFromLeft != null) {
				overview.startAnimation(host.slideInFromLeft);
				layout.startAnimation(host.slideOutToRight);
			}
			overview.setVisibility(View.VISIBLE);
			layout.setVisibility(View.GONE);
		}
	}

	/**
	 * PickerState.viewModeGrid shows three columns, any other mode a list.
	 */
	final void setViewMode(int viewMode, boolean force) {
		if (host.persistState.viewMode == viewMode && !force) {
			return;
		}
		host.persistState.viewMode = viewMode;
		if (contentGrid instanceof GridView) {
			((GridView) contentGrid).setNumColumns(viewMode == PickerState.viewModeGrid ? 3 : 1);
		}
		fileAdapter = null;
		if (contentGrid.getAdapter() != null) {
			contentGrid.setAdapter(getFileAdapter());
		}
	}

	final void setTitlePanelVisible(boolean visible) {
		if (titlePanel != null) {
			titlePanel.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	final void clearDeleting() {
		deleting = false;
		host.getCloudManagerActivity().setConfirmPanelVisible(false);
	}

	final void updateSelectionInfo() {
		int count = 0;
		for (int i = 0; i < selectedPositions.size(); i++) {
			if (selectedPositions.valueAt(i)) {
				count++;
			}
		}
		CloudManagerActivity activity = host.getCloudManagerActivity();
		if (activity != null) {
			activity.setConfirmInfo(host.getString(StringResourceIds.clouddrive_selected_files_info, count));
		}
	}

	/**
	 * Select mode ticks files for the multi menu item chosen last (delete or copy): the selection
	 * bar shows, and the confirm panel's OK acts on the ticked files, its Cancel leaves the mode.
	 */
	final void setSelectMode(boolean on) {
		boolean was = selectMode;
		selectMode = on;
		selectedPositions.clear();
		if (selectionBar != null) {
			selectionBar.setVisibility(on ? View.VISIBLE : View.GONE);
		}
		CloudManagerActivity activity = host.getCloudManagerActivity();
		if (activity != null && (on || was)) {
			activity.setConfirmPanelVisible(on);
			activity.setConfirmListener(!on ? null : new CloudCallback() {
				@Override
				public void onStart() {
					onSelectionConfirmed();
				}

				@Override
				public void onFinish() {
					setSelectMode(false);
				}
			});
			if (on) {
				updateSelectionInfo();
			}
		}
		if (fileAdapter != null) {
			fileAdapter.notifyDataSetChanged();
		}
	}

	/** Files get a tick box; for a multi delete only the ones that can be deleted. */
	final boolean isSelectable(CloudFile file) {
		return !file.isDirectory() && (lastMenuId != ViewIds.func_delete_multi || file.canDeleteFile());
	}

	final void selectAll(boolean reverse) {
		for (int i = 0; i < entryList.size(); i++) {
			if (isSelectable(entryList.get(i))) {
				selectedPositions.put(i, !reverse || !selectedPositions.get(i));
			}
		}
		getFileAdapter().notifyDataSetChanged();
		updateSelectionInfo();
	}

	final void onSelectionConfirmed() {
		ArrayList<BackupEntry> picked = new ArrayList<BackupEntry>();
		for (int i = 0; i < entryList.size(); i++) {
			if (selectedPositions.get(i) && isSelectable(entryList.get(i))) {
				picked.add(entryList.get(i));
			}
		}
		if (picked.isEmpty()) {
			Toast.makeText(host.getActivity(), telecom.mdesk.R.string.cloud_man_msg_select_first, Toast.LENGTH_SHORT).show();
			return;
		}
		setSelectMode(false);
		if (lastMenuId == ViewIds.func_delete_multi) {
			delete(picked);
		} else {
			pickCopyTarget(picked);
		}
	}

	/** The copy target comes back to CloudDriveHomeFragment.onActivityResult (request 2). */
	final void pickCopyTarget(List<BackupEntry> entries) {
		host.persistState.selectedEntries = entries;
		host.startActivityForResult(new Intent(host.getActivity(), CloudFolderPickActivity.class), 2);
	}

	final void rename(final CloudFile file) {
		EditTextDialogBuilder builder = new EditTextDialogBuilder(host.getActivity());
		builder.setTitle(StringResourceIds.cloud_man_title_rename_file);
		builder.setText(file.getFile());
		builder.setValidator(new InputValidator() {
			@Override
			public boolean validate(String name) {
				final CloudFile renamed = new CloudFile();
				renamed.setId(file.getId());
				renamed.setFatherId(file.getFatherId());
				renamed.setFolderType(file.getFolderType());
				renamed.setFile(name);
				new ServerTask() {
					@Override
					void send() throws Exception {
						host.folderFragment.cancelBackup(renamed);
					}

					@Override
					void done(Exception error) {
						Toast.makeText(host.getActivity(), error == null ? StringResourceIds.cloud_man_msg_rename_file_successed
								: StringResourceIds.cloud_man_msg_rename_file_failed, Toast.LENGTH_LONG).show();
						refreshAfterChange(file.isDirectory());
					}
				}.execute();
				return true;
			}
		});
		builder.show();
	}

	/**
	 * The folder menu of the overview and the entry menu of the list share one popup.
	 */
	final void showMenu(CloudFile file, View anchor) {
		showEntryMenu(file, anchor);
	}

	final void showEntryMenu(CloudFile file, View anchor) {
		if (file == null) {
			return;
		}
		menuFile = file;
		if (entryMenu == null) {
			entryMenu = new PopupMenuWindow(host.getActivity(), anchor);
			entryMenuAdapter = new PopupMenuAdapter(host.getActivity());
			entryMenuAdapter.loadMenu(MenuResources.cloud_manager_menu_function);
			entryMenu.setAdapter(entryMenuAdapter);
			entryMenu.setItemListener(new PopupMenuItemListener() {
				@Override
				public void onItemSelected(int position) {
					entryMenu.dismiss();
					onEntryAction((int) entryMenuAdapter.getItemId(position), menuFile);
				}
			});
		}
		entryMenuAdapter.setPreparer(new telecom.mdesk.popupmenu.MenuPreparer() {
			@Override
			public void onPrepareMenu(android.view.Menu menu) {
				boolean dir = menuFile.isDirectory();
				menu.findItem(ViewIds.func_download).setVisible(!dir);
				menu.findItem(ViewIds.func_share).setVisible(!dir);
				menu.findItem(ViewIds.func_delete).setVisible(menuFile.canDeleteFile());
				menu.findItem(ViewIds.func_rename).setVisible(menuFile.canRenameFile());
				menu.findItem(ViewIds.func_copy).setVisible(!dir);
				boolean inFolder = menuFile == currentFolder && layout.getVisibility() == View.VISIBLE;
				menu.findItem(ViewIds.func_delete_multi).setVisible(inFolder);
				menu.findItem(ViewIds.func_copy_multi).setVisible(inFolder);
			}
		});
		entryMenuAdapter.notifyDataSetChanged();
		entryMenu.showAt(anchor, true);
	}

	final void onEntryAction(int id, final CloudFile file) {
		lastMenuId = id;
		Context context = host.getActivity();
		if (id == ViewIds.func_download) {
			CloudUploadDownloadManagerActivity.downloadBackup(context, file);
		} else if (id == ViewIds.func_share) {
			CloudFileShares.start(context, file);
		} else if (id == ViewIds.func_properties) {
			showDetail(file);
		} else if (id == ViewIds.func_rename) {
			rename(file);
		} else if (id == ViewIds.func_copy) {
			pickCopyTarget(Collections.<BackupEntry> singletonList(file));
		} else if (id == ViewIds.func_delete_multi || id == ViewIds.func_copy_multi) {
			setSelectMode(true);
		} else if (id == ViewIds.func_delete) {
			delete(Collections.<BackupEntry> singletonList(file));
		}
	}

	/** One entry goes by "delete virtual file", several by one batch. */
	final void delete(final List<BackupEntry> files) {
		new ServerTask() {
			@Override
			void send() throws Exception {
				if (files.size() == 1) {
					host.folderFragment.deleteBackup(files.get(0));
				} else {
					host.folderFragment.processArray(new Array(files));
				}
			}

			@Override
			void done(Exception error) {
				if (error != null) {
					Logger.warn(TAG, "delete failed", error);
					Toast.makeText(host.getActivity(), StringResourceIds.unknown_error, Toast.LENGTH_LONG).show();
				}
				refreshAfterChange(files.get(0) instanceof CloudFile && ((CloudFile) files.get(0)).isDirectory());
			}
		}.execute();
	}

	/** Sends one drive change in the background, then reports on the screen while it is there. */
	abstract class ServerTask extends AsyncTask<Object, Object, Exception> {
		abstract void send() throws Exception;

		abstract void done(Exception error);

		@Override
		protected Exception doInBackground(Object... params) {
			try {
				send();
				return null;
			} catch (Exception e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(Exception error) {
			if (host.getActivity() != null) {
				done(error);
			}
		}
	}

	/**
	 * Name, size and time of an entry in a plain dialog.
	 */
	final void showDetail(BackupEntry entry) {
		Context context = host.getActivity();
		if (context == null || entry == null) {
			return;
		}
		StringBuilder b = new StringBuilder();
		b.append(context.getString(StringResourceIds.cloud_man_search_msg_detail_name_filename)).append(": ").append(entry.getFile());
		if (entry.getSize() != null) {
			b.append('\n').append(FormatUtils.formatFileSize(entry.getSize()));
		}
		if (entry.getLastBackupTime() != null) {
			b.append('\n').append(context.getString(StringResourceIds.cloud_man_search_msg_detail_name_uploadtime)).append(": ")
					.append(entry.getLastBackupTime());
		}
		new AlertDialog.Builder(context).setTitle(entry.getFile()).setMessage(b).setPositiveButton(android.R.string.ok, null).show();
	}

	final void openDownloadedFile(String path, String mime, BackupEntry entry) {
		Context context = host.getActivity();
		if (context == null || TextUtils.isEmpty(path)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), TextUtils.isEmpty(mime) ? "*/*" : mime);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showDetail(entry);
		} catch (RuntimeException e) {
			Logger.warn(TAG, "open file failed", e);
			showDetail(entry);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof CloudFile)) {
			return;
		}
		CloudFile file = (CloudFile) item;
		if (selectMode) {
			selectedPositions.put(position, isSelectable(file) && !selectedPositions.get(position));
			getFileAdapter().notifyDataSetChanged();
			updateSelectionInfo();
		} else if (file.isDirectory()) {
			openFolder(file, true);
		} else {
			new OpenFileTask(this).open(file);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.cloud_drive_back) {
			if (!goBack()) {
				host.setViewMode(0, true, false);
			}
		} else if (id == ViewIds.cloud_drive_upload) {
			// In the favourite-SMS folder the messages to upload are picked in the SMS browser.
			if (currentFolder != null && currentFolder.getFolderType() == FolderType.FAVORITE_SMS) {
				host.startActivityForResult(new Intent(host.getActivity(), AllMmsActivity.class), 1);
			} else {
				host.showFolderPicker();
			}
		} else if (id == ViewIds.cloud_drive_menu && currentFolder != null) {
			showEntryMenu(currentFolder, v);
		} else if (id == ViewIds.selectedmode_all || id == ViewIds.selectedmode_reverse) {
			selectAll(id == ViewIds.selectedmode_reverse);
		} else if (id == ViewIds.selectedmode_none) {
			selectedPositions.clear();
			getFileAdapter().notifyDataSetChanged();
			updateSelectionInfo();
		}
	}
}
