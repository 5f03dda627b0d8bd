package telecom.mdesk.cloud.data;

import telecom.mdesk.backup.BackupEntry;

/**
 * Each constant lists the backup mime types it covers; USERINFO covers none.
 */
public enum BackupCategory {
    ALL("backup/contact", "backup/calllog", "backup/sms", "backup/mms"),
    CONTACT("backup/contact"),
    CALLLOG("backup/calllog"),
    SMS("backup/sms", "backup/mms"),
    USERINFO;
    
    private final String[] mimeTypes;

    private BackupCategory(String... mimeTypes) {
        // Guards an explicit null; USERINFO without arguments already gets an empty array.
        if (mimeTypes == null) {
            this.mimeTypes = new String[0];
        } else {
            this.mimeTypes = mimeTypes;
        }
    }

    /**
     * Returns new entries each call, in the listed mime-type order; USERINFO yields an empty
     * array.
     */
    public final BackupEntry[] newBackupEntrys() {
        BackupEntry[] results = new BackupEntry[this.mimeTypes.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = new BackupEntry(this.mimeTypes[i]);
        }
        return results;
    }
}
