/*
 * Adapts an InstalledAppStore to the BaseDataSource contract for AppUseInfo. count and
 * writeEntries pass straight through to the store. readEntries turns each MApplication the store
 * returns into its AppUseInfo. restoreEntries only logs a warning.
 */
package telecom.mdesk.utils.data;

import java.util.List;

import telecom.mdesk.utils.CollectionUtils;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.ProgressListener;
import telecom.mdesk.utils.Transformer;
import telecom.mdesk.utils.http.data.AppUseInfo;

public final class AppUseInfoDataSource extends BaseDataSource<AppUseInfo> {
    private static final String TAG = null;

    InstalledAppStore service;

    public AppUseInfoDataSource(InstalledAppStore service) {
        this.service = service;
    }

    @Override
    public final int count() {
        return service.count();
    }

    @Override
    public final int writeEntries(List<AppUseInfo> entries, int type, ProgressListener pl) {
        return service.writeEntries(entries, type, pl);
    }

    @Override
    public final List<AppUseInfo> readEntries(int type, int latestModifyTime, int count, ProgressListener pl) {
        // The store's list is mapped one element at a time through the Transformer. Each element
        // must be an MApplication or the cast throws ClassCastException.
        return CollectionUtils.mapCollection(service.readEntries(type, latestModifyTime, count, pl), new Transformer() {
        @Override
        public final Object apply(Object obj) {
        return (AppUseInfo )((MApplication) obj).getAppUseInfo();
        }
        });
    }

    @Override
    public final int restoreEntries(List<AppUseInfo> entries, int type, ProgressListener pl) {
        Logger.warn(TAG, "insert(): this method do nothing just for implement interface, should not use this method for any purpose");
        // A result of 0 reports that no entries were restored. The two-argument writeEntries
        // inherited from BaseDataSource reaches this method, so it also returns 0.
        return 0;
    }

}
