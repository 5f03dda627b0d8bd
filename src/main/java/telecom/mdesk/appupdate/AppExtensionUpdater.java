/*
 * Keeps one process-wide scheduler that periodically runs AppExtUpdateTask for the package
 * "telecom.mdesk.cloud". A PeriodicTrigger stores its last run time in the "persistentTime"
 * preferences under LAST_APP_REFRESH and runs refreshTask. Each network-connected event also asks
 * the trigger to try running. Only a successful update records a new run time; a failure is only
 * logged.
 */
package telecom.mdesk.appupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.List;

import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.NetworkCallback;
import telecom.mdesk.utils.NetworkObserver;
import telecom.mdesk.utils.PeriodicTrigger;
import telecom.mdesk.utils.PhoneUtils;
import telecom.mdesk.utils.http.data.AppExtension;

public class AppExtensionUpdater {
    
    final String TAG = AppExtensionUpdater.class.getSimpleName();
    PeriodicTrigger refreshTimer;
    private final String lastRefreshKey ="LAST_APP_REFRESH";
    private static long interval;
    static{
        // Set once at class load: 1,800,000 ms (30 min) for that one model, 172,800,000 ms (48 h)
        // for all others.
        if (Build.MODEL.equalsIgnoreCase("HUAWEI C8826D")){
            interval = 1000 * 60 * 30;
        } else {
            interval = 1000 * 60 * 60 * 48;
        }
    }


    Context context;
    private NetworkObserver networkObserver;
    private static AppExtensionUpdater instance;
    
    public static AppExtensionUpdater getInstance(Context context) {
        // Created lazily on the first call; later calls ignore their context argument.
        if(instance == null) {
            instance = new AppExtensionUpdater(context);
        }
        return instance;
    }
    
    private AppExtensionUpdater(Context context) {
        // Keeps the application context so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("persistentTime", Context.MODE_PRIVATE);
        // refreshTask and callback are field initializers, which run before this constructor body,
        // so both are already set here.
        refreshTimer = new PeriodicTrigger(interval, context, sp, lastRefreshKey, refreshTask);
        refreshTimer.clearStored();
        networkObserver = new NetworkObserver(this.context,
                new NetworkCallback() {
                    
                    @Override
                    public void onNetworkConnected() {
                        refreshTimer.tryRun();
                    }
                });
    }
    
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            Logger.info("msg", "Start 定时 app ext update.");
            // Skips the run when offline; the network observer gives it another try on reconnect.
            if(PhoneUtils.isNetworkConnected(context))
                startUpdate(callback, "telecom.mdesk.cloud");
        }
    };
    
    AppExtUpdateCallback callback = new AppExtUpdateCallback(){
        @Override
        public void onFailure(String message) {
             Logger.info(TAG, "Daily app ext update faild: "+ message);
        }

        @Override
        public void onSuccess(List<AppExtension> appExt) {
            Logger.info("msg", "Daily app ext update complete.");
            refreshTimer.updateLastRunTime();
        }
        
    };
    
    /**
     * Builds a new task on each call because an AsyncTask instance can execute only once.
     */
    public final void startUpdate(AppExtUpdateCallback callback, String... packageNames) {
        AppExtUpdateTask task = new AppExtUpdateTask(this, context, packageNames);
        task.setCallback(callback);
        task.execute();
    }
}
