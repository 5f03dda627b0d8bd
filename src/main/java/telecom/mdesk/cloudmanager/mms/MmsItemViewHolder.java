/*
 * Caches the four text views and the check box of one inflated message row, so the adapters look
 * them up only once per row.
 */
package telecom.mdesk.cloudmanager.mms;

import android.widget.CheckBox;
import android.widget.TextView;

final class MmsItemViewHolder {
    final AllMmsActivity activity;
    TextView nameView;
    TextView numberView;
    TextView contentView;
    TextView timeView;
    CheckBox markBox;

    MmsItemViewHolder(AllMmsActivity activity) {
        this.activity = activity;
    }

}
