/*
 * Cached child views of one settings row; the radio fields are set for the first row, the check
 * box for the others.
 */
package telecom.mdesk.cloudmanager;

import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

final class CloudSettingViewHolder
{
    public TextView title;
    public RadioGroup radioGroup;
    public RadioButton option1;
    public RadioButton option2;
    public RadioButton option3;
    
    public CheckBox checkBox;
}
