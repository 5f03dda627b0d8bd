/*
 * Registers itself for connectivity-change broadcasts in the constructor, and on each broadcast
 * calls the callback's onNetworkConnected when PhoneUtils reports the stored context as connected.
 */
package telecom.mdesk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class NetworkObserver extends BroadcastReceiver {
    private Context context;
    private boolean unregistered = false;
    private NetworkCallback callback;

    public NetworkObserver(Context context, NetworkCallback callback) {
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        this.context = context;
        context.registerReceiver(this, filter);
        this.callback = callback;
    }

    /**
     * The flag makes repeated calls harmless, since unregistering a receiver twice throws
     * IllegalArgumentException; synchronized keeps two threads from both passing the check.
     */
    public final synchronized void unregister() {
        if (!unregistered) {
            context.unregisterReceiver(this);
            unregistered = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PhoneUtils.isNetworkConnected(this.context)) {
            if (callback != null) {
                callback.onNetworkConnected();
            }
        }
    }
}
