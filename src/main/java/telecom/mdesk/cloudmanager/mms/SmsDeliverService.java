/*
 * Stores incoming SMS into the system inbox from a background service. startServiceWithWakeLock
 * takes a shared partial wake lock and starts the service. onStart queues the intent and its start
 * id onto a HandlerThread, where SmsDeliverHandler calls insertMessages or storeOrUpdateMessages
 * and then finishService. finishService releases the lock once the newest start id stops the
 * service. Provider calls go through wrappers that turn SQLiteException into null or -1.
 */
package telecom.mdesk.cloudmanager.mms;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class SmsDeliverService extends Service {
    /**
     * Columns read when looking for a message to replace; only _id, at index 0, is used.
     */
    private static final String[] SMS_PROJECTION;
    static {
        SMS_PROJECTION = new String[] {"_id", Telephony.Sms.ADDRESS, Telephony.Sms.PROTOCOL};
    }

    /**
     * Returns the number of rows changed, or -1 if the provider throws SQLiteException.
     */
    private static int updateMessage(ContentResolver contentResolver, Uri uri, ContentValues contentValues) {
        try {
            return contentResolver.update(uri, contentValues, null, null);
        } catch (SQLiteException e) {
            return -1;
        }
    }
    private volatile Looper looper;

    private volatile SmsDeliverHandler handler;

    /**
     * Guards the static wake lock so that start and finish calls from different threads do not
     * interleave.
     */
    private static final Object lock = new Object();

    private static PowerManager.WakeLock wakeLock;

    /**
     * Calls Telephony.Threads.getOrCreateThreadId by reflection; any failure, including a missing
     * method, returns -1, which the caller then stores as the thread id.
     */
    private static long getThreadId(Context context, String address) {
        try {
            Method method = Telephony.Threads.class.getDeclaredMethod("getOrCreateThreadId", new Class[] { Context.class, String.class });
            return ((Long) method.invoke(null, new Object[] { context, address })).longValue();
        } catch (Throwable e) {}
        return -1;
    }

    /**
     * Builds the columns shared by new and replacing messages from one part: sender, receive and
     * sent times, protocol, unread and unseen flags, optional subject, reply path and service
     * center.
     */
    private static ContentValues messageToValues(SmsMessage smsMessage) {
        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.ADDRESS, smsMessage.getDisplayOriginatingAddress());
        Calendar july_19 = new GregorianCalendar(2011, 8, 18);
        Calendar now = new GregorianCalendar();
        long nowMillis = System.currentTimeMillis();
        now.setTimeInMillis(nowMillis);
        // The stored date is normally the local receive time, while DATE_SENT always keeps the
        // sender's timestamp.
        long timestam = nowMillis;
        // A device clock earlier than the cutoff is not trusted; use the sender's timestamp instead
        if (now.before(july_19)) {
            timestam = smsMessage.getTimestampMillis();
        }

        values.put(Telephony.Sms.DATE, new Long(timestam));
        values.put(Telephony.Sms.DATE_SENT, smsMessage.getTimestampMillis());
        values.put(Telephony.Sms.PROTOCOL, smsMessage.getProtocolIdentifier());
        values.put(Telephony.Sms.READ, 0);
        values.put(Telephony.Sms.SEEN, 0);

        // An empty pseudo subject leaves SUBJECT out of the values.
        if (smsMessage.getPseudoSubject().length() > 0) {
            values.put(Telephony.Sms.SUBJECT, smsMessage.getPseudoSubject());
        }

        values.put(Telephony.Sms.REPLY_PATH_PRESENT, smsMessage.isReplyPathPresent() ? 1 : 0);
        values.put(Telephony.Sms.SERVICE_CENTER, smsMessage.getServiceCenterAddress());
        return values;
    }

    private static Cursor queryMessages(ContentResolver contentResolver, Uri uri, String[] projection, String selection, String[] selectionArgs) {
        try {
            return contentResolver.query(uri, projection, selection, selectionArgs, null);
        } catch (SQLiteException e) {
            return null;
        }
    }

    /**
     * Joins the parts' bodies, fills in a thread id and inserts the row into the inbox. It returns
     * the new row's Uri, or null when the insert throws. Example: parts "Hel", "lo\f" and "world",
     * each with a wrapped message, give the body "Hello" and "world" joined by a newline.
     */
    static Uri insertMessages(Context context, SmsMessage[] smsMessages, int errorCode) {
        ContentResolver contentResolver = context.getContentResolver();
        SmsMessage smsMessage = smsMessages[0];
        String errorCodeStr = null;
        ContentValues values = messageToValues(smsMessage);
        values.put(Telephony.Sms.ERROR_CODE, errorCode);
        int count = smsMessages.length;
        // A single part needs no joining; with several parts, a part is appended only when
        // hasWrappedMessage returns true, so the other parts add nothing.
        if (count == 1) {
            errorCodeStr = normalizeBody(smsMessage.getDisplayMessageBody());
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < count; i++) {
                smsMessage = smsMessages[i];
                if (hasWrappedMessage(smsMessage)) {
                    builder.append(smsMessage.getDisplayMessageBody());
                }
            }
            errorCodeStr = normalizeBody(builder.toString());
        }
        values.put(Telephony.Sms.BODY, errorCodeStr);

        // messageToValues never sets THREAD_ID, so tid is null here and the lookup runs whenever
        // the address is non-null.
        Long tid = values.getAsLong(Telephony.Sms.THREAD_ID);
        String addresses = values.getAsString(Telephony.Sms.ADDRESS);

        if ((tid == null || tid == 0) && addresses != null) {
            long threadId = getThreadId(context, addresses);
            values.put(Telephony.Sms.THREAD_ID, threadId);
        }

        return insertMessage(contentResolver, Telephony.Sms.Inbox.CONTENT_URI, values);
    }

    /**
     * Null becomes empty text, and every form feed becomes a newline.
     */
    private static String normalizeBody(String s) {
        if (s == null) { s = ""; }
        return s.replace('\f', '\n');
    }

    /**
     * stopSelfResult succeeds only when startId is the newest start, so the lock is released once
     * the last queued intent is done. Because the lock is not reference counted, one release
     * undoes all acquires.
     */
    public static void finishService(Service service, int startId) {
        synchronized (lock) {
            if ((wakeLock != null) && service.stopSelfResult(startId)) {
                wakeLock.release();
            }
        }
    }

    /**
     * Creates the shared wake lock on first use and acquires it before starting the service,
     * keeping the CPU awake until finishService runs.
     */
    public static void startServiceWithWakeLock(Context context, Intent intent) {
        synchronized (lock) {
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) context.getSystemService(
                        Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK, "StartingAlertService");
                wakeLock.setReferenceCounted(false);
            }
            wakeLock.acquire();
            context.startService(intent);
        }
    }
    private static Uri insertMessage(ContentResolver contentResolver, Uri uri, ContentValues contentValues) {
        try {
            return contentResolver.insert(uri, contentValues);
        } catch (SQLiteException e) {
            return null;
        }
    }

    /**
     * For a replace message, finds an inbox row with the same originating address and protocol id
     * and overwrites it; otherwise inserts a new row. After the body loop, smsMessage is the last
     * part, so the lookup uses that part's address and protocol.
     */
    static Uri storeOrUpdateMessages(Context context, SmsMessage[] smsMessages, int errorCode) {
        SmsMessage smsMessage = smsMessages[0];
        ContentValues values = messageToValues(smsMessage);
        values.put(Telephony.Sms.ERROR_CODE, errorCode);
        int count = smsMessages.length;
        String errorCodeStr = null;
        if (count == 1) {
            errorCodeStr = normalizeBody(smsMessage.getDisplayMessageBody());
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < count; i++) {
                smsMessage = smsMessages[i];
                if (hasWrappedMessage(smsMessage)) {
                    builder.append(smsMessage.getDisplayMessageBody());
                }
            }
            errorCodeStr = normalizeBody(builder.toString());
        }
        values.put(Telephony.Sms.BODY, errorCodeStr);

        ContentResolver contentResolver = context.getContentResolver();
        String[] strArray = new String[] {
                smsMessage.getOriginatingAddress(),
                Integer.toString(smsMessage.getProtocolIdentifier())
        };

        // A failed query returns null and falls through to a plain insert.
        Cursor cursor = queryMessages(contentResolver, Telephony.Sms.Inbox.CONTENT_URI, SMS_PROJECTION, "address = ? AND protocol = ?", strArray);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    long rowId = cursor.getLong(0);
                    Uri uri = ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, rowId);
                    // The Uri is returned whether or not the update changed a row; the finally
                    // block closes the cursor on both paths.
                    updateMessage(contentResolver, uri, values);
                    return uri;
                }
            } finally {
                cursor.close();
            }
        }

        // insertMessages rebuilds the values from the parts, so the values computed above are
        // discarded.
        return insertMessages(context, smsMessages, errorCode);
    }

    /**
     * Reads the runtime class's own mWrappedSmsMessage field by reflection; if the field is
     * absent, unreadable or null, the result is false.
     */
    private static boolean hasWrappedMessage(SmsMessage smsMessage) {
        try {
            Field field = smsMessage.getClass().getDeclaredField("mWrappedSmsMessage");
            return field.get(smsMessage) != null;
        } catch (Throwable e) {}
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Intents are handled one at a time on this thread, in the order the starts arrive.
        HandlerThread handlerThread = new HandlerThread("SmsDeliverService");
        handlerThread.start();

        looper = handlerThread.getLooper();
        handler = new SmsDeliverHandler(this, looper);
    }

    @Override
    public void onDestroy() {
        // Quitting the looper ends the handler thread, and intents still queued are dropped.
        looper.quit();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Hands the intent and start id to the handler thread so that provider work stays off the
        // main thread.
        Message message = handler.obtainMessage();
        message.arg1 = startId;
        message.obj = intent;
        handler.sendMessage(message);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // If the process is killed, the system does not recreate the service unless new start
        // intents are pending.
        return START_NOT_STICKY;
    }
}
