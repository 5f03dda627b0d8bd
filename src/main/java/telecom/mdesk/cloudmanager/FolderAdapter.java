/*
 * Binds the owner's persisted folder list to item views, one item per CloudFile in
 * owner.persistState.folderFiles. Every count, item and folder-type lookup reads that list
 * directly, so calling refresh is how changes to it reach the screen. Each item view shows an icon
 * and a title resolved from the folder type or the file name. It also shows a badge with the
 * stored per-type new-file counter and a menu button that opens the owner's folder view menu.
 */
package telecom.mdesk.cloudmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;
import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.utils.http.data.FolderType;

final class FolderAdapter extends BaseAdapter {

    final CloudDriveHomeFragment owner;

    CloudDriveHomeFragment fragment;

    public FolderAdapter(CloudDriveHomeFragment owner, CloudDriveHomeFragment fragment) {
        this.owner = owner;
        this.fragment = fragment;
    }

    /**
     * Built-in folder types map to a string resource. A resource id of 0 means there is no
     * built-in name, so the file's own name is used instead.
     */
    private String getTitle(int index) {
        FolderType type = getFolderType2(index);
        int folderNameRes = CloudEntryUtil.getFolderNameRes(type);
        if (folderNameRes != 0) {
            return fragment.getString(folderNameRes);
        } else {
            return getCloudFile(index).getFile();
        }
    }

    /**
     * Linear scan that returns the first entry whose folder type matches by identity, or null when
     * none does.
     */
    public final CloudFile findFileByType(FolderType fileType) {
        CloudFile file = null;
        for (int i = 0; i < getCount(); i++) {
            if (fileType != getFolderType2(i)) {
                continue;
            }
            file = getCloudFile(i);
            break;
        }
        return file;
    }

    public final FolderType getFolderType2(int index) {
        return owner.persistState.folderFiles.get(index).getFolderType();
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    public final CloudFile getCloudFile(int index) {
        return owner.persistState.folderFiles.get(index);
    }

    @Override
    public final int getCount() {
        return owner.persistState.folderFiles.size();
    }

    @Override
    public final Object getItem(int position) {
        return owner.persistState.folderFiles.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // A view is inflated only when none is recycled. Everything below is rebound on every
        // call, because a recycled view still shows another position's data.
        if (convertView == null) {
            SharedPreferences prefs = owner.getActivity().getSharedPreferences(
                    "cloud_settings", Context.MODE_PRIVATE);
            prefs.getInt("main_column_num", 3);
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(LayoutResources.cloud_drive_folder_item, parent, false);
        }

        // 文件夹预览
        ImageView previewImageView = (ImageView) convertView.findViewById(ViewIds.folder_preview);
        CloudFile file = getCloudFile(position);
        previewImageView.setImageResource(file != null ? CloudEntryUtil.getEntryIconRes(file) : CloudEntryUtil.getFolderIconRes(getFolderType2(position)));

        // 文件夹名称
        TextView nameView = ((TextView) convertView.findViewById(ViewIds.folder_name));
        nameView.setText(getTitle(position));

        // 新增文件数量
        TextView newView = ((TextView) convertView.findViewById(ViewIds.folder_new));
        int count = AppPrefs2.getCloudManCounter(owner.getActivity(),
                getFolderType2(position));
        // The counter is stored per folder type. Zero or less hides the badge with GONE, so it
        // takes no space.
        if (count > 0) {
            newView.setText(String.valueOf(count));
            newView.setVisibility(View.VISIBLE);
        } else {
            newView.setVisibility(View.GONE);
        }
        
        // 菜单按钮
        ImageButton addBtn = (ImageButton) convertView.findViewById(ViewIds.item_menu);
        if (addBtn != null) {
            // The menu button is hidden for the entry whose resolved title is "新建".
            if ("新建".equals(getTitle(position))) {
                addBtn.setVisibility(View.GONE);
            } else {
                addBtn.setVisibility(View.VISIBLE);
            }
            // The listener captures the position and looks the file up through owner.folderAdapter
            // only when clicked, so it uses whatever the list holds at that index at click time.
            addBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CloudFile file = owner.folderAdapter.getCloudFile(position);
                    owner.folderView.showMenu(file, v);
                }
            });
        }

        return convertView;
    }

}
