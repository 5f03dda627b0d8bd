/*
 * Reacts to fetched backup metadata. It always clears the tab's backup state first, then shows the
 * busy state if the tab is busy. Otherwise, when metadata arrived, it loads that metadata and
 * checks all items. Null metadata on an idle tab leaves the cleared state.
 */
package telecom.mdesk.cloudmanager;

import telecom.mdesk.backup.BackupMetaData;

		 final class BackupCheckCallback 		implements MetaDataCallback {
		        final BackupTabBase tab;

		        BackupCheckCallback(BackupTabBase tab) {
		            this.tab = tab;
		        }

		        @Override
		        public final void onMetaDataReady(BackupMetaData backupMetaData) {
		           /*Called when the metadata fetch has finished*/
		        	
		            tab.clearBackupVars();
						
		            if (tab.isBusy()) {
		                tab.showBusyState();
		            } else {
		                if (backupMetaData != null) {
		                    tab.onGetBackupInfo(backupMetaData);
		                    tab.setAllChecked(true);
		                }
		            }
		        }
		    }
