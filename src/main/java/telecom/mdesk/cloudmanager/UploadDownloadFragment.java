/*
 * Shows a grid of transfer tasks, set through setItems, with a title used as the empty text when
 * there are none. TransferListAdapter builds the rows from this fragment's fields and, on a row's
 * more button, stores the task in selectedItem and opens the shared popup. onPrepareMenu then
 * chooses which actions are visible for that task, and onItemSelected carries out the chosen one
 * through the activity's CloudManagerServiceProxy. refreshItem lets callers repaint one row's
 * progress without rebuilding the list, and tapping a row opens the finished file. listener, set
 * by setListener, is read by ThumbnailLoadTask to download backup thumbnails.
 */
package telecom.mdesk.cloudmanager;

import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.cloudmanager.transfer.BackupEntryParcel;
import telecom.mdesk.cloudmanager.transfer.DownloadTask;
import telecom.mdesk.cloudmanager.transfer.TransferTask;
import telecom.mdesk.popupmenu.MenuPreparer;
import telecom.mdesk.popupmenu.PopupMenuAdapter;
import telecom.mdesk.popupmenu.PopupMenuItemListener;
import telecom.mdesk.popupmenu.PopupMenuWindow;
import telecom.mdesk.utils.IntentFactory;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.StorageUtils;
import telecom.mdesk.utils.http.data.FolderType;

