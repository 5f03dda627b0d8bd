/*
 * Orders backup entries by the character length of their file names, shortest first.
 */
package telecom.mdesk.backup;

import java.util.Comparator;

final class BackupEntrySizeComparator implements Comparator {

    final BackupTask owner;

    BackupEntrySizeComparator(BackupTask backuptask) {
        owner = backuptask;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        BackupEntry backupentry = (BackupEntry)obj;
        BackupEntry backupentry1 = (BackupEntry)obj1;
        // Subtracts one name length from the other, so "ab" against "abcd" gives -2 and the
        // shorter name sorts first.
        return backupentry.getFile().length() - backupentry1.getFile().length();
    }
}
