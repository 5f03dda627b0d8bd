/*
 * Caches a switch row's title and checkbox views and is kept as the row's tag, so reused rows skip
 * repeated lookups.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.widget.CheckBox;
import android.widget.TextView;

final class SettingViewHolder 
{
    TextView  title;
    CheckBox  checkBox;
    final BoutiqueSettingAdapter adapter;
    
    SettingViewHolder(BoutiqueSettingAdapter boutiquesettingadapter)
    {
        adapter = boutiquesettingadapter;
    }
}
