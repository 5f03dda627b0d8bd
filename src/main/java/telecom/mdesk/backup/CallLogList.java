/*
 * Typed list copy of call-log records that BackupTask serializes into one JSON zip entry.
 */
package telecom.mdesk.backup;

import java.util.ArrayList;
import java.util.Collection;

import telecom.mdesk.utils.data.MCallLog;

final class CallLogList extends ArrayList<MCallLog> {

    final BackupTask owner;

    CallLogList(BackupTask backuptask, Collection collection) {
        super(collection);
        owner = backuptask;
    }
}
