/*
 * Hands out one shared CloudService, created as a CloudServiceImpl on the first call.
 */
package telecom.mdesk.cloudmanager;

import android.content.Context;

import telecom.mdesk.utils.http.ServerClient;

public final class CloudServiceFactory {
    
    static CloudService service;

    public static CloudService getInstance(Context context, ServerClient client) {
        // Later calls ignore their context and client and return the first instance.
        if (service == null) service = new CloudServiceImpl(context, client);
        return service;
    }
}
