/*
 * Once the task it listens to reports a result, writes the same current time under every key in
 * paths to the backup preferences, ignoring the result value, then asks the fragment to refresh
 * its selected task; an empty paths list writes nothing.
 */
package telecom.mdesk.cloudmanager;

import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.backup.PrefixedPrefs;
import telecom.mdesk.component.CancellableAsyncTask;
import telecom.mdesk.component.ResultListener;

final class TimestampRecorder
    implements ResultListener
{
    List<String> paths;
    final CloudBackupFragment owner;

    TimestampRecorder(CloudBackupFragment cloudbackupfragment)
    {
        owner = cloudbackupfragment;
        paths = new ArrayList<>();
    }

    public final void onResult(CancellableAsyncTask cancellableasynctask, Object obj)
    {
        long l = System.currentTimeMillis();
        PrefixedPrefs prefixedprefs = PrefixedPrefs.getBackupInstance();
        for(String path : paths)
            prefixedprefs.putLongPref(owner.getBackupActivity(), path, l);
        owner.refreshSelectedTask();
    }
}
