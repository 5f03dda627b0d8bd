/*
 * Passes a changed count of updatable apps on to the launcher as a broadcast. The broadcast uses
 * the action v2_boutique_update_app_count_action and puts the number in the extra
 * v2_boutique_update_app_count_extra. The number sent is the size of the list read back from
 * UpdatableAppManager, not the value the caller passed in.
 */
package telecom.mdesk.widgetprovider.app.appmgr.install;

import android.content.Intent;

import java.util.List;

import telecom.mdesk.widgetprovider.app.BoutiqueApplication;
import telecom.mdesk.widgetprovider.app.appmgr.entity.UpdatableApp;
import telecom.mdesk.widgetprovider.app.appmgr.listener.UpdatableAppCountListener;
import telecom.mdesk.widgetprovider.app.cache.UpdatableAppManager;
import telecom.mdesk.widgetprovider.app.common.Logger;

/**
 * 将App更新数目广播给launcher接收
 * 
 * 
 */
public class AppCountBroadcaster implements UpdatableAppCountListener {

    private static final String TAG = AppCountBroadcaster.class.getSimpleName();

    @Override
    public final void onUpdatableAppCountChanged(int numOfUpdatableApp) {
        try {
            Logger.debug(TAG, "send a broadcast to launcher with numOfUpdatableApp extras");
            List<UpdatableApp> updatableApps = UpdatableAppManager.getUpdatableApps();
            int numOfUpdatableApp_fromDB = updatableApps.size();
            // The stored list wins: if the caller reports 3 but the list holds 5, then 5 is
            // broadcast. The two branches differ only in what they log.
            if (numOfUpdatableApp != numOfUpdatableApp_fromDB) {
                numOfUpdatableApp = numOfUpdatableApp_fromDB;
                Logger.debug(TAG, "updatable app data changed(numOfUpdatableApp_fromDB): "
                        + numOfUpdatableApp_fromDB);
            } else {
                Logger.debug(TAG, "updatable app data changed(numOfUpdatableApp): " + numOfUpdatableApp);
            }
            Intent intent = new Intent();
            intent.setAction("v2_boutique_update_app_count_action");
            intent.putExtra("v2_boutique_update_app_count_extra", numOfUpdatableApp);
            BoutiqueApplication.instance.sendBroadcast(intent);
        } catch (Exception e) {
            // Any failure, including a null list from UpdatableAppManager, is printed and no
            // broadcast is sent.
            e.printStackTrace();
        }
    }

}
