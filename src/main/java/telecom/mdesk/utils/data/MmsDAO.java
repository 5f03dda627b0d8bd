package telecom.mdesk.utils.data;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.compat.CompatChecker;
import telecom.mdesk.utils.ArrayUtils;
import telecom.mdesk.utils.Base64;
import telecom.mdesk.utils.CollectionUtils;
import telecom.mdesk.utils.CountUtils;
import telecom.mdesk.utils.DbUtils;
import telecom.mdesk.utils.IoUtils;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.ProgressListener;
import telecom.mdesk.utils.ProgressNotifier2;
import telecom.mdesk.utils.StorageUtils;
import telecom.mdesk.utils.http.data.DataListener;
import telecom.mdesk.utils.http.data.DataOpType;

public class MmsDAO extends BaseDataSource<Mms> {

    private static final String LOG_TAG = MmsDAO.class.getSimpleName();
    /**
     * Part columns copied as-is between the part table and each part's otherinfo map;
     * PART_COLUMN_SET filters incoming maps to these keys on restore.
     */
    private static final String[] PART_COLUMNS = new String[] { "seq", "name", "cd", "ctt_t", "ctt_s" };
    private static final Set<String> PART_COLUMN_SET = new HashSet<String>(Arrays.asList(PART_COLUMNS));

    private static Uri MMS_URI;
    private static Uri PART_URI;
    private static Uri ADDR_URI;
    static {
        MMS_URI = Uri.parse("content://mms");
        PART_URI = Uri.withAppendedPath(MMS_URI, "part");
        ADDR_URI = Uri.withAppendedPath(MMS_URI, "addr");
    }
    public static final Uri CONTENT_URI = MMS_URI;
    private static final String[] ADDR_COLUMNS = { "address", "type", "charset" };

    private Context context;
    private String defaultCharset = "UTF-8";
    private boolean columnsInitialized;
    private String[] columns;
    private Set<String> columnSet;

    public MmsDAO(Context context) {
        this.context = context;
    }

    private MmsDAO() {
    }

    /**
     * Inserts every message in order and returns how many were handled: the collection size on
     * normal completion, or current - 1 when a RemoteException stops the loop (a failure on the
     * third message returns 2). Each message needs a thread id, which is obtained by inserting a
     * placeholder SMS for its address in createThread2; that placeholder is removed in the finally
     * block whether or not the MMS insert succeeds.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private int insertMessages(Collection<Mms> mmses, ProgressListener progress) throws DataException {

        // Sorting happens only for List inputs; other collections are inserted in their iteration
        // order.
        if (mmses instanceof List) {
            MSms.sortByDate((List) mmses);
        }

        ContentResolver resolver = context.getContentResolver();
        // The client may be null, which is why release is guarded below.
        ContentProviderClient provider = resolver.acquireContentProviderClient(CONTENT_URI);

        int current = 0;
        try {
            for (Mms mms : mmses) {
                current++;
                Long date = mms.date;

                ContentValues values = new ContentValues();
                // The provider stores seconds while Mms.date holds milliseconds: 1500000000123
                // becomes 1500000000.
                values.put("date", date != null? date / 1000 : null);
                values.put("ct_t", "application/vnd.wap.multipart.related");
                values.put("sub_cs", 106);

                values.put("_id", mms.id);
                values.put("read", mms.read);
                // Subjects are stored as UTF-8 bytes reinterpreted as ISO-8859-1 characters;
                // fromIso88591 reverses this when reading.
                values.put("sub", toIso88591(mms.subject));
                values.put("msg_box", Mms.stringToType(mms.type));

                // Restores the extra PDU columns saved by readEntries, keeping only names present
                // in columnSet so columns absent on this device are not written.
                if (mms.otherinfo != null) {
                    Map<String, Object> other = mms.getOtherInfoAsMap();
                    Map<String, String> colums = (Map<String, String>) other.get("pdu_other_columns");
                    if (colums != null) {
                        initColumns();
                        DbUtils.copyToValues(values, CollectionUtils.subMapByKeys(colums, columnSet));
                    }
                }

                // A null result means the address was blank; the message is then skipped and only
                // logged.
                Object[] result = createThread2(mms.address);

                if (result != null) {
                    Uri uri = (Uri) result[0];
                    String threadId = (String) result[1];
                    try {
                        if (StringUtils.isNotEmpty(threadId)) {
                            values.put("thread_id", threadId);
                            Uri insert = provider.insert(MMS_URI, values);
                            if (insert == null) {
                                throw new DataException(context.getString(StringResourceIds.error_restore_mms));
                            }
                            // The provider-assigned id replaces the backup id, so parts and
                            // addresses are attached under the row that was actually created.
                            mms.id = insert.getLastPathSegment();

                            insertParts(mms.id, mms);
                            provider.bulkInsert(Uri.parse("content://mms/" + mms.id + "/addr"), buildAddrValues(mms));
                        }
                        else {
                            Logger.error(LOG_TAG, "insert mms failed for create thread error");
                        }
                    }
                    finally {
                        // The placeholder SMS is deleted either by its parsed id through the SMS
                        // content URI or by its own row URI, depending on CompatChecker.
                        if (CompatChecker.shouldDeleteById()) {
                            String[] whereArgs = { String.valueOf(ContentUris.parseId(uri)) };
                            resolver.delete(SmsContract.CONTENT_URI, "_id=?", whereArgs);
                        }
                        else {
                            resolver.delete(uri, null, null);
                        }
                    }
                    ProgressNotifier2.notifyProgress(progress, current, mmses.size());
                }
                else {
                    Logger.error(LOG_TAG, "insert mms failed for create thread error");
                }
            }
        }
        catch (RemoteException e) {
            Logger.error(LOG_TAG, "insert mms failed:" + e);
            return current - 1;
        }
        finally {
            if (provider != null) {
                provider.release();
            }
        }
        return mmses.size();
    }

    /**
     * Converts provider seconds to milliseconds, passing null through.
     */
    private static Long toMillis(Long millis) {
        return millis != null ? 1000 * millis : null;
    }

