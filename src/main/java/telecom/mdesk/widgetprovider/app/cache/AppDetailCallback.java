/*
 * Turns an app-detail result into a download request. When the detail arrives, it hands the app to
 * the owning controller's downloadApp along with three fixed arguments.
 */
package telecom.mdesk.widgetprovider.app.cache;

import android.content.Context;

import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;
import telecom.mdesk.widgetprovider.app.task.AppDetailListener;

final class AppDetailCallback implements AppDetailListener {

    final BoutiqueController owner;

    final Context context;
    final int tag;
    final int sourceType;
    final int position;

    AppDetailCallback(BoutiqueController boutiqueController, Context context) {
        owner = boutiqueController;
        this.context = context;
        // The three fixed values fill downloadApp's sourceType, state and position slots in that
        // order, so the call receives 2, -1, -1.
        tag = 2;
        sourceType = -1;
        position = -1;
    }

    @Override
    public final void onAppDetailLoaded(V2BoutiqueApp app) {
        owner.downloadApp(context, app, tag, sourceType, position);
    }

}