public class UploadDownloadFragment extends Fragment
    implements android.widget.AdapterView.OnItemClickListener, MenuPreparer, PopupMenuItemListener
{

    PopupMenuAdapter contextMenu;
    GridView gridView;
    LayoutInflater inflater;
    TransferTask selectedItem;
    TextView emptyView;
    CharSequence title;
    TransferListAdapter adapter;
    CloudService listener;
    ArrayList<? extends TransferTask> items;
    PopupMenuWindow popup;

    /**
     * Casts selectedItem to BackupEntryParcel for download actions and to DownloadTask for upload
     * actions, relying on onPrepareMenu showing only the group that matches its type; a
     * RemoteException is only logged or printed.
     */
    public final void onItemSelected(int i)
    {
        long l = contextMenu.getItemId(i);
        // The hosting activity is cast to CloudUploadDownloadManagerActivity, so this fragment
        // must live in that activity.
        CloudUploadDownloadManagerActivity activity = (CloudUploadDownloadManagerActivity)getActivity();
        CloudManagerServiceProxy cloudmanagerserviceproxy;
        if(activity != null)
            cloudmanagerserviceproxy = activity.getServiceProxy();
        else
            cloudmanagerserviceproxy = null;
        if(l == (long)ViewIds.cloud_drive_func_download_stop)
        {
            // With no activity or proxy the action is skipped without any message.
            if(cloudmanagerserviceproxy != null)
                try
                {
                    cloudmanagerserviceproxy.addFile((BackupEntryParcel)selectedItem);
                }
                catch(RemoteException remoteexception)
                {
                    Logger.warn("UploadDownloadFragment", "stop download error", remoteexception);
                }
        } else
        if(l == (long)ViewIds.cloud_drive_func_download_restart)
        {
            if(cloudmanagerserviceproxy != null)
                try
                {
                    cloudmanagerserviceproxy.queryFiles(Collections.singletonList(((BackupEntryParcel)selectedItem).backupEntry));
                }
                catch(RemoteException remoteexception1)
                {
                    Logger.warn("UploadDownloadFragment", "re download error", remoteexception1);
                }
        } else
        if(l == (long)ViewIds.cloud_drive_func_upload_stop)
        {
            if(cloudmanagerserviceproxy != null)
                try
                {
                    cloudmanagerserviceproxy.addTask((DownloadTask)selectedItem);
                }
                catch(RemoteException remoteexception2)
                {
                    Logger.warn("UploadDownloadFragment", "stop upload error", remoteexception2);
                }
        } else
        if(l == (long)ViewIds.cloud_drive_func_upload_restart || l == (long)ViewIds.cloud_drive_func_upload_continue)
        {
            if(cloudmanagerserviceproxy != null)
                try
                {
                    cloudmanagerserviceproxy.queryTasks(Collections.singletonList((DownloadTask)selectedItem));
                }
                catch(RemoteException remoteexception3)
                {
                    Logger.warn("UploadDownloadFragment", "re upload error", remoteexception3);
                }
        } else
        if(l == (long)ViewIds.cloud_drive_func_upload_share)
        {
            // Sharing needs no proxy; it opens shares for the upload's cloudFile.
            CloudFileShares.start(getActivity(), ((DownloadTask)selectedItem).cloudFile);
        } else
        if(l == (long)ViewIds.cloud_drive_func_download_remove)
        {
            if(cloudmanagerserviceproxy != null)
                try
                {
                    cloudmanagerserviceproxy.removeFile((BackupEntryParcel)selectedItem);
                    // The row is removed locally only after the remote call returns without
                    // RemoteException, so a failed remove leaves it listed.
                    adapter.removeItem(selectedItem);
                }
                catch(RemoteException remoteexception4)
                {
                    Logger.warn("UploadDownloadFragment", "re upload error", remoteexception4);
                }
        } else
        if(l == (long)ViewIds.cloud_drive_func_upload_remove)
            try
            {
                cloudmanagerserviceproxy.removeTask((DownloadTask)selectedItem);
                adapter.removeItem(selectedItem);
            }
            catch(RemoteException remoteexception5)
            {
                remoteexception5.printStackTrace();
            }
        // The popup is dismissed after every id, matched or not.
        popup.dismiss();
    }

    public final void onPrepareMenu(Menu menu)
    {
        boolean flag = true;
        if(selectedItem instanceof BackupEntryParcel)
        {
            menu.setGroupVisible(ViewIds.cloud_drive_func_download, true);
            menu.setGroupVisible(ViewIds.cloud_drive_func_upload, false);
            // For downloads, stop shows while pending and restart shows when finished or paused,
            // titled continue if paused and retry otherwise; paused is tested first, so a task
            // that is both gets the continue title.
            menu.findItem(ViewIds.cloud_drive_func_download_stop).setVisible(selectedItem.isPending());
            MenuItem menuitem = menu.findItem(ViewIds.cloud_drive_func_download_restart);
            if(selectedItem.isFinished() || selectedItem.isPaused())
                flag = true;
            else
                flag = false;
            menuitem.setVisible(flag);
            if(selectedItem.isPaused())
                menuitem.setTitle(StringResourceIds.cloud_man_menu_continue_download);
            else
            if(selectedItem.isFinished())
                menuitem.setTitle(StringResourceIds.cloud_man_menu_retry_download);
            menu.findItem(ViewIds.cloud_drive_func_upload_share).setVisible(false);
        } else
        if(selectedItem instanceof DownloadTask)
        {
            menu.setGroupVisible(ViewIds.cloud_drive_func_download, false);
            menu.setGroupVisible(ViewIds.cloud_drive_func_upload, true);
            // For uploads, stop follows pending, restart follows finished and share follows
            // success, while continue and remove are always hidden; a selectedItem of neither type
            // leaves the menu untouched.
            menu.findItem(ViewIds.cloud_drive_func_upload_stop).setVisible(selectedItem.isPending());
            menu.findItem(ViewIds.cloud_drive_func_upload_restart).setVisible(selectedItem.isFinished());
            menu.findItem(ViewIds.cloud_drive_func_upload_share).setVisible(selectedItem.isSuccess());
            menu.findItem(ViewIds.cloud_drive_func_upload_continue).setVisible(false);
            menu.findItem(ViewIds.cloud_drive_func_upload_remove).setVisible(false);
        }
    }

    public final void setTitle(CharSequence charsequence)
    {
        // The title is kept so onCreateView can apply it when the view does not exist yet.
        title = charsequence;
        if(emptyView != null)
            emptyView.setText(title);
    }

    public final void setItems(ArrayList<? extends TransferTask> arraylist)
    {
        // The adapter reads this field directly, so later changes to the same list show after the
        // next notify.
        items = arraylist;
        if(adapter != null)
            adapter.notifyDataSetInvalidated();
    }

    public final void setListener(CloudService cloudservice)
    {
        listener = cloudservice;
    }

    public final void refreshItem(int i)
    {
        // A negative index rebuilds every row.
        if(i < 0)
        {
            if(adapter != null)
                adapter.notifyDataSetInvalidated();
        } else
        {
            int j = gridView.getFirstVisiblePosition();
            int k = gridView.getLastVisiblePosition();
            // An off-screen row in a laid-out grid is not touched; if either position is negative,
            // no rows are laid out and the whole adapter is refreshed instead.
            if(j <= i && k >= i)
            {
                // The child index is the position minus the first visible one, so with first 10
                // and i 12 child 2 is rebound; gridView and adapter must already exist from
                // onCreateView here.
                View view = gridView.getChildAt(i - j);
                adapter.bindProgress(i, view);
            } else
            if((k < 0 || j < 0) && adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The inflater is kept for TransferListAdapter to inflate rows.
        inflater = layoutinflater;
        View view = layoutinflater.inflate(LayoutResources.cloud_drive_upload_download_page, viewgroup, false);
        gridView = (GridView)view.findViewById(ViewIds.cloud_drive_content);
        gridView.setOnItemClickListener(this);
        emptyView = (TextView)view.findViewById(ViewIds.empty_view);
        emptyView.setText(title);
        // The empty view replaces the grid whenever the adapter has no items.
        gridView.setEmptyView(emptyView);
        adapter = new TransferListAdapter(this);
        gridView.setAdapter(adapter);
        return view;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        String s = null;
        TransferTask transfertask = (TransferTask)adapter.getItem(i);
        if(transfertask != null)
        {
            FolderType foldertype;
            if(transfertask instanceof BackupEntryParcel)
            {
                // A download opens only after success, using the parcel's comment field as the
                // path; unfinished downloads do nothing.
                if(transfertask.isSuccess())
                {
                    s = ((BackupEntryParcel)transfertask).comment;
                    foldertype = ((BackupEntryParcel)transfertask).backupEntry.getFolderType();
                } else
                {
                    foldertype = null;
                }
            } else
            if(transfertask instanceof DownloadTask)
            {
                // An upload always opens its url.
                s = ((DownloadTask)transfertask).url;
                if(((DownloadTask)transfertask).checksum != null)
                    foldertype = FolderType.valueOf(((DownloadTask)transfertask).checksum);
                else
                    foldertype = null;
            } else
            {
                foldertype = null;
            }
            if(s != null)
            {
                String s1 = StorageUtils.hashName(s);
                // hashName(s) is used as the MIME type when it is not null, otherwise the folder
                // type's getMime; with neither, null is passed on.
                String mime = s1 == null && foldertype != null ? foldertype.getMime() : s1;
                IntentFactory.openFile(getActivity(), s, mime);
            }
        }
    }
}
