/*
 * Adapts the fragment's items list of transfer tasks to grid rows, reading that list on every call
 * instead of keeping a copy, so the fragment's setItems and this adapter's removeItem both change
 * what is shown. getView fills a row's icon, thumbnail, name and size and wires the row's more
 * button to the fragment's shared popup menu, then calls bindProgress. The fragment also calls
 * bindProgress alone to repaint one row's progress bar and status text. BackupEntryParcel rows are
 * described as downloads and DownloadTask rows as uploads.
 */
package telecom.mdesk.cloudmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.MenuResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.cloudmanager.transfer.BackupEntryParcel;
import telecom.mdesk.cloudmanager.transfer.DownloadTask;
import telecom.mdesk.cloudmanager.transfer.TransferState;
import telecom.mdesk.cloudmanager.transfer.TransferTask;
import telecom.mdesk.popupmenu.PopupMenuAdapter;
import telecom.mdesk.popupmenu.PopupMenuWindow;
import telecom.mdesk.utils.StorageUtils;
import telecom.mdesk.utils.http.data.FolderType;

final class TransferListAdapter extends BaseAdapter
{

    final UploadDownloadFragment fragment;

    TransferListAdapter(UploadDownloadFragment uploaddownloadfragment)
    {
        fragment = uploaddownloadfragment;
    }

    final void bindProgress(int i, View view)
    {
        ProgressBar progressbar = (ProgressBar)view.findViewById(ViewIds.progress);
        TextView textview = (TextView)view.findViewById(ViewIds.progress_info);
        ImageView imageview = (ImageView)view.findViewById(ViewIds.more_func);
        TextView textview1 = (TextView)view.findViewById(ViewIds.upload_path);
        // 8 is View.GONE; the upload destination line is hidden on every bind and shown again only
        // for a finished upload with a known cloud file.
        textview1.setVisibility(8);
        Object obj = getItem(i);
        TransferTask task;
        if(obj instanceof TransferTask)
            task = (TransferTask)obj;
        else
            task = null;
        // 0 is View.VISIBLE, so the more button is shown on every bind.
        if(imageview != null)
            imageview.setVisibility(0);
        if(task != null)
        {
            // A waiting task shows a spinning bar and clears the status text.
            if(task.state == TransferState.WAITING)
            {
                progressbar.setIndeterminate(true);
                textview.setText(null);
            } else
            if(task.state == TransferState.WORKING)
            {
                // A working task with resumable set shows the stopping text instead of a
                // percentage.
                if(task.resumable)
                {
                    progressbar.setIndeterminate(true);
                    textview.setText(StringResourceIds.cloud_man_state_stopping);
                } else
                {
                    // Progress -1 means unknown and gives a spinning bar; the text clamps any
                    // negative value to 0, so -1 shows 0% while 42 shows a bar at 42 and the text
                    // 42%.
                    if(task.progress == -1)
                    {
                        progressbar.setIndeterminate(true);
                    } else
                    {
                        progressbar.setIndeterminate(false);
                        progressbar.setProgress(task.progress);
                    }
                    int shown;
                    if(task.progress < 0)
                        shown = 0;
                    else
                        shown = task.progress;
                    textview.setText((new StringBuilder()).append(shown).append("%").toString());
                }
            } else
            {
                // Every other state shows a fixed bar at the last progress, and the status string
                // depends on both the state and the task type.
                progressbar.setIndeterminate(false);
                progressbar.setProgress(task.progress);
                // STOP, FAIL and SUCCESS are tested before isPaused, so a task in one of those
                // states never shows the paused text here.
                if(task.state == TransferState.STOP)
                {
                    if(task instanceof BackupEntryParcel)
                        textview.setText(StringResourceIds.download_canceled);
                    else
                    if(task instanceof DownloadTask)
                        textview.setText(StringResourceIds.upload_canceled);
                } else
                if(task.state == TransferState.FAIL)
                {
                    if(task instanceof BackupEntryParcel)
                        textview.setText(StringResourceIds.download_error);
                    else
                    if(task instanceof DownloadTask)
                        textview.setText(StringResourceIds.upload_error);
                } else
                if(task.state == TransferState.SUCCESS)
                {
                    if(task instanceof BackupEntryParcel)
                        textview.setText(StringResourceIds.download_success);
                    else
                    if(task instanceof DownloadTask)
                    {
                        textview.setText(StringResourceIds.upload_success);
                        // Only uploads to an http url with a cloud file get the destination line,
                        // naming its folder or leaving the name blank when the folder type has no
                        // string resource (id 0).
                        if(((DownloadTask)task).isHttpUrl())
                        {
                            CloudFile cloudfile = ((DownloadTask)task).getCloudFile();
                            if(cloudfile != null)
                            {
                                textview1.setVisibility(0);
                                int j = StringResourceIds.cloud_man_uploadto;
                                Context context = fragment.getActivity();
                                int k = CloudEntryUtil.getFolderNameRes(cloudfile.getFolderType());
                                String s;
                                if(k != 0)
                                    s = context.getString(k);
                                else
                                    s = "";
                                textview1.setText(fragment.getString(j, new Object[] {
                                    s
                                }));
                            }
                        }
                    }
                } else
                if(task.isPaused())
                    textview.setText(StringResourceIds.cloud_man_paused);
            }
        }
        // Both views end visible whatever branch ran, including when the item is not a
        // TransferTask.
        progressbar.setVisibility(0);
        textview.setVisibility(0);
    }

