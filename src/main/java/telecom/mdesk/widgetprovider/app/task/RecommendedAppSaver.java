/*
 * Saves the recommended apps of a page-1 response on a separate thread, converting each app's
 * image list to its stored string form before the DAO save, the same way the boutique app saver
 * does.
 */
package telecom.mdesk.widgetprovider.app.task;

import telecom.mdesk.widgetprovider.app.db.BoutiqueDao;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueRes;
import telecom.mdesk.widgetprovider.app.common.AppListParser;
import telecom.mdesk.widgetprovider.app.common.Logger;

final class RecommendedAppSaver implements Runnable {
    final V2BoutiqueRes result;
    final BoutiqueAppListTask2 outer;

    RecommendedAppSaver(BoutiqueAppListTask2 outer, V2BoutiqueRes result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public final void run() {
        for (V2BoutiqueApp app : result.mRecommendedApps) {
            Logger.info(BoutiqueAppListTask2.TAG, "LoadWidgetDataTask > onPostExecute [save DB ,  result.mRecommendedApps.size() ： " + result.mRecommendedApps.size() + "]");
            // This must be set before saving, since the cache reader rebuilds imagelist only from
            // this string.
            app.imagelistStr = AppListParser.toImageListString(app.imagelist);
            BoutiqueDao.save(app);
        }
    }
}
