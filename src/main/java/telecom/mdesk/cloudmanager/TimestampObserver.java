/*
 * Records when the observed content last changed, as uptime in milliseconds; 0 means no change has
 * been seen yet.
 */
package telecom.mdesk.cloudmanager;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;

final class TimestampObserver extends ContentObserver {
    final CloudBackupFragment fragment;
    private long lastChangeTime = 0;
    
    public TimestampObserver(CloudBackupFragment cloudBackupFragment, Handler handler) {
        super(handler);
        fragment = cloudBackupFragment;
    }

    public final long getLastChangeTime() {
        return lastChangeTime;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // uptimeMillis is unaffected by wall-clock changes, but it stops counting during deep
        // sleep.
        lastChangeTime = SystemClock.uptimeMillis();
    }
}