    /**
     * Removes from the fragment's own list, so the change holds for later getCount and getItem
     * calls.
     */
    public final void removeItem(TransferTask transfertask)
    {
        fragment.items.remove(transfertask);
        notifyDataSetChanged();
    }

    public final int getCount()
    {
        TransferListAdapter transferlistadapter = this;
        // A null list reads as an empty grid.
        return transferlistadapter.fragment.items == null ? 0 : transferlistadapter.fragment.items.size();
    }

    public final Object getItem(int i)
    {
        TransferListAdapter transferlistadapter = this;
        // Returns null when no list is set; otherwise ArrayList.get throws for an index out of
        // range.
        return transferlistadapter.fragment.items == null ? null : (TransferTask)transferlistadapter.fragment.items.get(i);
    }

    public final long getItemId(int i)
    {
        // Every row has id 0, so ids cannot tell rows apart.
        return 0L;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // A new row is inflated only when no recycled view is offered.
        if(view == null)
            view = fragment.inflater.inflate(LayoutResources.backup_entry_item_view_listmode, viewgroup, false);
        ImageView imageview = (ImageView)view.findViewById(ViewIds.thumbnail);
        TextView textview = (TextView)view.findViewById(ViewIds.file_name);
        TextView textview1 = (TextView)view.findViewById(ViewIds.size);
        ImageView imageview1 = (ImageView)view.findViewById(ViewIds.more_func);
        view.findViewById(ViewIds.progress);
        view.findViewById(ViewIds.progress_info);
        // The final item is captured by the click listener below, so each row's button selects its
        // own task.
        final TransferTask item = (TransferTask)getItem(i);
        if(imageview1 != null)
            imageview1.setOnClickListener(new android.view.View.OnClickListener() {

                public final void onClick(View view1)
                {
                    // selectedItem is set before the menu is shown so the fragment's onPrepareMenu
                    // and onItemSelected act on this row's task.
                    fragment.selectedItem = item;
                    // The popup and its menu adapter are created on first use and then shared by
                    // every row; showAt is passed the tapped view each time.
                    if(fragment.popup == null)
                    {
                        fragment.popup = new PopupMenuWindow(fragment.getActivity(), view1);
                        fragment.popup.setItemListener(fragment);
                    }
                    if(fragment.contextMenu == null)
                    {
                        fragment.contextMenu = new PopupMenuAdapter(fragment.getActivity());
                        fragment.contextMenu.loadMenu(MenuResources.cloud_manager_menu_downloadman_function, null);
                        fragment.popup.setAdapter(fragment.contextMenu);
                    }
                    // The fragment is set as preparer on every show, and the menu adapter is
                    // invalidated before the popup is shown.
                    fragment.contextMenu.setPreparer(fragment);
                    fragment.popup.showAt(view1, true);
                    fragment.contextMenu.notifyDataSetInvalidated();
                    fragment.popup.show();
                }
            });
        if(item != null)
        {
            if(item instanceof BackupEntryParcel)
            {
                BackupEntryParcel backupentryparcel = (BackupEntryParcel)item;
                BackupEntry backupentry = backupentryparcel.backupEntry;
                // A default icon for the entry is set first, then a new ThumbnailLoadTask is
                // started for this image view.
                imageview.setImageResource(CloudEntryUtil.getEntryIconRes(backupentry));
                (new ThumbnailLoadTask(fragment, fragment.getActivity())).loadImage(backupentryparcel, imageview);
                textview.setText(backupentry.getFile());
                if(textview1 != null)
                    textview1.setText(StorageUtils.formatSize(backupentry.getSize().longValue()));
            } else
            if(item instanceof DownloadTask)
            {
                DownloadTask downloadtask = (DownloadTask)item;
                String s = downloadtask.url;
                File file = new File(s);
                FolderType foldertype;
                // checksum holds a FolderType constant name here, passed to valueOf; without it
                // the folder icon is looked up for null.
                if(downloadtask.checksum != null)
                    foldertype = FolderType.valueOf(downloadtask.checksum);
                else
                    foldertype = null;
                imageview.setImageResource(CloudEntryUtil.getFolderIconRes(foldertype));
                (new ThumbnailLoadTask(fragment, fragment.getActivity())).loadImage(downloadtask, imageview);
                textview.setText(downloadtask.getFileName());
                // Size comes from the local file at url; File.length gives 0 when no such file
                // exists, as for an http url.
                if(textview1 != null)
                    textview1.setText(StorageUtils.formatSize(file.length()));
            }
            // Progress is bound only when an item exists.
            bindProgress(i, view);
        }
        return view;
    }


}
