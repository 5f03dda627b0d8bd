/*
 * Typed list copy of SMS records that BackupTask serializes into one JSON zip entry.
 */
package telecom.mdesk.backup;

import java.util.ArrayList;
import java.util.Collection;

import telecom.mdesk.utils.data.MSms;

final class SmsList extends ArrayList<MSms> {

    final BackupTask owner;

    SmsList(BackupTask backuptask, Collection collection) {
        super(collection);
        owner = backuptask;
    }
}
