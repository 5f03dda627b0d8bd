/*
 * Fetches backup metadata off the main thread and hands it to a callback. The progress bar is
 * shown before the fetch and hidden afterwards, both on the UI thread. The callback receives null
 * when the tab was busy or when getBackupMetaData returned null.
 */
package telecom.mdesk.cloudmanager;

import android.os.AsyncTask;
import android.view.View;

import telecom.mdesk.backup.BackupMetaData;

		 final class BackupMetaDataTask extends AsyncTask<Object, Object, BackupMetaData> {
		        final BackupTabBase tab;
		        final MetaDataCallback callback;

		        BackupMetaDataTask(BackupTabBase tab, MetaDataCallback callback) {
		            super();
		            this.tab = tab;
		            this.callback = callback;
		        }

		        @Override 
		        protected final BackupMetaData doInBackground(Object... params) {
		            // The busy check runs on the background thread; a null result lets a callback
		            // such as BackupCheckCallback show the busy state.
		            if (tab.isBusy()) {
		                return null;
		            }
		            
		            BackupMetaData backupMetaData = tab.getBackupMetaData();
		            return backupMetaData;
		        }
		        
		        @Override
		        protected final void onPostExecute(BackupMetaData backupMetaData) {
		        	
		            tab.progressBar.setVisibility(View.GONE);
		            if (callback != null) {
		                callback.onMetaDataReady(backupMetaData);
		            }
		            
		        }
		        
		        @Override
		        protected final void onPreExecute(){
		            super.onPreExecute();
		            tab.progressBar.setVisibility(View.VISIBLE);
		        }
		    }
