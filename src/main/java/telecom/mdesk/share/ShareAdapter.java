package telecom.mdesk.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The grid of ShareDialog: one cell (icon and label) per entry of the dialog's targets.
 */
final class ShareAdapter extends BaseAdapter {
    final ShareDialog dialog;

    ShareAdapter(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return dialog.targets.size();
    }

    @Override
    public Object getItem(int position) {
        return dialog.targets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(dialog.context).inflate(ShareLayoutIds.share_dialog_view_item, parent, false);
        }
        ShareTarget target = dialog.targets.get(position);
        ((ImageView) view.findViewById(ShareViewIds.share_dialog_item_icon)).setImageDrawable(target.icon);
        ((TextView) view.findViewById(ShareViewIds.share_dialog_item_text)).setText(target.label);
        return view;
    }
}
