/*
 * Reads, inserts and deletes SMS rows in the content provider at SmsContract.CONTENT_URI and maps
 * them to and from MSms objects for a BaseDataSource. restoreEntries is the import path: it drops
 * null entries, optionally removes messages already present by reading the local ones through
 * readEntries, then hands the rest to insertSmsBatch, which groups inserts per address thread and
 * reports progress. readEntries and listRecentIncoming turn cursor rows into MSms, the former
 * optionally filling contact names through ContactRepository. Single-row helpers cover one insert,
 * deletion by matching fields and a full wipe, all through the one ContentResolver obtained at
 * construction.
 */
package telecom.mdesk.utils.data;

import org.apache.commons.lang3.StringUtils;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import telecom.mdesk.compat.CompatChecker;
import telecom.mdesk.utils.CountUtils;
import telecom.mdesk.utils.DbUtils;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.ProgressListener;
import telecom.mdesk.utils.ProgressNotifier2;
import telecom.mdesk.utils.http.data.DataListener;
import telecom.mdesk.utils.http.data.DataOpType;

public class SmsProviderStore extends BaseDataSource<MSms> {
    /**
     * Kept for the contact-name lookup in readEntries; all provider access goes through resolver.
     */
    private Context context;

    /**
     * Taken from the context once in the constructor and reused by every method.
     */
    private ContentResolver resolver;

    /**
     * A null context is rejected immediately, since the resolver is derived from it here.
     */
    public SmsProviderStore(Context context) {
        if (context == null)
            throw new NullPointerException("context == null");
        this.context = context;
        this.resolver = this.context.getContentResolver();
    }

    /**
     * Inserts messages in the order MSms.sortByDate leaves them: the first message of each address
     * in this run is inserted on its own so the provider creates its thread, whose thread_id is
     * read back and cached, and later messages for that address are queued with that id and
     * bulk-inserted. RemoteException and OperationApplicationException are logged and rethrown as
     * DataException.
     */
    private int insertSmsBatch(List<MSms> smsList, ProgressListener progressListener) throws DataException {
        MSms.sortByDate(smsList);

        int smsCount = smsList.size();

        // Acquired once for the whole run and released in the finally block whatever happens.
        ContentProviderClient provider = resolver.acquireContentProviderClient("sms");
        String[] idQueryProjection = {"thread_id"};

        // Serves both as the bulk-insert size and as the initial capacity of the cache and the
        // queue.
        final int batchSize = 100;
        // Address-to-thread_id cache scoped to this call; its entries also decide which threads
        // get the extra row after the loop.
        Map<String, String> addressToThreadIdMap = new HashMap<String, String>(batchSize);
        List<ContentValues> smsValuesBatch = new ArrayList<ContentValues>(batchSize);

        try {
            for (int i = 0; i < smsCount; i++) {
                MSms sms = smsList.get(i);

                // Messages for which StringUtils.isEmpty(address) holds are skipped, but they still count
                // toward progress and the result.
                if (!StringUtils.isEmpty(sms.address)) {
                    String threadId = addressToThreadIdMap.get(sms.address);
                    if (threadId == null) {
                        // No thread_id is given, and the new row's URI is then queried for the
                        // thread_id the provider assigned; this message goes in directly and is
                        // never queued.
                        Uri createUri = provider.insert(SmsContract.CONTENT_URI, buildSmsValues(sms, null));
                        Cursor idCursor = provider.query(createUri, idQueryProjection, null, null, null);
                        try {
                            // If the query yields no row the address is not cached, so the next
                            // message for it repeats this single insert.
                            if (idCursor != null && idCursor.moveToNext()) {
                                threadId = idCursor.getString(0);
                                addressToThreadIdMap.put(sms.address, threadId);
                            } else {
                                Logger.error(logTag, "insert() create thread for " + sms.address + " failed");
                            }
                        } finally {
                            if (idCursor != null)
                                idCursor.close();
                        }
                    } else {
                        // Queued rows carry the cached thread_id.
                        smsValuesBatch.add(buildSmsValues(sms, threadId));
                    }
                }

                // Flushes once the queue reaches 100 or at the last index, which can flush an
                // empty array. Example: 250 messages to one address insert the first alone, flush
                // 100 at i=100 and i=200, and 49 at i=249.
                if (smsValuesBatch.size() >= batchSize || i == smsCount -1) {
                    ContentValues[] smsValuesArray = new ContentValues[smsValuesBatch.size()];
                    smsValuesArray = smsValuesBatch.toArray(smsValuesArray);
                    provider.bulkInsert(SmsContract.CONTENT_URI, smsValuesArray);
                    smsValuesBatch.clear();
                }

                // Progress counts every index, including skipped and single-inserted messages, so
                // it ends at smsCount of smsCount.
                ProgressNotifier2.notifyProgress(progressListener, i + 1, smsCount);
            }

            // insert an empty row into every touched thread, then delete those rows again
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(addressToThreadIdMap.size());
            // One insert op per cached thread, each a row with empty address and body, the current
            // time and that thread_id.
            for (Map.Entry<String, String> entry : addressToThreadIdMap.entrySet()) {
                String threadId = entry.getValue();

                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(SmsContract.CONTENT_URI);
                ContentValues values = new ContentValues();
                values.put("address", "");
                values.put("body", "");
                values.put("date", System.currentTimeMillis());
                values.put("read", 0);
                values.put("type", 0);
                values.put("status", 0);
                values.put("thread_id", threadId);
                builder.withValues(values);

                ops.add(builder.build());
            }

            // All these inserts run as one batch; the results carry the URIs of the new rows,
            // which are removed below.
            ContentProviderResult[] results = provider.applyBatch(ops);
            ops.clear();

            // CompatChecker removes the rows when available; otherwise a delete op is built per
            // result URI and applied as a second batch, reusing the cleared list.
            if (CompatChecker.isAvailable()) {
                CompatChecker.deleteInserted(provider, results);
            } else {
                for (ContentProviderResult result : results) {
                    ops.add(ContentProviderOperation.newDelete(result.uri).build());
                }
                provider.applyBatch(ops);
            }

            // Returns the input size, including messages skipped for an empty address, not a count
            // of rows actually written.
            return smsCount;
        } catch (RemoteException e) {
            Logger.warn(logTag, e);
            throw new DataException(e);
        } catch (OperationApplicationException e) {
            Logger.warn(logTag, e);
            throw new DataException(e);
        } finally {
            if (provider != null)
                provider.release();
        }
    }

