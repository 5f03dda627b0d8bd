/*
 * Shows a backup recover-mode tip as a short toast on the UI thread and records it as shown.
 */
package telecom.mdesk.backup;

import android.widget.Toast;

final class ShowTipRunnable
    implements Runnable {

    final BackupTask owner;
    final int tipResId;
    final int index;

    ShowTipRunnable(BackupTask backuptask, int resId, int tipIndex) {
        owner = backuptask;
        tipResId = resId;
        index = tipIndex;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.context, tipResId, Toast.LENGTH_SHORT).show();
        // Set only after the toast is shown, which keeps markBackupType from posting this type's
        // tip again in this process.
        BackupTask.tipShown[index] = true;
    }
}
