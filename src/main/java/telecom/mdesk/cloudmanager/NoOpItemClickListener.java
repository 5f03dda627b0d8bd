/*
 * Click listener that ignores every click; it keeps a tab reference but reads nothing from it.
 */
package telecom.mdesk.cloudmanager;

import android.view.View;
import android.view.View.OnClickListener;

		final class NoOpItemClickListener 		implements OnClickListener {
		    final BackupTabBase tab;

		    NoOpItemClickListener(BackupTabBase tab) {
		        this.tab = tab;
		    }

		    @Override
		    public final void onClick(View v) {
		        // no action
		    }
		}
