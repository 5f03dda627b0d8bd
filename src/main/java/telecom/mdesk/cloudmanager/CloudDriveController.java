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

import telecom.mdesk.LayoutResources;
import telecom.mdesk.MenuResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.cloudmanager.mms.AllMmsActivity;
import telecom.mdesk.popupmenu.PopupMenuAdapter;
import telecom.mdesk.popupmenu.PopupMenuItemListener;
import telecom.mdesk.popupmenu.PopupMenuWindow;
import telecom.mdesk.utils.FormatUtils;
import telecom.mdesk.utils.Logger;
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
							LayoutResources.backup_entry_item_view_listmode);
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
		selectMode = false;
		selectedPositions.clear();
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
			selectMode = false;
			selectedPositions.clear();
			getFileAdapter().notifyDataSetChanged();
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
	 * visible shows the folder view in place of the overview of folders.
	 */
	final void setContentVisible(boolean visible, boolean anim, boolean resetSelection) {
		ViewGroup overview = host.overviewLayout;
		if (resetSelection) {
			selectMode = false;
			selectedPositions.clear();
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
			activity.setConfirmInfo(String.valueOf(count));
		}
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
		} else if (id == ViewIds.func_delete) {
			new AsyncTask<Object, Object, Exception>() {
				@Override
				protected Exception doInBackground(Object... params) {
					try {
						host.folderFragment.deleteBackup(file);
						return null;
					} catch (Exception e) {
						return e;
					}
				}

				@Override
				protected void onPostExecute(Exception error) {
					if (host.getActivity() == null) {
						return;
					}
					if (error != null) {
						Logger.warn(TAG, "delete failed", error);
						Toast.makeText(host.getActivity(), StringResourceIds.unknown_error, Toast.LENGTH_LONG).show();
					}
					refresh();
				}
			}.execute();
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
			selectedPositions.put(position, !selectedPositions.get(position));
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
		}
	}
}
