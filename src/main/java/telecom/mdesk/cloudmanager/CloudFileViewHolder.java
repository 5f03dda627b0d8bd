/*
 * Binds one CloudFile to a list or grid row of the cloud drive browser and sends the row's
 * checkbox and menu-button clicks back to the CloudDriveController that owns it. createView
 * inflates the layout chosen by the persisted view mode and looks up its child views. Any of those
 * views may be absent, so every later step checks it for null. setData fills text, icons and
 * visibility from the file. setView then applies select-mode state, using the file from setData
 * and the position from setPosition, so both must be set before it runs. Clicks write the checked
 * state into the controller's selection map, keyed by that position.
 */
package telecom.mdesk.cloudmanager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import telecom.mdesk.ColorResources;
import telecom.mdesk.DrawableRes;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.theme.ThemeDrawables;
import telecom.mdesk.utils.FormatUtils;
import telecom.mdesk.utils.StorageUtils;
import telecom.mdesk.utils.http.data.FolderType;
import telecom.mdesk.widget.ItemHolder;
import telecom.mdesk.widget.LoadMoreAdapter;

final class CloudFileViewHolder implements View.OnClickListener,
        View.OnLongClickListener, ItemHolder {

    ImageView thumbnail;

    TextView fileName;

    TextView sizeText;

    TextView ownerText;

    TextView shareTimeText;

    ImageView imgIndicator;

    TextView verifyText;

    ImageView moreButton;

    TextView shareCommentText;

    CheckBox checkBox;

    ProgressBar progressBar;

    /**
     * The entry last passed to setData. setView, the clicks and the menu all act on it, so it is
     * null until setData runs.
     */
    CloudFile file;

    /**
     * Set by createView and used by setData for string lookups and image loading, so createView
     * must run before setData.
     */
    Context context;

    /**
     * Key into the controller's selectedPositions, used both when setView reads the checked state
     * and when a checkbox click stores it.
     */
    int position;

    View itemView;

    LoadMoreAdapter<CloudFile> selectionListener;

    /**
     * Holds the state this holder reads and writes: the host fragment, the selection map,
     * selectMode, lastMenuId and the current folder.
     */
    final CloudDriveController adapter;

    final int listLayoutRes;

    final int gridLayoutRes;

    /**
     * @param listLayoutRes
     *            layout resource for the default view mode
     * @param gridLayoutRes
     *            layout resource for {@link PickerState#viewModeGrid}
     */
    public CloudFileViewHolder(final CloudDriveController adapter, final int listLayoutRes,
            final int gridLayoutRes) {
        this.adapter = adapter;

        this.listLayoutRes = listLayoutRes;
        this.gridLayoutRes = gridLayoutRes;
    }

    @Override
    public final View getView() {
        return itemView;
    }

    @Override
    public final View createView(final Context context) {
        this.context = context;

        // Any view mode other than list or grid falls back to the list layout. Inflating with a
        // null parent means the root view gets no layout params from a container here.
        if (adapter.host.persistState.viewMode == PickerState.viewModeList) {
            itemView = adapter.host.inflater.inflate(listLayoutRes, null);
        } else if (adapter.host.persistState.viewMode == PickerState.viewModeGrid) {
            itemView = adapter.host.inflater.inflate(gridLayoutRes, null);
        } else {
            itemView = adapter.host.inflater.inflate(listLayoutRes, null);
        }

        // A layout may leave out some of these views; findViewById then returns null and the field
        // stays null.
        thumbnail = (ImageView) itemView.findViewById(ViewIds.thumbnail);
        fileName = (TextView) itemView.findViewById(ViewIds.file_name);
        sizeText = (TextView) itemView.findViewById(ViewIds.size);
        ownerText = (TextView) itemView.findViewById(ViewIds.owner);
        shareTimeText = (TextView) itemView.findViewById(ViewIds.share_time);
        shareCommentText = (TextView) itemView
                .findViewById(ViewIds.share_comment);
        imgIndicator = (ImageView) itemView.findViewById(ViewIds.img_ind);
        verifyText = (TextView) itemView.findViewById(ViewIds.verify);
        moreButton = (ImageView) itemView.findViewById(ViewIds.more_func);
        checkBox = (CheckBox) itemView.findViewById(ViewIds.checkbox);
        progressBar = (ProgressBar) itemView.findViewById(ViewIds.progress);

        // Both listeners point at this holder, whose onClick and onLongClick tell the views apart
        // by type or identity.
        if (null != moreButton) {
            moreButton.setOnClickListener(this);
            moreButton.setOnLongClickListener(this);
        }

        if (null != checkBox) {
            checkBox.setOnClickListener(this);
        }

        return itemView;
    }

    @Override
    public final void setPosition(final int position) {
        this.position = position;
    }

    @Override
    public final void setView(final View view) {
        // Read before the branches, so a checkbox hidden outside select mode still carries the
        // stored state.
        boolean checked = adapter.selectedPositions.get(position);

        if (adapter.selectMode) {
            if (null != moreButton) {
                moreButton.setVisibility(View.GONE);
            }

            // Directories never get a checkbox. During a multi-delete only deletable files get
            // one, and in any other select-mode action every file does. For example, after the
            // multi-delete menu a file that cannot be deleted ends with showCheck false.
            if (null != checkBox) {
                boolean showCheck = true;
                if (file.isDirectory()) {
                    showCheck = false;
                } else if (adapter.lastMenuId == ViewIds.func_delete_multi) {
                    // 在不可删除时,不显示其Check框
                    showCheck = file.canDeleteFile();
                }

                if (showCheck) {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(checked);
                } else {
                    checkBox.setVisibility(View.GONE);
                    checkBox.setChecked(false);// 不允不在不可删除的文件上勾选
                }
            }
        } else {
            if (null != moreButton) {
                moreButton.setVisibility(View.VISIBLE);
            }

            if (null != checkBox) {
                // Outside select mode the box is hidden but still receives the stored state.
                checkBox.setVisibility(View.GONE);
                checkBox.setChecked(checked);
            }
        }

        // The progress bar is hidden on every bind; nothing in this holder shows it.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        if (null != imgIndicator) {
            if (file.isDirectory()) {
                imgIndicator.setVisibility(View.GONE);
            } else {
                imgIndicator.setVisibility(View.VISIBLE);

                // A file in a FAVORITE_SMS folder always shows the cloud icon, even when
                // downloaded. Any other file shows the SD card icon once downloaded and the cloud
                // icon otherwise.
                if (file.getFolderType() != FolderType.FAVORITE_SMS
                        && file.isDownloaded()) {
                    imgIndicator
                            .setImageDrawable(ThemeDrawables
                                    .getThemeDrawable(
                                            adapter.host.getActivity(),
                                            DrawableRes.ic_sdcard));
                } else {
                    imgIndicator
                            .setImageDrawable(ThemeDrawables
                                    .getThemeDrawable(
                                            adapter.host.getActivity(),
                                            DrawableRes.ic_cloud));
                }
            }
        }
    }

    @Override
    public final void setAdapter(
            final LoadMoreAdapter adapter) {
        this.selectionListener = adapter;
    }

    @Override
    public final Object getData() {
        return file;
    }

    @Override
    public final void setData(final Object object) {
        // Unchecked cast: passing anything other than a CloudFile throws ClassCastException.
        final CloudFile file = (CloudFile) object;
        this.file = file;

        if (null != thumbnail) {
            // An entry with no folder type takes the type of the folder being browsed. This only
            // happens when the layout has a thumbnail view, and the owner, time, comment and
            // verify branches below all compare that folder type.
            if (null == this.file.getFolderType()) {
                this.file.setFolderType(adapter.currentFolder.getFolderType());
            }

            // The generic icon for the entry is set first, so the row has an image before, or
            // instead of, a loaded one.
            thumbnail.setImageResource(CloudEntryUtil.getEntryIconRes(file));

            // Entries that the folder fragment reports as backed up have their image loaded into
            // the thumbnail by a DownloadTask.
            if (adapter.host.folderFragment.isBackedUp(file)) {
                new DownloadTask(adapter.host, context).loadImage(this.file,
                        thumbnail);
            }
        }

        if (null != fileName) {
            fileName.setText(file.getFile());

            if (file.isSystem()) {
                fileName.setTextColor(adapter.host.getResources().getColor(
                        ColorResources.cloud_file_name_system));
            } else {
                fileName.setTextColor(adapter.host.getResources().getColor(
                        ColorResources.cloud_file_name_normal));
            }
        }

        if (null != sizeText) {
            // A null size hides the field rather than showing zero.
            if (null != file.getSize()) {
                sizeText.setText(StorageUtils.formatSize(file.getSize()));
                sizeText.setVisibility(View.VISIBLE);
            } else {
                sizeText.setVisibility(View.GONE);
            }
        }

        if (null != ownerText) {
            // The owner and time rows appear for files, but not directories, in a shared-with-me
            // folder, and for every entry, directories included, in a folder the user shared out.
            if ((!file.isDirectory() && file.getFolderType() == FolderType.SHARED_FILE)
                    || file.getFolderType() == FolderType.USER_SHARE_FILE) {
                // Contact names are joined with the share phone numbers. The result fills the
                // owner template for received shares and the shared-to template for the user's own
                // shares.
                String owner = FormatUtils.joinPairs(file.getContactNames(),
                        file.getSharePhones());

                if (file.getFolderType() == FolderType.SHARED_FILE) {
                    ownerText.setText(context.getString(
                            StringResourceIds.cloud_man_msg_share_owner, owner));
                } else {
                    ownerText.setText(context
                            .getString(StringResourceIds.cloud_man_msg_share_to,
                                    owner));
                }

                ownerText.setVisibility(View.VISIBLE);
            } else {
                ownerText.setVisibility(View.GONE);
            }
        }

        if (null != shareTimeText) {
            if ((!file.isDirectory() && file.getFolderType() == FolderType.SHARED_FILE)
                    || file.getFolderType() == FolderType.USER_SHARE_FILE) {
                // The date format is built once from a pattern held in a string resource and
                // cached on the host, so later binds reuse it.
                if (null == adapter.host.dateFormat) {
                    adapter.host.dateFormat = new SimpleDateFormat(
                            adapter.host.getString(
                                    StringResourceIds.cloud_man_desc_share_time));
                }

                shareTimeText.setText(adapter.host.dateFormat.format(file
                        .getLastBackupTime()));
                shareTimeText.setVisibility(View.VISIBLE);
            } else {
                shareTimeText.setVisibility(View.GONE);
            }
        }

        if (null != shareCommentText) {
            String shareComment = file.getMessage();

            // Unlike owner and time, the comment also shows for directories in a received-share
            // folder, but only when the message is non-empty.
            if (file.getFolderType() == FolderType.SHARED_FILE
                    || file.getFolderType() == FolderType.USER_SHARE_FILE) {
                if (TextUtils.isEmpty(shareComment)) {
                    shareCommentText.setVisibility(View.GONE);
                } else {
                    if (file.getFolderType() == FolderType.SHARED_FILE) {
                        shareCommentText.setText(adapter.host.getString(
                                StringResourceIds.cloud_man_msg_share_comment,
                                shareComment));
                    } else {
                        shareCommentText.setText(adapter.host.getString(
                                StringResourceIds.cloud_man_msg_share_mycomment,
                                shareComment));
                    }

                    shareCommentText.setVisibility(View.VISIBLE);
                }
            } else {
                shareCommentText.setVisibility(View.GONE);
            }
        }

        if (null != verifyText) {
            // Verification state applies only to PUBLIC entries: 0 shows the verifying text, 2
            // shows the unverified text, and 1 or any other value hides the label.
            if (this.file.getFolderType() == FolderType.PUBLIC) {
                switch (this.file.getVerifyStat()) {
                    case 0:
                        verifyText.setText(context
                                .getString(StringResourceIds.cloud_man_file_verifying));
                        verifyText.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        verifyText.setVisibility(View.GONE);
                        break;
                    case 2:
                        verifyText
                                .setText(context
                                        .getString(StringResourceIds.cloud_man_file_unverified));
                        verifyText.setVisibility(View.VISIBLE);
                        break;
                    default:
                        verifyText.setVisibility(View.GONE);
                        break;
                }
            } else {
                verifyText.setVisibility(View.GONE);
            }
        }

        if (null != moreButton) {
            // Keeping the menu button unfocusable stops a focusable child inside an AdapterView
            // row from taking focus and item clicks away from the row.
            moreButton.setFocusable(false);
        }
    }

    @Override
    public final void onClick(final View view) {
        // A CheckBox has already toggled itself when its click listener runs, so isChecked gives
        // the new value.
        if (view instanceof CheckBox) {
            boolean checked = ((CheckBox) view).isChecked();

            adapter.selectedPositions.put(position, checked);

            // The controller's selection summary is refreshed after every single change.
            adapter.updateSelectionInfo();
        } else if (view == moreButton) {
            adapter.showEntryMenu(file, view);
        }
    }

    @Override
    public final boolean onLongClick(final View view) {
        // A long press on the menu button opens the same menu as a tap and returns true, which
        // consumes the event. Any other view returns false.
        if (view == moreButton) {
            adapter.showEntryMenu(file, view);
            return true;
        }

        return false;
    }
}
