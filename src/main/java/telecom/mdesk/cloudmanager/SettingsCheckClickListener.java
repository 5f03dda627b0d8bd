/*
 * Master checkbox for settings backup. Checking it enables every setting only when none is
 * enabled, which keeps any partial choice; unchecking it disables them all.
 */
package telecom.mdesk.cloudmanager;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

		final class SettingsCheckClickListener 		implements OnClickListener {
		    final BackupTabBase tab;

		    SettingsCheckClickListener(BackupTabBase tab) {
		        this.tab = tab;
		    }

		    @Override
		    public final void onClick(View view) {
		        // The checkbox has already toggled when onClick runs, so this is the new state.
		        boolean isChecked = ((CheckBox)view).isChecked();
		        if (isChecked) {
		            // if no settings are selected, select all
		            if (tab.settingsPrefs.countEnabled() == 0) {
		                tab.settingsPrefs.enableAll();
		            }
		        } else {
		            tab.settingsPrefs.disableAll();
		        }
		    }
		}
