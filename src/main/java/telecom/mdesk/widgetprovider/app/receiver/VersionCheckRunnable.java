/*
 * Background job that asks the server for the current data version of the stored type id. If that
 * version is newer than the stored one, it saves the new number, sets the change flag and
 * broadcasts the UPDATE_APPS_CATEGORIES_DATA action. It records the check time under
 * data_version_update_time_key, the key V2TickUpdate passes to AppListParser.isUpdateNeeded.
 */
package telecom.mdesk.widgetprovider.app.receiver;

import android.content.Context;
import android.content.Intent;

import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.model.V2VersionChangeRes;
import telecom.mdesk.widgetprovider.app.net.NetAccessor;

final class VersionCheckRunnable implements Runnable {
    final V2TickUpdate update;
    final  Context context;
    
    VersionCheckRunnable(V2TickUpdate update, Context context) {
        this.update = update;
        this.context = context;
    }
    
    @Override
    public final void run() {
        try {
                        // The type id falls back to 0 when nothing is stored.
                        int typeId = PrefsStore.getInt("currt_typeid_key", 0);                                        
                        V2VersionChangeRes obj = NetAccessor.getVersionNumByTypeEnName2(context,typeId);
                        // rcd 0 marks success; any other code, a null response or null data leaves
                        // both the stored version and the check time untouched.
                        if (obj != null && obj.rcd == 0) {
                                if (obj.data != null) {
                                        Logger.debug(V2TickUpdate.tag, " tversion : " + obj.data.tversion
                                                        + " , typeCnName : " + obj.data.typeCnName + " , typeEnName : "
                                                        + obj.data.typeEnName);
                                        int currtVersionNum = PrefsStore.getInt("currt_version_num_key", 0);
                
                                        Logger.info(V2TickUpdate.tag, "V2TickUpdate > getVersionNumByTypeEnName [" + "currtVersionNum \uff1a "
                                                        + currtVersionNum + " , obj.data.tversion : " + obj.data.tversion
                                                        + " ] ");                                                        
                                        // Only a strictly greater version triggers the update:
                                        // with 7 stored, a server value of 8 saves 8 and
                                        // broadcasts, while 7 or 6 changes nothing but the
                                        // timestamp.
                                        if (obj.data.tversion > currtVersionNum) {
                                                PrefsStore.putInt2("currt_version_num_key", obj.data.tversion);
                                                PrefsStore.putBoolean2("change_version_num_key", true);
                                                Intent intent = new Intent("telecom.mdesk.v2widgetprovider.UPDATE_APPS_CATEGORIES_DATA");
                                                context.sendBroadcast(intent);                                                                                                
                                        }
                                        // Written whenever data came back, even with no version
                                        // change, so the interval restarts from this successful
                                        // check.
                                        PrefsStore.putLong2("data_version_update_time_key", System.currentTimeMillis());
                                }
                        }
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
    }
}