    /**
     * Returns a part's text from its backing file when _data is set, else from the inline text
     * column. A blank chset falls back to defaultCharset; an open failure yields a null stream and
     * null text, and read errors are logged, not thrown.
     */
    private String readPartText(Cursor cursor, String pid, int chsetColumn) {
        String text = null;
        if (cursor.getString(cursor.getColumnIndex("_data")) != null) {
            InputStream input = open(pid);

            try {
                String ch = cursor.getString(chsetColumn);
                if (StringUtils.isBlank(ch)) {
                    ch = defaultCharset;
                }
                if (input != null) {
                    text = IOUtils.toString(input, ch);
                }
            }
            catch (IOException e) {
                Logger.warn(LOG_TAG, e);
            }
            finally {
                IoUtils.closeQuietly(input);
            }
        }
        else {
            text = cursor.getString(cursor.getColumnIndex("text"));
        }
        return text;
    }

    /**
     * Loads every part of message mid. Text and SMIL parts are read as strings; any other type is
     * read as a stream and encoded with StorageUtils.encodeStream, which insertParts reverses with
     * Base64.decode. A part whose stream fails still gets added, with null data.
     */
    private List<Mms.MmsPart> loadParts(String mid) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(PART_URI, null, "mid=?", new String[] { mid }, null);
        try {
            if (cursor.moveToPosition(-1)) {
                return Collections.emptyList();
            }

            int idColumn = cursor.getColumnIndex("_id");
            int typeColumn = cursor.getColumnIndex("ct");
            int cidColumn = cursor.getColumnIndex("cid");
            int clColumn = cursor.getColumnIndex("cl");
            int dataColumn = cursor.getColumnIndex("_data");
            int textColumn = cursor.getColumnIndex("text");
            int chsetColumn = cursor.getColumnIndex("chset");
            // Indexes of PART_COLUMNS, used to capture each row's extra columns into the others
            // map.
            int[] columnIdx = DbUtils.columnIndexes(cursor, PART_COLUMNS);

            List<Mms.MmsPart> parts = new ArrayList<Mms.MmsPart>(cursor.getCount());
            while (cursor.moveToNext()) {
                String pid = cursor.getString(idColumn);
                String type = cursor.getString(typeColumn);
                String cid = cursor.getString(cidColumn);
                String cl = cursor.getString(clColumn);
                String text = null;
                String data = null;
                Map<String, String> others = DbUtils.cursorToMapByColumns(cursor, columnIdx);
                if ("text/plain".equals(type)) {
                    text = readPartText(cursor, pid, chsetColumn);
                }
                else if ("application/smil".equals(type)) {
                    text = readPartText(cursor, pid, chsetColumn);
                }
                else {
                    InputStream input = null;
                    try {
                        Uri uri = Uri.withAppendedPath(PART_URI, pid);
                        input = cr.openInputStream(uri);
                        data = StorageUtils.encodeStream(input);
                    }
                    catch (IOException e) {
                        Logger.warn(LOG_TAG, e);
                    }
                    finally {
                        IoUtils.closeQuietly(input);
                    }
                }
                parts.add(new MmsPartImpl(pid, type, cid, cl, data, text, others));
            }
            return parts;
        }
        finally {
            cursor.close();
        }
    }

    private void insertParts(String mid, Mms mms) throws DataException {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://mms/" + mid + "/part");
        for (Mms.MmsPart p : mms.getParts()) {
            ContentValues values = new ContentValues();
            values.put("mid", mid);
            values.put("ct", p.getType());
            values.put("cid", p.getCid());
            values.put("cl", p.getCl());
            values.put("text", p.getText());
            if (p.isSmil() || p.isText()) {
                values.put("chset", 106);
            }
            DbUtils.copyToValues(values, CollectionUtils.subMapByKeys(p.getOtherinfo(), PART_COLUMN_SET));
            Uri insert = resolver.insert(uri, values);
            if (insert == null) {
                throw new DataException(context.getString(StringResourceIds.error_restore_mms));
            }
            if (insert != null && !p.isSmil() && !p.isText() && p.getData() != null) {
                OutputStream output = null;
                try {
                    output = resolver.openOutputStream(insert, "w");
                    output.write(Base64.decode(p.getData()));
                    output.flush();
                }
                catch (IOException e) {
                    Logger.error(LOG_TAG, "", e);
                    throw new DataException(context.getString(StringResourceIds.error_restore_mms));
                }
                finally {
                    IoUtils.closeQuietly(output);
                }
            }
        }
    }

    /**
     * Rebuilds address rows from the "addr_rows" list saved by readEntries, one ContentValues per
     * saved row; with no saved list it returns an empty array, so bulkInsert adds nothing.
     */
    private static ContentValues[] buildAddrValues(Mms mms) {
        Map<String, Object> other = mms.getOtherInfoAsMap();
        @SuppressWarnings("unchecked")
        List<Map<String, String>> addrRows = other != null ? (List<Map<String, String>>) other.get("addr_rows")
                : null;
        ContentValues[] array = null;
        if (addrRows == null) {
            array = new ContentValues[0];
        }
        else {
            array = new ContentValues[addrRows.size()];
            for (int i = 0, length = addrRows.size(); i < length; i++) {
                array[i] = DbUtils.copyToValues(new ContentValues(), addrRows.get(i));
            }
        }
        return array;
    }

    /**
     * Returns {display address, all address rows}. Every row is kept for restore, while the
     * display address is the last row whose type matches the box rule below; with no match it
     * stays "". A null cursor yields two nulls.
     */
    private Object[] queryAddresses(String mid, int box) {
        Uri uri = Uri.withAppendedPath(MMS_URI, mid + "/addr");
        Cursor cursor = context.getContentResolver().query(uri, ADDR_COLUMNS, "msg_id=?", new String[] { mid }, null);
        if (cursor == null) {
            return new Object[2];
        }
        else {
            List<Map<String, String>> addrRows = new ArrayList<Map<String, String>>(cursor.getCount());
            int[] columnsIndex = DbUtils.columnIndexes(cursor, ADDR_COLUMNS);
            int addressIdx = cursor.getColumnIndex("address");
            int typeIdx = cursor.getColumnIndex("type");
            String address = "";
            if (cursor.moveToFirst()) {
                do {
                    addrRows.add(DbUtils.cursorToMapByColumns(cursor, columnsIndex));
                    String addr = cursor.getString(addressIdx);
                    int type = cursor.getInt(typeIdx);
                    // 收件箱取发件人地址(137),其他取收件人地址(151)
                    boolean isFrom = box == 1 ? type == 137 : type == 151;
                    if (isFrom) {
                        address = addr;
                    }
                }
                while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            return new Object[] { address, addrRows };
        }
    }

    /**
     * Reads id, date and subject of every local message into Mms objects, removes from the
     * incoming collection each entry Mms.equals considers already present, then inserts the rest.
     * Dates and subjects are converted the same way readEntries converts them so comparisons use
     * matching values. The incoming collection is modified in place.
     */
    private int insertNew(Collection<Mms> mmses, ProgressListener progress) throws DataException {
        Set<Mms> exists = new HashSet<Mms>();
        if (progress instanceof DataListener) {
            ((DataListener) progress).onOperation(DataOpType.LIST_LOCAL);
        }
        Cursor cursor = context.getContentResolver().query(MMS_URI, new String[] { "_id", "date", "sub" }, null, null,
                null);
        if (cursor != null) {
            try {
                int idColumn = cursor.getColumnIndex("_id");
                int dateColumn = cursor.getColumnIndex("date");
                int subjectColumn = cursor.getColumnIndex("sub");
                while (cursor.moveToNext()) {
                    Mms e = new Mms();
                    e.id = cursor.getString(idColumn);
                    e.date = toMillis(cursor.getLong(dateColumn));
                    e.subject = fromIso88591(cursor.getString(subjectColumn));
                    exists.add(e);
                }
            }
            finally {
                cursor.close();
            }
        }
        if (progress instanceof DataListener) {
            ((DataListener) progress).onOperation(DataOpType.MERGE);
        }
        mmses.removeAll(exists);
        if (progress instanceof DataListener) {
            ((DataListener) progress).onOperation(DataOpType.INSERT);
        }
        return insertMessages(mmses, progress);
    }

    private InputStream open(String pid) {
        Uri uri = Uri.withAppendedPath(PART_URI, pid);
        InputStream input = null;
        try {
            input = context.getContentResolver().openInputStream(uri);
            return input;
        }
        catch (IOException e) {
            Logger.warn(LOG_TAG, e);
            return null;
        }
    }

    /**
     * Reverses toIso88591: each char is taken back as one byte and decoded as UTF-8. Null stays
     * null; an encoding error leaves the result null.
     */
    private static String fromIso88591(String string) {
        String result = null;
        try {
            result = string != null ? new String(string.getBytes("ISO-8859-1"), "UTF-8") : null;
        }
        catch (UnsupportedEncodingException e) {
            Logger.warn(LOG_TAG, e);
        }
        return result;
    }

    /**
     * Each UTF-8 byte becomes one char, so "é" (bytes C3 A9) is stored as the two chars "Ã©".
     */
    private static String toIso88591(String string) {
        String result = null;
        try {
            result = string != null ? new String(string.getBytes("UTF-8"), "ISO-8859-1") : null;
        }
        catch (UnsupportedEncodingException e) {
            Logger.warn(LOG_TAG, e);
        }
        return result;
    }

    /**
     * Synchronized and guarded by columnsInitialized, so the list is built once per instance even
     * when reading and restoring race.
     */
    private synchronized void initColumns() {
        if (!columnsInitialized) {

            String[] cols = new String[] { "ct_l", "exp", "m_cls", "m_type", "v", "m_size", "pri", "rr", "rpt_a",
                    "resp_st", "st", "tr_id", "retr_st", "retr_txt", "retr_txt_cs", "ct_cls", "resp_txt", "d_tm",
                    "d_rpt", "locked" };
            // On newer SDK levels "seen" is appended only when a zero-row query actually exposes
            // that column.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                String[] seen = new String[] { "seen" };
                int column = -1;
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(MMS_URI, null, null, null, "_id LIMIT 0");
                    if (cursor != null) {
                        column = cursor.getColumnIndex("seen");
                    }
                }
                catch (Throwable e) {
                    // 查询失败时视为不存在seen列
                }
                finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                boolean seenColumnExists = column != -1;
                if (seenColumnExists) {
                    columns = ArrayUtils.appendToArray(cols, seen);
                }
                else {
                    columns = cols;
                }
            }
            else {
                columns = cols;
            }
            columnSet = new HashSet<String>(Arrays.asList(columns));
            columnsInitialized = true;
        }
    }

    private String[] getColumns() {
        initColumns();
        return columns;
    }

    /**
     * Gets a thread id for an address by inserting an empty SMS row and reading its thread_id
     * back. Returns null for a blank address, otherwise {row URI, thread id}, where the id is null
     * if it could not be read. The caller must delete the row at that URI.
     */
    private Object[] createThread2(String address) {
        Object[] result = null;
        if (!StringUtils.isBlank(address)) {
            ContentValues values = new ContentValues();
            values.put("address", address);
            values.put("body", "");
            values.put("date", Long.valueOf(System.currentTimeMillis()));
            values.put("read", 0);
            values.put("type", 0);
            values.put("status", 0);
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(SmsContract.CONTENT_URI, values);
            Cursor cursor = resolver.query(uri, new String[] { "thread_id" }, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = new Object[] { uri, cursor.getString(0) };
                }
                else {
                    Logger.error(LOG_TAG, "createThread() fail to create thread for address " + address);
                    result = new Object[] { uri, null };
                }
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    @Override
    public final int count() {
        int count = CountUtils.getCount(context.getContentResolver(), MMS_URI, "_id");
        // Negative counts from CountUtils are reported as 0.
        return count <= 0 ? 0 : count;
    }

    @Override
    public final int writeEntries(List<Mms> allToDownload, int offset, ProgressListener listener) {
        return 0;
    }

    /**
     * Returns up to limit messages starting at row start, newest first. Each row costs an extra
     * address query and part query, and its unmapped PDU columns plus address rows are stored as
     * JSON in otherinfo for insertMessages to restore. Progress is reported per row against the
     * page size. Names are resolved after the cursor is closed, sharing one cache map across the
     * page.
     */
    @Override
    public final List<Mms> readEntries(int start, int limit, int offset, ProgressListener listener) {
        String[] cols = ArrayUtils.appendToArray(new String[] { "_id", "msg_box", "read", "date", "sub" }, getColumns());
        final Set<String> colSet = new HashSet<String>();
        Collections.addAll(colSet, cols);
        Cursor cursor = context.getContentResolver().query(MMS_URI, cols, null, null,
                DbUtils.appendLimitOffset("date DESC", limit, start));
        int idIdx = cursor.getColumnIndex("_id");
        int boxIdx = cursor.getColumnIndex("msg_box");
        int readIdx = cursor.getColumnIndex("read");
        int dateIdx = cursor.getColumnIndex("date");
        int subIdx = cursor.getColumnIndex("sub");
        int[] columnsIndex = DbUtils.columnIndexes(cursor, getColumns());
        List<Mms> results = new ArrayList<Mms>(cursor.getCount());
        try {
            int step = 1;
            while (cursor.moveToNext()) {
                Mms m = new Mms();
                m.id = cursor.getString(idIdx);
                int box = cursor.getInt(boxIdx);
                Object[] address = queryAddresses(m.id, box);
                m.address = (String) address[0];
                @SuppressWarnings("unchecked")
                List<Map<String, String>> addrRows = (List<Map<String, String>>) address[1];
                m.body = null;
                m.date = toMillis(cursor.getLong(dateIdx));
                m.parts = loadParts(m.id);
                // Any read value other than 1 is normalised to 0.
                m.read = cursor.getInt(readIdx) == 1 ? 1 : 0;
                m.type = Mms.typeToString(cursor.getInt(boxIdx));
                m.subject = fromIso88591(cursor.getString(subIdx));
                results.add(m);

                Map<String, String> others = DbUtils.cursorToMapByColumns(cursor, columnsIndex);
                Map<String, Object> other = new HashMap<String, Object>(2);
                other.put("pdu_other_columns", others);
                other.put("addr_rows", addrRows);
                try {
                    m.otherinfo = JsonHelper.getMapper().writeValueAsString(other);
                }
                catch (Exception ex) {
                    Logger.error(LOG_TAG, "serialize other info to json failed", ex);
                }

                ProgressNotifier2.notifyProgress(listener, step, cursor.getCount());
                step++;
            }
        }
        finally {
            cursor.close();
        }

        //批量查找name
        final HashMap<String, String> name2addrMap = new HashMap<String, String>();
        for(Mms mms : results) {
            mms.name = ContactRepository.getContactNameOrAddress(context, mms.address, name2addrMap);
        }

        return results;
    }

    /**
     * Deletes addresses and parts before messages and returns only the number of message rows
     * deleted.
     */
    public final int clearAll() {
        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.delete(ADDR_URI, null, null);
        contentResolver.delete(PART_URI, null, null);
        return contentResolver.delete(MmsDAO.CONTENT_URI, null, null);
    }
    /**
     * Bit 0 of op selects the merge path: op 3 skips messages already on the device, op 2 inserts
     * all of them.
     */
    @Override
    public final int restoreEntries(List<Mms> entries, int op, ProgressListener progress) throws DataException {
        if ((op & 1) != 0) {
            return insertNew(entries, progress);
        }
        else {
            return insertMessages(entries, progress);
        }
    }
}
