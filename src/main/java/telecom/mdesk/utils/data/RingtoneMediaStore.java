/*
 * Restores ringtone, alarm and notification audio into public directories, registers each file in
 * the MediaStore and sets it as the system default for its type. It also turns the current default
 * into a File, and builds and parses file names that carry a type prefix. Every method takes its
 * type as one of three read-only maps indexed by int keys. Key 0 is the RingtoneManager type, key
 * 1 the directory name given to StorageUtils.getPublicDir, key 2 the MediaStore flag columns used
 * on insert, and key 3 the name prefix.
 */
package telecom.mdesk.utils.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import telecom.mdesk.utils.CollectionUtils;
import telecom.mdesk.utils.DbUtils;
import telecom.mdesk.utils.LoadException;
import telecom.mdesk.utils.StorageException;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.StorageUtils;

public class RingtoneMediaStore {

    private static final String TAG = RingtoneMediaStore.class.getSimpleName();

    public static final Map<Object, Object> RINGTONE_TYPE = Collections.unmodifiableMap(CollectionUtils.toMap(//
            0, RingtoneManager.TYPE_RINGTONE,//
            1, StorageUtils.ringtonesDir,//
            2, Collections.unmodifiableMap((Map<Object, Object>) CollectionUtils.toMap(MediaStore.Audio.Media.IS_RINGTONE, true)),//
            3, "ringtone"));

    public static final Map<Object, Object> ALARM_TYPE = Collections.unmodifiableMap(CollectionUtils.toMap(//
            0, RingtoneManager.TYPE_ALARM,//
            1, StorageUtils.alarmsDir,//
            2, Collections.unmodifiableMap((Map<Object, Object>) CollectionUtils.toMap(MediaStore.Audio.Media.IS_ALARM, true)),//
            3, "alarm"));

    public static final Map<Object, Object> NOTIFICATION_TYPE = Collections.unmodifiableMap(CollectionUtils.toMap(//
            0, RingtoneManager.TYPE_NOTIFICATION,//
            1, StorageUtils.notificationsDir,//
            2, Collections.unmodifiableMap((Map<Object, Object>) CollectionUtils.toMap(MediaStore.Audio.Media.IS_NOTIFICATION, true)),//
            3, "notification"));

    /**
     * Returns the content URI of the MediaStore row whose DATA equals the file's absolute path,
     * inserting a row only when none matches. getContentUriForPath picks the audio table for the
     * file's storage location. The result stays null if the query gives no cursor.
     */
    private static Uri insertAudioToMediaStore(Context c, File scanFile, ContentValues values) {
        Uri result = null;
        ContentResolver cr = c.getContentResolver();
        // if exist
        Cursor cursor = null;
        String filePath = scanFile.getAbsolutePath();
        Uri uriAduio = MediaStore.Audio.Media.getContentUriForPath(scanFile.getAbsolutePath());
        cursor = cr.query(uriAduio, new String[] { MediaStore.Audio.Media._ID }, MediaStore.Audio.Media.DATA + "=?",
                new String[] { filePath }, null);
        try {
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    // not exist, then insert it
                    values = new ContentValues(values);
                    if (!values.containsKey(MediaStore.Audio.Media.TITLE)) {
                        values.put(MediaStore.Audio.Media.TITLE, scanFile.getName());
                    }
                    values.put(MediaStore.Audio.Media.DATA, filePath);
                    // ContentResolver.insert returns the new row's URI, or null if the provider
                    // does not insert it.
                    result = c.getContentResolver().insert(uriAduio, values);
                } else { // exist, then just return its uri
                    // If several rows share the path, the first row's _ID is used.
                    cursor.moveToFirst();
                    result = ContentUris.withAppendedId(uriAduio, cursor.getLong(0));
                }
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        Logger.verbose(TAG, "putAudioToMediaStore() audio uri:" + result);
        return result;
    }