    /**
     * A null threadId leaves the column out so the provider picks the thread; status is always
     * written as -1 regardless of the MSms value.
     */
    private static ContentValues buildSmsValues(MSms sms, String threadId) {
        ContentValues values = new ContentValues();
        values.put("address", sms.getAddress());
        values.put("body", sms.getBody());
        values.put("date", sms.getDate());
        values.put("read", sms.getRead());
        // MSms keeps type as a string; stringToType maps it back to the provider's integer.
        values.put("type", MSms.stringToType(sms.getType()));
        values.put("status", -1);
        if (threadId != null)
            values.put("thread_id", threadId);
        return values;
    }

    @Override
    public final int count() {
        int count = CountUtils.getCount(resolver, SmsContract.CONTENT_URI, "_id");
        // Clamps a zero or negative result from CountUtils to 0.
        if (count <= 0)
            count = 0;
        return count;
    }

    /**
     * Deletes every row whose address and body both equal the arguments, returning the provider's
     * deleted-row count.
     */
    public final int deleteByAddressAndBody(String address, String body){
    	String selection = "address = ? AND body = ?";
        String[] selectionArgs = { address, body };
        return resolver.delete(SmsContract.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Removes from the provider, for each non-null message, the row matching both its _id and its
     * date, and returns the total rows deleted; flags and progressListener are not read.
     */
    @Override
    public final int writeEntries(List<MSms> smsList, int flags, ProgressListener progressListener) {
        int deleteCount = 0;
        int count = smsList.size();

        String[] selectionArgs = new String[2];
        for (int i = 0; i < count; i++) {
            MSms sms = smsList.get(i);
            if (sms != null) {
                // The same two-element argument array is refilled for each message.
                selectionArgs[0] = sms.getId();
                selectionArgs[1] = String.valueOf(sms.getDate());
                deleteCount += resolver.delete(SmsContract.CONTENT_URI, "_id = ? AND date = ?", selectionArgs);
            }
        }

        return deleteCount;
    }

    /**
     * Inserts one message without a thread_id and returns the new row's _id read back from the
     * returned URI; a null cursor or an empty result raises DataException.
     */
    public final String insertSms(MSms sms) throws DataException {
        if (sms == null)
            throw new IllegalArgumentException("sms == null");

        ContentValues values = buildSmsValues(sms, null);
        Uri uri = resolver.insert(SmsContract.CONTENT_URI, values);
        Cursor cursor = resolver.query(uri, new String[] {"_id"}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(0);
                } else {
                    throw new DataException("Cursor move to first row failed");
                }
            } finally {
                cursor.close();
            }
        } else {
            throw new DataException("Cursor == null");
        }
    }

