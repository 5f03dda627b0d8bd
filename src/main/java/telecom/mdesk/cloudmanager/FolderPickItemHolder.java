/*
 * Binds one CloudFile folder to a list-mode row in the folder picker. createView inflates the row
 * and keeps its thumbnail and name views. setData then sets the icon from
 * CloudEntryUtil.getEntryIconRes and the text from the activity's folderLabel, and getData returns
 * the bound folder.
 */
package telecom.mdesk.cloudmanager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;
import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.widget.ItemHolder;
import telecom.mdesk.widget.LoadMoreAdapter;

final class FolderPickItemHolder implements ItemHolder {
    final CloudFolderPickActivity activity;
    LoadMoreAdapter<CloudFile> adapter;
    Context context;
    CloudFile file;
    ImageView thumbnail;
    View itemView;
    TextView nameView;
    int position;

    FolderPickItemHolder(CloudFolderPickActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final View getView() {
        return this.itemView;
    }

    @Override
    public final View createView(Context context) {
        this.context = context;
        // The row is inflated with no parent, so the root layout attributes from XML do not apply
        // until a list attaches it.
        this.itemView = this.activity.getLayoutInflater().inflate(LayoutResources.backup_entry_item_view_listmode, null);
        this.thumbnail = ((ImageView) this.itemView.findViewById(ViewIds.thumbnail));
        this.nameView = ((TextView) this.itemView.findViewById(ViewIds.file_name));
        return this.itemView;
    }

    @Override
    public final void setPosition(int position) {
        this.position = position;
    }

    @Override
    public final void setView(View view) {
    }

    @Override
    public final void setData(Object item) {
        this.file = ((CloudFile) item);
        // The null checks let setData run before createView, or on a layout without these ids; the
        // folder is then stored without being drawn.
        if (this.thumbnail != null) {
            this.thumbnail.setImageResource(CloudEntryUtil.getEntryIconRes(this.file));
        }
        if (this.nameView != null) {
            this.nameView.setText(this.activity.folderLabel(this.file));
        }
    }

    @Override
    public final void setAdapter(LoadMoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object getData() {
        return this.file;
    }
}
