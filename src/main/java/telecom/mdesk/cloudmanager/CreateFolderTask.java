/*
 * Runs folderFragment.removeFile on the given folder on a background thread while a
 * non-cancellable progress dialog, labelled with the folder's name, is shown. onPreExecute builds
 * the dialog, doInBackground makes the call and keeps any AppException in error, and onPostExecute
 * closes the dialog and refreshes the folder view unless the task was cancelled.
 */
package telecom.mdesk.cloudmanager;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.component.ButtonProgressDialog;
import telecom.mdesk.utils.AppException;
import telecom.mdesk.utils.Logger;

class CreateFolderTask extends AsyncTask<Object, Void, Void> {
    CloudFile folder;
    /**
     * Holds the failure from the background call; stays null when the call succeeds.
     */
    AppException error;
    ProgressDialog progressDialog;
    final CloudDriveHomeFragment fragment;

    public CreateFolderTask(CloudDriveHomeFragment fragment, CloudFile folder) {
        this.fragment = fragment;
        this.folder = folder;
    }

    private Void createFolder() {
        try {
            fragment.folderFragment.removeFile(folder);
        } catch (AppException e) {
            error = e;
            Logger.warn("CloudDriveHomeFragment", "make folder error", e);
        }

        return null;
    }

    protected void finishCreate(Void result) {
        super.onPostExecute(result);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The dialog is closed even after cancellation, but the list is refreshed only when the
        // task ran to completion.
        if (!isCancelled()) {
            fragment.folderView.refresh();
        }
    }

    @Override
    protected Void doInBackground(Object[] params) {
        return createFolder();
    }
    
    @Override
    protected void onPostExecute(Void result) {
        finishCreate(result);
    }
    
    @Override
    protected void onPreExecute() {
        progressDialog = new ButtonProgressDialog(fragment.getActivity());
        progressDialog.setMessage(fragment.getString(StringResourceIds.cloud_man_msg_creating_folder, folder.getFile()));
        // Not cancellable, so the dialog stays up until finishCreate dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        super.onPreExecute();
    }
}
