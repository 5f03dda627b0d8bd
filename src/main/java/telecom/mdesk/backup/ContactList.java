/*
 * Typed list copy of contact records that BackupTask serializes into one JSON zip entry.
 */
package telecom.mdesk.backup;

import java.util.ArrayList;
import java.util.Collection;

import telecom.mdesk.utils.data.MContact;

final class ContactList extends ArrayList<MContact> {

    final BackupTask owner;

    ContactList(BackupTask backuptask, Collection collection) {
        super(collection);
        owner = backuptask;
    }
}
