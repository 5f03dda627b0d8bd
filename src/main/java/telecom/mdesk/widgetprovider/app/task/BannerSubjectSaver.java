/*
 * Persists the banner subjects of a loaded boutique response off the UI thread. It saves every
 * current subject and then every historical one through the DAO, one record at a time.
 */
package telecom.mdesk.widgetprovider.app.task;

import telecom.mdesk.widgetprovider.app.db.BoutiqueDao;
import telecom.mdesk.widgetprovider.app.model.V2BannerSubject;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueRes;
import telecom.mdesk.widgetprovider.app.common.Logger;

final class BannerSubjectSaver implements Runnable {
    final V2BoutiqueRes result;
    final BoutiqueAppListTask2 outer;

    BannerSubjectSaver(BoutiqueAppListTask2 outer, V2BoutiqueRes result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public final void run() {
        Logger.info(BoutiqueAppListTask2.TAG, "LoadWidgetDataTask > onPostExecute [save DB ,  result.mCurrentBannerSubjects.size() ： " + result.mCurrentBannerSubjects.size() + "]");
        // Both lists hold V2BannerSubject records, so they are saved the same way. The loader
        // tells them apart later only by isRecommend.
        for (V2BannerSubject bannerSubject : result.mCurrentBannerSubjects) {
            BoutiqueDao.save(bannerSubject);
        }
        Logger.info(BoutiqueAppListTask2.TAG, "LoadWidgetDataTask > onPostExecute [save DB ,  result.mHistoricalBannerSubjects.size() ： " + result.mHistoricalBannerSubjects.size() + "]");
        for (V2BannerSubject bannerSubject : result.mHistoricalBannerSubjects) {
            BoutiqueDao.save(bannerSubject);
        }
    }
}
