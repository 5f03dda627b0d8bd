/*
 * Writes every boutique app of a loaded response to the database on its own thread. It first
 * flattens each app's image list into imagelistStr, the form BoutiqueAppListTask2 parses back when
 * it reads cached pages.
 */
package telecom.mdesk.widgetprovider.app.task;

import telecom.mdesk.widgetprovider.app.db.BoutiqueDao;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueRes;
import telecom.mdesk.widgetprovider.app.common.AppListParser;

final class BoutiqueAppSaver implements Runnable {
    final V2BoutiqueRes result;
    final BoutiqueAppListTask2 outer;

    BoutiqueAppSaver(BoutiqueAppListTask2 outer, V2BoutiqueRes result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public final void run() {
        for (V2BoutiqueApp app : result.mBoutiqueApps) {
            app.imagelistStr = AppListParser.toImageListString(app.imagelist);
            BoutiqueDao.save(app);
        }
    }
}