    @Override
    public final List<MSms> readEntries(int offset, int limit, int flags, ProgressListener progressListener){
        String order = "date DESC";
        // A negative limit means no limit and a negative offset means zero; readEntries(-1, -1,
        // ...) asks DbUtils.appendLimitOffset for Integer.MAX_VALUE rows from offset 0, newest
        // date first.
        String sortOrder = DbUtils.appendLimitOffset(order, limit < 0 ? Integer.MAX_VALUE : limit, offset < 0 ? 0 : offset);

        Cursor cursor = resolver.query(
                SmsContract.CONTENT_URI,
                null,
                null,
                null,
                sortOrder);
        List<MSms> list = new ArrayList<MSms>();
        try {
            // The row count is also the progress total.
            int count = cursor.getCount();
            if (count == 0)
            	return list;

            int columnId = cursor.getColumnIndex("_id");
            int columnBody = cursor.getColumnIndex("body");
            int columnDate = cursor.getColumnIndex("date");
            int columnType = cursor.getColumnIndex("type");
            int columnRead = cursor.getColumnIndex("read");
            int columnStatus = cursor.getColumnIndex("status");
            int columnAddress = cursor.getColumnIndex("address");
            cursor.getColumnIndex("person");

            // Rewinds before the first row so moveToNext visits every row from the start.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                MSms sms = new MSms();
                sms.id = cursor.getString(columnId);
                sms.body = cursor.getString(columnBody);
                sms.date = cursor.getLong(columnDate);
                sms.type = MSms.typeToString(cursor.getInt(columnType));
                sms.read = cursor.getInt(columnRead);
                sms.status = cursor.getInt(columnStatus);
                sms.address = cursor.getString(columnAddress);

                list.add(sms);

                // Progress uses the 1-based row position.
                ProgressNotifier2.notifyProgress(progressListener, cursor.getPosition() + 1, count);
            }
        } finally {
            cursor.close();
        }

        // flag 2: skip the contact name lookup
        if ((flags & 2) == 0) {
            // The shared map is passed to every lookup, so repeated addresses can reuse a result
            // within this call.
            HashMap<String, String> addressNameMap = new HashMap<String, String>();

            for (MSms sms : list) {
                String address = sms.getAddress();
                sms.name = ContactRepository.getContactNameOrAddress(context, address, addressNameMap);
            }
        }

        return list;
    }
    
    public final int deleteAll(){
    	return resolver.delete(SmsContract.CONTENT_URI,  "'a' = 'a'", null);
    }

    /**
     * Null entries are first stripped from the caller's list in place, so the list passed in is
     * modified.
     */
    @Override
    public final int restoreEntries(List<MSms> smsList, int flags, ProgressListener progressListener) throws DataException {
        while (smsList.remove(null));

        // flag 1: merge with the messages already on the device
        if ((flags & 1) != 0) {
            if (progressListener instanceof DataListener)
                ((DataListener) progressListener).onOperation(DataOpType.LIST_LOCAL);
            // Flags 3 include bit 2, so every local message is read without contact names.
            List<MSms> localList = readEntries(0, Integer.MAX_VALUE, 3, progressListener);

            if (progressListener instanceof DataListener)
                ((DataListener) progressListener).onOperation(DataOpType.MERGE);
            // Copied so the removal below does not shrink the caller's list.
            List<MSms> tempList = new ArrayList<MSms>(smsList);

            if (progressListener instanceof DataListener)
                ((DataListener) progressListener).onOperation(DataOpType.INSERT);
            // Drops every incoming message equal under MSms.equals to a local one, so only new
            // messages are inserted.
            tempList.removeAll(localList);
            return insertSmsBatch(tempList, progressListener);
        } else {
            return insertSmsBatch(smsList, progressListener);
        }
    }

    private static final String logTag = SmsProviderStore.class.getSimpleName();

    /**
     * Returns at most two messages of type 1 dated within the last ten seconds, highest _id first,
     * without contact names.
     */
    public final List<MSms> listRecentIncoming(){

        String where = "date>? AND type=?";

        // Cutoff ten seconds before now in milliseconds; a row dated exactly at the cutoff is
        // excluded because the comparison is strict.
        long receivedTimePoint = System.currentTimeMillis()-10*1000L;; //10秒钟之前

        String[] whereArgs = {
                String.valueOf(receivedTimePoint),
                String.valueOf(1)
        };


        // The LIMIT clause rides on the sort order string and caps the result at two rows.
        String orderBy = "_id DESC LIMIT 2";

        Cursor cursor = resolver.query(
                SmsContract.CONTENT_URI, null,
                where, whereArgs,
                orderBy);
        List<MSms> list = new ArrayList<MSms>();
        try {
            int count = cursor.getCount();
            if (count == 0)
                return list;

            int columnId = cursor.getColumnIndex("_id");
            int columnBody = cursor.getColumnIndex("body");
            int columnDate = cursor.getColumnIndex("date");
            int columnType = cursor.getColumnIndex("type");
            int columnRead = cursor.getColumnIndex("read");
            int columnStatus = cursor.getColumnIndex("status");
            int columnAddress = cursor.getColumnIndex("address");
            cursor.getColumnIndex("person");

            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                MSms sms = new MSms();
                sms.id = cursor.getString(columnId);
                sms.body = cursor.getString(columnBody);
                sms.date = cursor.getLong(columnDate);
                sms.type = MSms.typeToString(cursor.getInt(columnType));
                sms.read = cursor.getInt(columnRead);
                sms.status = cursor.getInt(columnStatus);
                sms.address = cursor.getString(columnAddress);

                list.add(sms);

            }
        } finally {
            cursor.close();
        }



        return list;

    }

}
