/*
 * Collects the app lists delivered by an app loader into one list and passes it to the app
 * selector when loading finishes. Errors are ignored. Each delivered batch is followed by a call
 * to the owning task's awaitCompletion.
 */
package telecom.mdesk.backup;

import java.util.ArrayList;
import java.util.List;

final class AppBackupCallback implements BackupListener {
    final BackupTask owner;
    final BackupAppSelector callback;
    private List<AppUseInfoWithIcon> appBackups = new ArrayList<>();

    AppBackupCallback(BackupTask owner, BackupAppSelector callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onFinished() {
        this.callback.setApps(this.appBackups);
    }

    @Override
    public final void onError(Exception e) {
    }

    @Override
    public final void onItemsLoaded(List<AppUseInfoWithIcon> items) {
        this.appBackups.addAll(items);
        // Runs after every batch, so each delivery goes through the owning task's awaitCompletion
        // before the loader continues.
        this.owner.awaitCompletion();
    }
}
