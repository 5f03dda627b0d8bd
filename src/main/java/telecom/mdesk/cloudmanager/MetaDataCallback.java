/*
 * Single-method callback that is handed a BackupMetaData.
 */
package telecom.mdesk.cloudmanager;

import telecom.mdesk.backup.BackupMetaData;

public interface MetaDataCallback {
    void onMetaDataReady(BackupMetaData metaData);
}
