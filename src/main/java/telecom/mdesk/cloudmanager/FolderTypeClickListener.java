/*
 * Reacts to the one-click upload dialog: the item index selects a FOLDER_TYPES entry, whose folder
 * from the adapter becomes persistState.currentFolder. The matching picker activity is then
 * started with request code 1, so onActivityResult uploads the returned paths into that folder. A
 * folder that is not writable, or a shared folder type, brings the type picker back instead.
 */
package telecom.mdesk.cloudmanager;

import android.content.DialogInterface;
import android.content.Intent;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.cloudmanager.mms.AllMmsActivity;
import telecom.mdesk.netfolder.component.FileSelectiveActivity;
import telecom.mdesk.netfolder.component.MediaFilePicker;
import telecom.mdesk.netfolder.component.MediaPickOption;
import telecom.mdesk.utils.UserSettings;
import telecom.mdesk.utils.http.data.FolderType;

/**
 * 文件类型点击监听器
 */
final class FolderTypeClickListener implements DialogInterface.OnClickListener {
    final CloudDriveHomeFragment owner;

    FolderTypeClickListener(CloudDriveHomeFragment owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        FolderType folderType = CloudDriveHomeFragment.FOLDER_TYPES[which];
        CloudFile folder = this.owner.folderAdapter.findFileByType(folderType);
        // No folder of that type in the adapter: nothing happens.
        if (folder != null) {
            this.owner.persistState.currentFolder = folder;
            // Not writable: the picker is shown again so another type can be chosen.
            if (!folder.isWriteAble()) {
                this.owner.showFolderPicker();
                return;
            }
            FolderType type2 = folder.getFolderType();
            // THEME, LOCKER, DOCUMENT, OTHERS and any unlisted type share the default branch and
            // use the general file selector.
            switch (type2) {
                case SHARED_FILE:
                case USER_SHARE_FILE:
                    this.owner.showFolderPicker();
                    return;
                case THEME:
                case LOCKER:
                case DOCUMENT:
                case OTHERS:
                default:
                    // Opens the file selector in mode 4, starting at the folder from user
                    // settings, with upload button and title texts.
                    Intent intent = new Intent(this.owner.getActivity(), FileSelectiveActivity.class);
                    intent.putExtra("extras.mod", 4);
                    intent.putExtra("extras.init_path", UserSettings.getSelectiveFolder(this.owner.getActivity()));
                    intent.putExtra("extra.button_title", this.owner.getString(StringResourceIds.upload));
                    intent.putExtra("extras.custom_title", this.owner.getString(StringResourceIds.select_file_toupload));
                    this.owner.startActivityForResult(intent, 1);
                    return;
                case PHOTO:
                case MUSIC:
                case VIDEO:
                    // The media picker is limited to the folder's own type through
                    // MediaPickOption.
                    Intent data = new Intent(this.owner.getActivity(), MediaFilePicker.class);
                    MediaPickOption option = new MediaPickOption();
                    option.setFolderType(type2);
                    data.putExtra("extra.pick.option", option);
                    this.owner.startActivityForResult(data, 1);
                    return;
                case FAVORITE_SMS:
                    // Messages are picked in AllMmsActivity with the same request code.
                    this.owner.startActivityForResult(new Intent(this.owner.getActivity(), AllMmsActivity.class), 1);
                    return;
            }
        }
    }
}
