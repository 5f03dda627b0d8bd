/*
 * Copies call-log entries between MCallLog objects and the system call log through the
 * ContentResolver. readEntries pages rows newest-first and turns each into an MCallLog.
 * restoreEntries either inserts every given entry or, with flag bit 1, first reads the whole local
 * log and inserts only entries not already there; both paths reach insertCallLogs, which writes in
 * batches of 500. writeEntries removes rows matching each entry's id and date, and clear removes
 * every row.
 */
package telecom.mdesk.utils.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.utils.CountUtils;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.ProgressListener;
import telecom.mdesk.utils.ProgressNotifier2;
import telecom.mdesk.utils.http.data.DataListener;
import telecom.mdesk.utils.http.data.DataOpType;

public class CallLogStore extends BaseDataSource<MCallLog>
{

    static
    {
        TAG = CallLogStore.class.getSimpleName();
    }

    private static final String TAG;
    private Context context;
    private ContentResolver contentResolver;

    public CallLogStore(Context context)
    {
        this.context = context;
        contentResolver = this.context.getContentResolver();
    }

    /**
     * Builds one ContentValues per entry and bulk-inserts them 500 at a time, returning the number
     * of rows the provider reports written. For 1200 entries it flushes after entries 500 and 1000
     * and writes the last 200 after the loop.
     */
    private int insertCallLogs(List<MCallLog> entries, ProgressListener listener)
            throws DataException
    {
        int size;

        size = entries.size();
        ArrayList<ContentValues> cbuff = new ArrayList<ContentValues>(500);
        int acount = 0;
        int clen = 0;
        try
        {
            for (; acount < size; acount++)
            {
                MCallLog ent = entries.get(acount);
                ContentValues v = new ContentValues();
                String type = ent.getType();
                int ctype;
                // Maps the model's type strings to the call log's integer types: incoming to 1,
                // missed to 3, and anything else, including null, to 2 (outgoing).
                if (MCallLog.TYPE_INCOMING.equals(type))
                {
                    ctype = 1;
                }
                else
                if (MCallLog.TYPE_MISSED.equals(type))
                {
                    ctype = 3;
                }
                else
                {
                    ctype = 2;
                }
                v.put("type", ctype);
                v.put("number", ent.getNumber());
                v.put("date", ent.getDate());
                v.put("duration", ent.getDuration());
                v.put("new", ent.getNew());
                v.put("name", ent.getName());
                cbuff.add(v);
                // Progress counts entries prepared, not rows written, so it can reach the total
                // before the final batch is inserted.
                ProgressNotifier2.notifyProgress(listener, acount + 1, size);
                // Clearing after each flush keeps the buffer at 500 values or fewer.
                if (cbuff.size() == 500)
                {
                    int wc = contentResolver.bulkInsert(CallLog.Calls.CONTENT_URI,
                            (ContentValues[]) cbuff.toArray(new ContentValues[0]));
                    cbuff.clear();
                    clen += wc;
                }
            }

            // Writes the leftover partial batch; skipped when the size is an exact multiple of 500
            // or the list is empty.
            if (!cbuff.isEmpty())
            {
                int wc = contentResolver.bulkInsert(CallLog.Calls.CONTENT_URI,
                        (ContentValues[]) cbuff.toArray(new ContentValues[0]));
                clen += wc;
            }

            // A shortfall counts as a failure, so partial writes never return normally; an empty
            // list gives 0 against 0 and returns 0.
            if (clen < size)
            {
                throw new DataException(context.getString(StringResourceIds.exception_on_write_in));
            }
            return clen;
        }
        catch (Exception e)
        {
            // Every exception, including the shortfall one above, is logged and rethrown as a
            // DataException with the same write-in message.
            Logger.warn(CallLogStore.TAG, "insert calllog failed", e);
            throw new DataException(context.getString(StringResourceIds.exception_on_write_in), e);
        }
    }

    @Override
    public final int count()
    {
        // A negative result from the counting helper is clamped so callers always get zero or
        // more.
        int cnt = CountUtils.getCount(contentResolver, CallLog.Calls.CONTENT_URI, "_id");
        if (cnt <= 0)
        {
            cnt = 0;
        }
        return cnt;
    }