    /**
     * Reads the DATA column at uri and returns null when the query gives no cursor or no rows.
     */
    private static File getFileFromUri(Context context, Uri uri) {
        File result = null;
        Cursor cursor = null;
        cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Audio.Media.DATA }, null, null, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String filePath = cursor.getString(0);
                result = new File(filePath);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Throws only when RingtoneManager has no default URI for the type. A default whose row cannot
     * be found still returns null instead of throwing.
     */
    public static File getDefaultRingtoneFile(Context context, Map<Object, Object> type) throws NoDefaultRingtoneException {
        Uri actualDefaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, (Integer) type.get(0));
        if (actualDefaultRingtoneUri == null) {
            throw new NoDefaultRingtoneException();
        } else {
            return getFileFromUri(context, actualDefaultRingtoneUri);
        }
    }

    /**
     * Joins mediaId, the type prefix and the file name, putting one underscore after the prefix.
     * For example, mediaId m1, RINGTONE_TYPE and song.mp3 give m1ringtone_song.mp3.
     */
    public static String makeFileName(String mediaId, File ringtone, Map<Object, Object> type) {
        return mediaId + type.get(3) + "_" + ringtone.getName();
    }

    /**
     * Strips mediaId from the front and takes the text before the first underscore as the prefix.
     * That prefix is matched against key 3 of each type, so m1ringtone_song.mp3 with m1 returns
     * RINGTONE_TYPE. An unknown prefix returns null.
     */
    public static Map<Object, Object> findTypeMap(String mediaId, String fileName) {
        if (fileName == null) {
            return null;
        }

        String[] parts = splitNameParts(mediaId, fileName);
        String prefix = parts[0];

        for (Map<Object, Object> eachType : new Map[] { RINGTONE_TYPE, ALARM_TYPE, NOTIFICATION_TYPE }) {
            Object typeName = eachType.get(3);
            if (prefix.equals(typeName)) {
                return eachType;
            }
        }

        return null;
    }

    /**
     * The stream is read exactly once. It goes either straight into a new file or into a temporary
     * file used for comparison. Any exception in the existing-file branch propagates after the
     * temporary file is removed, so nothing is then registered or set as default.
     */
    public static void restoreAsDefault(Context c, String fileName, InputStream data, Map<Object, Object> type) throws IOException {
        Logger.debug(TAG, "restoreAsDefaultRingtone():" + fileName + "#" + type.get(0));

        File dir = StorageUtils.getPublicDir((String) type.get(1));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File dest = new File(dir, fileName);
        // The name is taken, so the data must be stored before it can be compared with the
        // existing file and before its final location is chosen.
        if (dest.exists()) {
            File tmpDir = null;
            try {
                // The temporary file goes in the launcher directory, or in the app cache directory
                // when that lookup fails.
                tmpDir = StorageUtils.getLauncherDir(c);
            } catch (StorageException | LoadException e) {
                tmpDir = c.getCacheDir();
            }
            File tmpFile = StorageUtils.getUniqueFileFor(tmpDir, "RingtoneRestore.tmp");
            try {
                StorageUtils.copyStreamToFile(data, tmpFile);

                boolean exist = StorageUtils.filesEqual(dest, tmpFile);
                if (!exist) {
                    Logger.verbose(TAG, " Different file with the same name:" + dest.getName());

                    Logger.verbose(TAG, "  just create a new dest file:" + dest.getAbsolutePath());
                    // When the contents differ, both files are kept. The new data goes to a unique
                    // name from getUniqueFileFor, and that file is the one registered.
                    dest = StorageUtils.getUniqueFileFor(dir, fileName);
                    StorageUtils.copyFile(tmpFile, dest);
                } else {
                    // When the contents match, the existing dest is reused, so restoring the same
                    // file twice adds no copy.
                    Logger.verbose(TAG, "  The same file already exist:" + dest.getAbsolutePath());
                }

            } finally {
                // The temporary file is removed whether the copy and comparison succeed or throw.
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            }

        } else {
            Logger.debug(TAG, " Write to a new file:" + dest.getAbsolutePath());
            try {
                StorageUtils.createFile(dest);
                StorageUtils.copyStreamToFile(data, dest);
            } catch (Exception e) {

                // In the new-file branch, failure is logged, the partial file is removed and the
                // method returns without registering the file or changing the default.
                Logger.error(TAG, "restore audio faild:" + fileName, e);
                if (dest.exists()) {
                    dest.delete();
                }
                return;
            }
        }
        
        // Reached only once dest holds the data. The type's flags, such as IS_RINGTONE true, go
        // into the values. They are written only if the path has no MediaStore row yet; for an
        // existing row, its URI is returned unchanged.
        ContentValues values = new ContentValues();
        DbUtils.copyToValues(values, (Map<String, Object>) type.get(2));
        Uri uri = insertAudioToMediaStore(c, dest, values);

        RingtoneManager.setActualDefaultRingtoneUri(c, (Integer) type.get(0), uri);
    }

    /**
     * Returns what follows the first underscore after name is stripped from the front of mediaId.
     * For name m1 and m1ringtone_song.mp3 this gives song.mp3.
     */
    public static String getValuePart(String name, String mediaId) {
        String[] parts = splitNameParts(name, mediaId);
        return parts[1];
    }

    /**
     * Only the first underscore splits, so m1ringtone_my_song.mp3 gives ringtone and my_song.mp3.
     * The leading part is stripped only on an exact prefix match. A string with no underscore
     * makes indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
     */
    private static String[] splitNameParts(String name, String mediaId) {
        if (mediaId.startsWith(name)) {
            mediaId = mediaId.substring(name.length());
        }
        int idx = mediaId.indexOf("_");
        String[] parts = new String[] {//
                mediaId.substring(0, idx), mediaId.substring(idx + 1) //
        };
        return parts;

    }
}
