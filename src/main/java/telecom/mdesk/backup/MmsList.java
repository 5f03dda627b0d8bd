/*
 * Typed list copy of MMS records that BackupTask serializes into one JSON zip entry.
 */
package telecom.mdesk.backup;

import java.util.ArrayList;
import java.util.Collection;

import telecom.mdesk.utils.data.Mms;

final class MmsList extends ArrayList<Mms> {

    final BackupTask owner;

    MmsList(BackupTask backuptask, Collection collection) {
        super(collection);
        owner = backuptask;
    }
}
