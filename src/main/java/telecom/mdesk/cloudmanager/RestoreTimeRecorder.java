/*
 * Stamps the restore time of each category that was ticked when the restore task was created, then
 * refreshes the restore tab's labels.
 */
package telecom.mdesk.cloudmanager;

import android.widget.CheckBox;

import java.util.ArrayList;

import telecom.mdesk.ViewIds;
import telecom.mdesk.backup.PrefixedPrefs;
import telecom.mdesk.component.CancellableAsyncTask;
import telecom.mdesk.component.ResultListener;

final class RestoreTimeRecorder implements ResultListener {
    private ArrayList<String> mimeTypes;
    final CloudRestoreFragment owner;
    
    RestoreTimeRecorder(CloudRestoreFragment restoreFragment) {
        owner = restoreFragment;
        mimeTypes = new ArrayList<String>();
        // Checked boxes are captured here, so ticking or unticking boxes while the task runs does
        // not change which categories get stamped.
        CheckBox[] checkBoxArray = restoreFragment.itemCheckBoxes;
        for (CheckBox checkBox : checkBoxArray) {
            if (checkBox.isChecked()) {
                String mimeType = (String) checkBox.getTag(ViewIds.TAG_ITEM_MIMETYPE);
                mimeTypes.add(mimeType);
            }
        }
    }
    
    @Override
    public final void onResult(CancellableAsyncTask task, Object truth) {
        // Every captured category gets the same timestamp, keyed by its mime-type tag, whatever
        // result object the task reports.
        long lastRestoreTime = System.currentTimeMillis();
        PrefixedPrefs restorePrefs = PrefixedPrefs.getRestoreInstance();
        
        for (String mimeType : mimeTypes)
            restorePrefs.putLongPref(owner.getBackupActivity(), mimeType, lastRestoreTime);
        
        owner.reloadLastRestoreTime();
    }
}
