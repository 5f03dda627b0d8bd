/*
 * Refreshes a backup tab. It hides the progress bar, then either updates account info and starts
 * the metadata check, or, if the tab is busy, clears its state and shows the busy state.
 */
package telecom.mdesk.cloudmanager;

import android.view.View;

		final class BackupTabRefreshRunnable implements Runnable {
		    final BackupTabBase tab;

		    BackupTabRefreshRunnable(BackupTabBase tab) {
		        this.tab = tab;
		    }

		    @Override
		    public final void run() {
		        tab.progressBar.setVisibility(View.INVISIBLE);
		        if (!tab.isBusy()) {
		            tab.updateAccountInfo();
		            tab.runCheckTask();
		        } else {
		            tab.clearBackupVars();
		            tab.showBusyState();
		        }
		    }
		}