    /**
     * Deletes rather than inserts: each non-null entry removes rows whose _id and date both equal
     * its own, and the summed delete counts are returned. The flag and listener are not used.
     */
    @Override
    public final int writeEntries(List<MCallLog> entries, int flag, ProgressListener listener)
    {
        int acount = 0;
        int del = 0;
        int s = entries.size();
        for (; acount < s; acount++)
        {
            MCallLog ent = entries.get(acount);
            if (ent == null)
            {
                continue;
            }
            String de = ent.getId();
            long dd = ent.getDate();
            del += contentResolver.delete(
                    CallLog.Calls.CONTENT_URI,
                    "_id = ? AND date = ?",
                    new String[] { de, String.valueOf(dd) });
        }
        return del;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final List<MCallLog> readEntries(int start, int size, int flag, ProgressListener listener)
    {
        String cols[] = new String[] { "_id", "type", "number", "date", "duration", "new",
                "name" };
        // Paging rides on the sort clause; start 20 and size 10 give "date DESC LIMIT 10 OFFSET
        // 20".
        String orderBy = (new StringBuilder()).append("date").append(" DESC LIMIT ").append(size)
                .append(" OFFSET ").append(start).toString();

        Cursor c = contentResolver.query(CallLog.Calls.CONTENT_URI, cols, null, null, orderBy);
        int s = c.getCount();
        ArrayList<MCallLog> lst = new ArrayList<MCallLog>(s);
        // An empty result closes the cursor at once and returns an empty list.
        if (s == 0)
        {
            c.close();
            return lst;
        }
        else
        {
            int cid = c.getColumnIndex("_id");
            int cty = c.getColumnIndex("type");
            int cnu = c.getColumnIndex("number");
            int cda = c.getColumnIndex("date");
            int cdu = c.getColumnIndex("duration");
            int cnew = c.getColumnIndex("new");
            int cname = c.getColumnIndex("name");
            int acount = 0;
            // Places the cursor before the first row so the moveToNext loop visits every row.
            c.moveToPosition(-1);
            try
            {
                while (c.moveToNext())
                {
                    MCallLog ent = new MCallLog();
                    ent.setId(c.getString(cid));
                    int ctyp = c.getInt(cty);
                    String type;
                    // Inverse of the mapping in insertCallLogs: 1 is incoming, 3 is missed, and
                    // every other value becomes outgoing.
                    if (ctyp == 1)
                    {
                        type = MCallLog.TYPE_INCOMING;
                    }
                    else
                    if (ctyp == 3)
                    {
                        type = MCallLog.TYPE_MISSED;
                    }
                    else
                    {
                        type = MCallLog.TYPE_OUTGOING;
                    }
                    ent.setType(type);
                    ent.setNumber(c.getString(cnu));
                    ent.setDate(c.getLong(cda));
                    ent.setDuration(c.getLong(cdu));
                    ent.setNew(c.getInt(cnew));
                    ent.setName(c.getString(cname));
                    lst.add(ent);
                    ProgressNotifier2.notifyProgress(listener, ++acount, s);
                }

            }
            finally
            {
                c.close();
            }
            return lst;
        }
    }

    public final int clear()
    {
        // The always-true selection deletes every row; the return value is the count removed.
        return contentResolver.delete(CallLog.Calls.CONTENT_URI, "1=1", null);
    }

    @Override
    public final int restoreEntries(List<MCallLog> entries, int flag, ProgressListener listener)
            throws DataException
    {
        // Removes every null from the caller's list in place, since remove returns true while one
        // is still found.
        while (entries.remove(null))
            ;
        // 1: merge with the local call log, inserting only missing entries
        if ((flag & 1) != 0)
        {
            List localEntries;
            List newEntries;
            List toInsert;
            if (listener instanceof DataListener)
            {
                ((DataListener) listener).onOperation(DataOpType.LIST_LOCAL);
            }
            // Reads the entire local log; Integer.MAX_VALUE as size lifts the LIMIT in effect. The
            // same listener receives this read's progress before the insert's.
            localEntries = readEntries(0, 0x7fffffff, 0, listener);
            if (listener instanceof DataListener)
            {
                ((DataListener) listener).onOperation(DataOpType.MERGE);
            }
            newEntries = new ArrayList<MCallLog>(entries);
            // Which entries count as already present depends on MCallLog.equals.
            newEntries.removeAll(localEntries);
            if (listener instanceof DataListener)
            {
                ((DataListener) listener).onOperation(DataOpType.INSERT);
            }
            toInsert = newEntries;
            return insertCallLogs(toInsert, listener);
        }

        // Without bit 1, all entries are inserted, so ones already present are written again.
        return insertCallLogs(entries, listener);
    }
}
