/*
 * Checks whether a cloud entry already exists locally, under a cancellable progress dialog, and
 * then opens it. open shows the dialog and runs the check with the entry. onPostExecute opens the
 * found local path; otherwise photo entries and cacheable file names go to an OpenCloudFileTask,
 * and all other entries show their details.
 */
package telecom.mdesk.cloudmanager;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.component.ButtonProgressDialog;
import telecom.mdesk.utils.StorageUtils;
import telecom.mdesk.utils.http.data.FolderType;

final class OpenFileTask extends FileCheckTask {

    ProgressDialog progressDialog = null;
    BackupEntry entry;
    final CloudDriveController fragment;

    OpenFileTask(CloudDriveController fragment) {
        super(fragment.host);
        this.fragment = fragment;
    }

    public void open(BackupEntry entry) {
        this.entry = entry;
        progressDialog = new ButtonProgressDialog(fragment.host.getActivity());
        progressDialog.setMessage(fragment.host.getString(StringResourceIds.openning_file, entry.getFile()));
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // After cancellation, onPostExecute does nothing.
                cancel(true);
            }
        });
        progressDialog.show();
        execute(new BackupEntry[]{entry});
    }

    @Override
    protected void onPostExecute(CheckResult result) {
        if (!isCancelled()) {
            progressDialog.dismiss();
            if (result.found) {
                // result.extraInfo goes in the slot where OpenCloudFileTask passes the entry's
                // MIME type.
                fragment.openDownloadedFile(result.localPath, result.extraInfo, entry);
            } else {
                FolderType folderType = entry.getFolderType();
                // Photo entries and file names that StorageUtils treats as cacheable are fetched
                // into the disk cache and opened; any other file only gets the details view.
                if (folderType == FolderType.PHOTO || StorageUtils.isCachedFileName(entry.getFile())) {
                    OpenCloudFileTask task = new OpenCloudFileTask(fragment, fragment.host.getActivity());
                    task.openEntry(entry);
                } else {
                    fragment.showDetail(entry);
                }
            }
        }
    }
}
