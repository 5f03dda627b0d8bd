/*
 * Supplies the RecordSyncer overloads that take no progress listener. Each one calls the
 * subclass's listener-taking method with a null ProgressListener.
 */
package telecom.mdesk.utils.data;

import java.util.List;

import telecom.mdesk.utils.AppRuntimeException;

public abstract class BaseDataSource<Entity> implements RecordSyncer<Entity> {


    @Override
    public final int writeEntries(List<Entity> entries, int type) {
        try {
            // This overload goes to restoreEntries rather than writeEntries. Any exception it
            // throws is wrapped in a RuntimeException.
            return restoreEntries(entries, type, null);
        } catch (Exception e) {
            //不可能到这里
            throw new RuntimeException("不可能运行到这里", e);
        }
    }

    @Override
    public List<Entity> readEntries(int type, int latestModifyTime, int count) throws DataException {
        try {
            return readEntries(type, latestModifyTime, count, null);
        } catch (AppRuntimeException e) {
            throw new RuntimeException("不可能运行到这里", e);
        }
    }

}
