/*
 * Dialog button listener that opens the device's main system settings screen from the tab's
 * activity, using the standard settings intent action. It ignores which button was pressed.
 */
package telecom.mdesk.cloudmanager;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

		final class OpenSystemSettingsListener 		implements OnClickListener {
		    final BackupTabBase tab;

		    OpenSystemSettingsListener(BackupTabBase tab) {
		        this.tab = tab;
		    }

		    @Override
		    public final void onClick(DialogInterface dialog, int which) {
		        Intent intent = new Intent("android.settings.SETTINGS"); 
                tab.getActivity().startActivity(intent); 
		    }
		}
