/*
 * Handles the select-all checkbox for apps on a backup or restore tab. It works out an app count,
 * shows it on the tab, sets checkAll, and finally marks each item from getBackupItems as selected
 * and uploaded to match the box. On the backup tab the count comes from getAppCount when checking
 * and is zero when unchecking. On any other tab it is read from the restore metadata in both
 * cases.
 */
package telecom.mdesk.cloudmanager;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import java.util.List;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.backup.AppUseInfoWithIcon;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.backup.BackupMetaData;

		final class AppCheckAllClickListener 		implements OnClickListener {
		    final BackupTabBase tab;

		    AppCheckAllClickListener(BackupTabBase tab) {
		        this.tab = tab;
		    }

		    @Override
		    public final void onClick(View view) {
		        boolean check = ((CheckBox)view).isChecked();
		        List<AppUseInfoWithIcon> appUseInfoWithIcons = tab.getBackupItems();
		        int size = 0;
		        Integer count = 0;
		        if (check) {
		            if (tab instanceof CloudBackupFragment) {
		                count = tab.getAppCount();  //cloudbackup中，选取所有程序
		                tab.checkAll = true;
		            } else {
		                tab.checkAll = true;
		                // The restore_app_check preference, true when unset, picks
		                // restoreMetaData[1], and false picks restoreMetaData[0]. Any tab that is
		                // not a CloudBackupFragment is cast to CloudRestoreFragment here, so it
		                // must be one.
		                if(tab.getActivity().getSharedPreferences("backup_restore_settings", Context.MODE_PRIVATE).getBoolean("restore_app_check", true)) {
		                    BackupMetaData metaData = ((CloudRestoreFragment)tab).restoreMetaData[1];
		                    if (metaData != null) {
		                        // Takes the item count of the first entry typed backup/app; with
		                        // no such entry or with null metadata, count stays 0.
		                        for (BackupEntry backupEntry : metaData.getFileList()) {
		                            if (backupEntry.getType().equals("backup/app")) {
		                                count = backupEntry.getItemCount();
		                                break;
		                            }
		                        }
		                    }
		                } else {
		                    BackupMetaData metaData = ((CloudRestoreFragment)tab).restoreMetaData[0];
		                    if (metaData != null) {
		                        for (BackupEntry backupEntry : metaData.getFileList()) {
		                            if (backupEntry.getType().equals("backup/app")) {
		                                count = backupEntry.getItemCount();
		                                break;
		                            }
		                        }
		                    }
		                }
		            }
		        } else {
		            if (tab instanceof CloudBackupFragment) {
		                tab.checkAll = false;
		                count = 0; // set count 0;
		            } else {
		                // current uncheck all
		                /*
		                 * 检查当前是选中那一个tab项 true ,对应app
		                 */
		                tab.checkAll = false;
		                // Unchecking still reads the full app total, because it is the denominator
		                // shown in the restore description.
		                if(tab.getActivity().getSharedPreferences("backup_restore_settings", Context.MODE_PRIVATE).getBoolean("restore_app_check", true)) {
		                    BackupMetaData metaData = ((CloudRestoreFragment)tab).restoreMetaData[1];
		                    if (metaData != null) {
		                        for (BackupEntry backupEntry : metaData.getFileList()) {
		                            if (backupEntry.getType().equals("backup/app")) {
		                                count = backupEntry.getItemCount();
		                                break;
		                            }
		                        }
		                    }
		                } else {
		                    BackupMetaData metaData = ((CloudRestoreFragment)tab).restoreMetaData[0];
		                    if (metaData != null) {
		                        for (BackupEntry backupEntry : metaData.getFileList()) {
		                            if (backupEntry.getType().equals("backup/app")) {
		                                count = backupEntry.getItemCount();
		                                break;
		                            }
		                        }
		                    }
		                }
		            }
		        }
		        // backup panel only updates the app count
		        if (tab instanceof CloudBackupFragment) {
		            // The backup tab reports the count only through setAppItemCount, with no text
		            // or tag.
		            tab.setAppItemCount(count);
		        } else {  //restore panel updates the app description and checkbox tag
		            // Example: with 12 apps, checking shows the soft_app string followed by
		            // "(12/12)" and tags the checkbox with 12; unchecking shows "(0/12)" and tags
		            // it with 0.
		            if (check) {
		                tab.appDescView.setText(tab.getString(StringResourceIds.soft_app) + " (" + count + "/" + count + ")");
		                size = count;
		                tab.appCheckBox.setTag(ViewIds.TAG_ITEM_COUNT, size);
		            } else {
		                tab.appDescView.setText(tab.getString(StringResourceIds.soft_app) + " (0/" + count + ")");
		                size = 0;
		                tab.appCheckBox.setTag(ViewIds.TAG_ITEM_COUNT, size);
		            }
		        }

		        /* mark all items with the checkbox state */
		        if (appUseInfoWithIcons != null) {
		            // Runs on both paths; a null item list skips this loop, but count and checkAll
		            // have already been updated.
		            for (AppUseInfoWithIcon appUseInfo : appUseInfoWithIcons) {
		                appUseInfo.setSelected(check);
		                appUseInfo.setUploaded(check);
		            }
		        }
		    }
		}
