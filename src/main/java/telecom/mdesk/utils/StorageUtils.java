/*
 * Locates and creates the app's folders under a "launcher" directory on external storage, picks
 * public media directories by SDK level, and copies, downloads, compares and names files. Most
 * directory getters resolve getLauncherDir, add a subfolder and create it through makeDirs. When
 * makeDirs cannot create a folder, it turns the failure into a reason: LoadException when storage
 * is unmounted, StorageException when no blocks are free, otherwise UtilityException. The "Safe"
 * getters swallow any failure and return null. Several methods without throws clauses rethrow
 * checked exceptions unchanged through sneakyThrow, so callers must still expect them.
 * downloadWithProgress appends an HTTP body to a file, rechecking free space as it writes and
 * mapping failures to storage-specific exceptions.
 */
package telecom.mdesk.utils;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.apache.http.HttpEntity;

import telecom.mdesk.utils.mime.MimeTypeResolver;

public class StorageUtils {

    /**
     * The Environment.DIRECTORY_* constants and getExternalStoragePublicDirectory exist from Froyo
     * on; older devices get the literal folder names below.
     */
    private static final boolean sdkAtLeastFroyo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    static final String TAG = StorageUtils.class.getSimpleName();
    public static String alarmsDir = sdkAtLeastFroyo ? Environment.DIRECTORY_ALARMS : "Alarms/";
    public static String downloadDir = sdkAtLeastFroyo ? Environment.DIRECTORY_DOWNLOADS
            : "Download/";
    public static String moviesDir = sdkAtLeastFroyo ? Environment.DIRECTORY_MOVIES : "Movies/";
    public static String musicDir = sdkAtLeastFroyo ? Environment.DIRECTORY_MUSIC : "Music/";
    public static String notificationsDir = sdkAtLeastFroyo ? Environment.DIRECTORY_NOTIFICATIONS
            : "Notifications/";
    public static String picturesDir = sdkAtLeastFroyo ? Environment.DIRECTORY_PICTURES
            : "Pictures/";
    public static String podcastsDir = sdkAtLeastFroyo ? Environment.DIRECTORY_PODCASTS
            : "Podcasts/";
    public static String ringtonesDir = sdkAtLeastFroyo ? Environment.DIRECTORY_RINGTONES
            : "Ringtones/";
    /**
     * Computed once at class load from the external storage path; getQuickShootDir builds on it.
     */
    public static final String dcimDir = (sdkAtLeastFroyo) ?
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
            : Environment.getExternalStorageDirectory().toString() + "/DCIM";

    /**
     * Read only by getPublicDir before Froyo, when each key already equals its value; for example
     * picturesDir is "Pictures/" and maps to "Pictures/".
     */
    private static final Map<String, String> legacyDirNames = (Map<String, String>) CollectionUtils.toMap(alarmsDir, "Alarms/",
            downloadDir, "Download/",
            moviesDir, "Movies/",
            musicDir, "Music/",
            notificationsDir, "Notifications/",
            picturesDir, "Pictures/",
            podcastsDir, "Podcasts/",
            ringtonesDir, "Ringtones/");

    /**
     * Throws only when the storage root exists and reports zero available blocks; a missing root
     * passes silently.
     */
    private static void checkAvailableSpace() throws StorageException{
        File sdcardRoot = Environment.getExternalStorageDirectory();
        if (sdcardRoot.exists()) {
            StatFs stat = new StatFs(sdcardRoot.getAbsolutePath());
            long blocks = stat.getAvailableBlocks();
            if (blocks == 0) {
                throw new StorageException();
            }
        }
    }

    public static File getArchiveDir(Context context) throws StorageException,
            UtilityException, LoadException {
        File launcherDir = getLauncherDir(context);
        // The subfolder name is spelled "AppArchieve" on disk, so renaming it here would orphan
        // existing archives.
        File archiveDir = new File(launcherDir, "AppArchieve");
        if (!archiveDir.exists()) {
            makeDirs(archiveDir);
        }
        return archiveDir;
    }

    public static File getArchiveDirSafe(Context context) {
        File archiveDir = null;
        try {
            archiveDir = getArchiveDir(context);
        } catch (Throwable e) {
        }
        return archiveDir;
    }

    public static File getApkDirSafe(Context context) {
        File apkDir = null;
        try {
            apkDir = getApkDir(context);
        } catch (Exception e) {
        }
        return apkDir;
    }

    /**
     * Unlike the other getters, this one does not create the "download" folder.
     */
    public static File getDownloadDir(Context context) throws StorageException, LoadException {
        File launcherDir = getLauncherDir(context);
        File downloadDir = new File(launcherDir, "download");
        return downloadDir;
    }

    private static File getDbDir(Context context) throws StorageException, UtilityException, LoadException {
        File launcherDir = getLauncherDir(context);
        File dbDir = new File(launcherDir, "db");
        if (!dbDir.exists()) {
            makeDirs(dbDir);
        }
        return dbDir;
    }

    private static File getPhotoCacheDir(Context context) throws StorageException, UtilityException, LoadException {
        File launcherDir = getLauncherDir(context);
        File dbDir = new File(launcherDir, ".photo_cache");
        if (!dbDir.exists()) {
            makeDirs(dbDir);
        }
        return dbDir;
    }

    public static File getQuickShootDir() throws StorageException, UtilityException, LoadException {
        // Lives under DCIM, independent of the launcher folder.
        File quickPhotoDir = new File(dcimDir + "/QuickShoot");
        if (!quickPhotoDir.exists()) {
            makeDirs(quickPhotoDir);
        }
        return quickPhotoDir;
    }

    private static File getAppResDir(Context context) throws StorageException, UtilityException, LoadException {
        File launcherDir = getLauncherDir(context);
        File appResDir = new File(launcherDir, "appRes");
        if (!appResDir.exists()) {
            makeDirs(appResDir);
        }
        return appResDir;
    }

    private static File getApkDir(Context context) throws StorageException, UtilityException, LoadException {
        File appResDir = getAppResDir(context);
        File apkDir = new File(appResDir, "apk");
        if (!apkDir.exists()) {
            makeDirs(apkDir);
        }
        return apkDir;
    }

    public static File getLockWallpaperDir(Context context) throws StorageException, UtilityException, LoadException {
        File launcherDir = getLauncherDir(context);
        File dir = new File(launcherDir, "lockwallpaper");
        if (!dir.exists()) {
            makeDirs(dir);
        }
        return dir;
    }

    public static File getPushDir(Context context) throws StorageException, UtilityException, LoadException {
        File launcherDir = getLauncherDir(context);
        File pushDir = new File(launcherDir, "push");
        if (!pushDir.exists()) {
            makeDirs(pushDir);
        }
        return pushDir;
    }

    public static File getLogDir(Context context) throws StorageException, UtilityException, LoadException {
        File launcherDir = getLauncherDir(context);
        File logDir = new File(launcherDir, "log");
        if (!logDir.exists()) {
            makeDirs(logDir);
        }
        return logDir;
    }

    public static File getDbChildFile(Context context, String name) throws StorageException, UtilityException, LoadException {
        File dbDir = getDbDir(context);
        return new File(dbDir, name);
    }

    public static File getPhotoOpenFile(Context context, String key) throws StorageException, UtilityException, LoadException {
        File photoCacheDir = getPhotoCacheDir(context);
        return new File(photoCacheDir, "photo_open." + key);
    }

    public static File getIconBakFile(Context context, int id) {
        // Resolved inside the app's private files area; the file is neither created nor checked.
        return context.getFileStreamPath("tele_act_icon_bak_" + id);
    }

    public static File getActIconFile(Context context, int id) {
        return context.getFileStreamPath("tele_act_icon_" + id);
    }

    public static String getAppToInstallPath(Context context) {
        return context.getCacheDir().getAbsolutePath() + "/app_to_install";
    }

    /**
     * Declares no exceptions, yet LoadException and StorageException reach the caller through
     * sneakyThrow. A UtilityException from makeDirs becomes a LoadException, with the
     * unknown_error message only when storage is mounted.
     */
    public static File getUploadCacheDir(Context context) {
        File upload_cache = null;
        try {
            File launcherDir = getLauncherDir(context);
            upload_cache = new File(launcherDir, "upload_cache");
            if (!upload_cache.exists()) {
                try {
                    makeDirs(upload_cache);
                } catch (UtilityException e) {
                    Logger.warn(TAG, e);
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        throw new LoadException(context.getString(telecom.mdesk.R.string.unknown_error));
                    } else {
                        throw new LoadException();
                    }
                }
            }
        } catch (Throwable thrown) {
            throw StorageUtils.<RuntimeException>sneakyThrow(thrown);
        }
        return upload_cache;
    }

    public static File getNetFolderUploadDir(Context context) {
        File netFolderUpload = new File(context.getCacheDir(), "net_folder_upload");
        return netFolderUpload;
    }

    /**
     * From Froyo on the root is the external storage directory plus "launcher"; older devices use
     * the fixed /sdcard/launcher/ path. LoadException and StorageException from makeDirs pass
     * through unchanged; only UtilityException is converted here.
     */
    public static File getLauncherDir(Context context) throws StorageException, LoadException {
        File rootDir = null;
        if (sdkAtLeastFroyo) {
            rootDir = new File(Environment.getExternalStorageDirectory(), "launcher");
        } else {
            rootDir = new File("/sdcard/launcher/");
        }
        if (!rootDir.exists()) {
            try {
                makeDirs(rootDir);
            } catch (UtilityException e) {
                Logger.warn(TAG, e);
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    throw new LoadException(context.getString(telecom.mdesk.R.string.unknown_error));
                } else {
                    throw new LoadException();
                }
            }
        }
        return rootDir;
    }

    /**
     * "a.b.png" splits into base "a.b" and extension "png"; a name without extension gets an empty
     * extension and so ends in a dot.
     */
    public static File getUniqueFileFor(File saveDir, String filename) {
        String name = FilenameUtils.getBaseName(filename);
        String ext = FilenameUtils.getExtension(filename);
        return getUniqueFile(saveDir, name, ext);
    }

    public static File getVersionedApkFile(File saveDir, String name, Integer version) {
        // ("app", 12) gives "app.12.apk"; a null version is written as "null".
        String filename = name + "." + version + "." + "apk";
        File result = new File(saveDir, filename);
        return result;
    }

    public static File getUniqueFile(File saveDir, String name, String ext) {
        File file = new File(saveDir, name + "." + ext);
        int i = 1;
        // If photo.jpg and photo(1).jpg exist, this returns photo(2).jpg; the file is not created.
        while (file.exists()) {
            String filename = name + "(" + i + ")." + ext;
            file = new File(saveDir, filename);
            i++;
        }
        return file;
    }

    public static File getPublicDir(String type) {
        File dir = null;
        if (sdkAtLeastFroyo) {
            dir = Environment.getExternalStoragePublicDirectory(type);
        } else {
            File externalStorage = Environment.getExternalStorageDirectory();
            // Before Froyo, a type outside the map gives a null child name, which File's
            // constructor rejects with NullPointerException.
            dir = new File(externalStorage, legacyDirNames.get(type));
        }
        return dir;
    }

    public static String formatSize(long size) {
        // 500 gives "500 B", 1536 gives "1.50 K" and 1048576 gives "1.00 M"; decimals follow the
        // default locale.
        double k = size / 1024.00;
        String result = null;
        if (size < 1024.00) {
            result = size + " B";
        } else if (k >= 1.00 && k < 1024.00) {
            result = String.format("%.2f K", k);
        } else {
            double m = k / 1024.00;
            result = String.format("%.2f M", m);
        }
        return result;
    }

    public static String encodeStream(InputStream is) {
        String result = null;
        try {
            if (is != null) {
                // The whole stream is read into memory and is not closed here; a null stream or a
                // read error yields null.
                byte[] bytes = IOUtils.toByteArray(is);
                result = Base64.encode(bytes, 0);
            }
        } catch (IOException e) {
            Logger.warn(TAG, e);
        }
        return result;
    }

    public static void ensureDirectory(File dir) throws StorageException,
            UtilityException, LoadException {
        makeDirs(dir);
    }

    public static void copyFileTo(File saveFile, OutputStream output)
            throws IOException {
        // Only the input file is closed; the caller keeps ownership of output.
        FileInputStream fis = FileUtils.openInputStream(saveFile);
        try {
            IOUtils.copy(fis, output);
        } finally {
            IoUtils.closeQuietly(fis);
        }
    }

    public static void copyStreamToFile(InputStream is, File saveFile)
            throws IOException {
        // FileUtils.openOutputStream creates missing parent folders and overwrites an existing
        // file; the input stream is left open.
        FileOutputStream fos = FileUtils.openOutputStream(saveFile);
        try {
            IOUtils.copy(is, fos);
        } finally {
            IoUtils.closeQuietly(fos);
        }
    }

    public static void appendStream(InputStream inputStream, File saveFile,
            long contentLength, ProgressListener listener, long totalLength)
            throws IOException {
        // A non-positive length writes nothing; otherwise bytes are appended to the existing file.
        if (contentLength > 0) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(saveFile, true);
                StreamUtils.copy(inputStream, fos, contentLength, listener, totalLength);
            } finally {
                IoUtils.closeQuietly(fos);
            }
        }
    }

    public static void downloadToFile(HttpEntity entity, File saveFile) {
        // No total length, no listener and no retries.
        downloadWithProgress(entity, saveFile, 0, null, 0, 0);
    }

    public static void downloadWithProgress(HttpEntity entity, File saveFile,
            long totalLength, ProgressListener listener, final int maxRetryCount,
            final int retryInterval) {
        try {
            InputStream content;
            // The current file length is handed to the copy, which appends after the existing
            // bytes.
            long existingFileLength = 0;
            try {
                content = entity.getContent();
                if (saveFile.exists()) {
                    existingFileLength = saveFile.length();
                }
            } catch (Exception e) {
                // Failure to get the body or the file length counts as a network failure.
                throw new ConnectNetworkException(e);
            }
            if (content != null) {
                FileOutputStream fos = null;
                try {
                    try {
                        // An open failure is only logged; the null stream is classified below by
                        // free space.
                        fos = new FileOutputStream(saveFile, true);
                    } catch (Exception e) {
                        Logger.warn(TAG, "file create failed", e);
                    }
                    boolean isSDCard = isOnSdcard(saveFile);
                    File destinationLocation = saveFile.getParentFile();
                    // When the target folder does not exist yet, free space is measured on the
                    // storage root or on /data/data instead.
                    if (!destinationLocation.exists()) {
                        if (isSDCard) {
                            destinationLocation = Environment.getExternalStorageDirectory();
                        } else {
                            destinationLocation = new File("/data/data");
                        }
                    }

                    if (!destinationLocation.exists()) {
                        // should never happen
                        throw new AssertionError(destinationLocation.getAbsolutePath());
                    }
                    final StatFs fs = new StatFs(destinationLocation.getAbsolutePath());
                    try {
                        final String parent = saveFile.getParent();
                        final int blockSize = fs.getBlockSize();
                        int availableBlocks = fs.getAvailableBlocks();
                        if (fos != null) {
                            StreamUtils.copy(content, fos, new SpaceChecker() {

                                @Override
                                public void checkSpace(int writePointer) throws StorageFullException {
                                    fs.restat(parent);
                                    int blocks = fs.getAvailableBlocks();
                                    // The cast to long avoids int overflow: 600000 blocks of 4096
                                    // bytes is about 2.46 billion, beyond Integer.MAX_VALUE. With
                                    // 100 free blocks of 4096 bytes (409600) and a write pointer
                                    // of 500000, this throws StorageFullException.
                                    long avaliableLength = (long) blocks * blockSize;
                                    if (avaliableLength < writePointer) {
                                        Logger.debug(TAG, "ava:" + avaliableLength + "\nrequest:"
                                                + writePointer + "\nblock:" + blocks + "|" + blockSize);
                                        throw new StorageFullException();
                                    }
                                }
                            }, totalLength, listener, maxRetryCount, retryInterval, existingFileLength);
                        } else {
                            // no stream could be opened: tell a full disk from another write failure
                            if (availableBlocks == 0) {
                                throw new StorageFullException();
                            }
                            throw new CancelException();
                        }
                    } catch (ReadFileException e) {
                        throw new ConnectNetworkException(e);
                    } catch (StorageFullException e) {
                        // Exceptions are mapped by location: external storage gives
                        // StorageException or SdcardWriteException, internal storage gives the
                        // Internal* variants.
                        if (isSDCard) {
                            throw new StorageException(e);
                        } else {
                            throw new InternalStorageFullException(e);
                        }
                    } catch (CancelException e) {
                        if (isSDCard) {
                            throw new SdcardWriteException(e);
                        } else {
                            throw new InternalStorageWriteException(e);
                        }
                    }
                } finally {
                    IoUtils.closeQuietly(fos);
                }
            }
        } catch (Throwable thrown) {
            // Every failure, checked or not, escapes unchanged without a throws clause.
            throw StorageUtils.<RuntimeException>sneakyThrow(thrown);
        }
    }

    private static boolean isOnSdcard(File saveFile) {
        boolean isOnSdcard = false;
        // False when storage is unmounted or a canonical path cannot be resolved; canonical paths
        // make symlinked storage paths compare equal.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                isOnSdcard =
                        saveFile.getCanonicalPath().startsWith(
                                Environment.getExternalStorageDirectory().getCanonicalPath());
            } catch (IOException e) {
                Logger.warn(TAG, "test file on sdcard failed.", e);
            }
        }
        return isOnSdcard;
    }

    public static boolean filesEqual(File file1, File file2) throws IOException {
        // Missing files or different lengths return false before any bytes are read.
        if (!file1.exists() || !file2.exists() || file1.length() != file2.length()) {
            return false;
        }
        InputStream file1In = FileUtils.openInputStream(file1);
        InputStream file2In = null;
        try {
            file2In = FileUtils.openInputStream(file2);
            byte[] buf1 = new byte[4096];
            byte[] buf2 = new byte[4096];
            while (true) {
                int read1 = file1In.read(buf1);
                int read2 = file2In.read(buf2);
                // Chunks are read in parallel 4096-byte buffers; differing read counts return
                // false, and end of stream on both returns true.
                if (read1 != read2) {
                    return false;
                }
                if (read1 == -1) {
                    return true;
                }
                for (int index = 0; index < read1; index++) {
                    if (buf1[index] != buf2[index]) {
                        return false;
                    }
                }
            }
        } finally {
            IoUtils.closeQuietly(file1In);
            IoUtils.closeQuietly(file2In);
        }
    }

    public static void copyFile(File sourceFile, File desFile) {
        try {
            try {
                FileUtils.copyFile(sourceFile, desFile);
            } catch (java.io.IOException e) {
                // IOException is rethrown as is and anything else is wrapped in one; both leave
                // through sneakyThrow.
                throw e;
            } catch (Exception e) {
                throw new java.io.IOException(e);
            }
        } catch (Throwable thrown) {
            throw StorageUtils.<RuntimeException>sneakyThrow(thrown);
        }
    }

    public static void copyFileBuffered(File sourceFile, File targetFile) {
        try {
            try {
                // Despite the name, the file is moved, so the source is gone on success;
                // commons-io refuses to move onto an existing target.
                FileUtils.moveFile(sourceFile, targetFile);
            } catch (java.io.IOException e) {
                throw e;
            } catch (Exception e) {
                throw new java.io.IOException(e);
            }
        } catch (Throwable thrown) {
            throw StorageUtils.<RuntimeException>sneakyThrow(thrown);
        }
    }

    public static void writeStreamToFile(InputStream is, File destFile) {
        try {
            try {
                // Parent folders are created and an existing destination is overwritten; errors
                // leave through sneakyThrow.
                FileUtils.copyInputStreamToFile(is, destFile);
            } catch (java.io.IOException e) {
                throw e;
            } catch (Exception e) {
                throw new java.io.IOException(e);
            }
        } catch (Throwable thrown) {
            throw StorageUtils.<RuntimeException>sneakyThrow(thrown);
        }
    }

    public static boolean isCachedFileName(String url) {
        // An empty or null url gives false; otherwise it is true when the extension's MIME type is
        // an image type.
        return TextUtils.isEmpty(url) ? false : MimeTypes.isImage(hashName(url));
    }

    public static String hashName(String url) {
        // Returns a MIME type looked up by the lower-cased extension, so "a.PNG" and "a.png"
        // resolve alike.
        url = FilenameUtils.getExtension(url).toLowerCase();
        return MimeTypeResolver.getMimeType(url);
    }

    private static void ensureStorageMounted() throws LoadException {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            throw new LoadException();
        }
    }

    public static void makeDirs(File folder) throws StorageException,
            UtilityException, LoadException {
        boolean success = false;
        try {
            success = folder.mkdirs();
        } catch (Throwable e) {
            // If the folder exists despite the throwable, the original throwable propagates;
            // otherwise it is diagnosed like a false result.
            if (folder.exists()) {
                throw e;
            }
            if (isOnSdcard(folder)) {
                ensureStorageMounted();
                checkAvailableSpace();
            }
            throw new UtilityException("create new file failed: " + folder.getAbsolutePath());
        }
        // mkdirs also returns false for a folder that already exists, so only a still-missing
        // folder is an error. The checks run in order: unmounted gives LoadException, no free
        // blocks gives StorageException, otherwise UtilityException.
        if (!success) {
            if (!folder.exists()) {
                if (isOnSdcard(folder)) {
                    ensureStorageMounted();
                    checkAvailableSpace();
                }
                throw new UtilityException("create new file failed: " + folder.getAbsolutePath());
            }
        }
    }

    public static void createFile(File file) throws StorageException,
            UtilityException, LoadException {
        boolean success = false;
        // Parent folders are created first, so their failures surface as the same diagnosed
        // exceptions.
        makeDirs(file.getParentFile());
        try {
            success = file.createNewFile();
        } catch (IOException e) {
            // An IOException is only logged; the existence check below then decides whether to
            // throw.
            Logger.warn(TAG, e);
        } catch (Throwable e) {
            if (file.exists()) {
                throw e;
            }
            if (isOnSdcard(file)) {
                ensureStorageMounted();
                checkAvailableSpace();
            }
            throw new UtilityException("create new file failed: " + file.getAbsolutePath());
        }
        // createNewFile returns false for an existing file, which is accepted, not treated as a
        // failure.
        if (!success) {
            if (!file.exists()) {
                if (isOnSdcard(file)) {
                    ensureStorageMounted();
                    checkAvailableSpace();
                }
                throw new UtilityException("create new file failed: " + file.getAbsolutePath());
            }
        }
    }

    public static String getFileNameFromUrl(String path) {
        Uri uri = Uri.parse(path);
        String result = uri.getLastPathSegment();
        if (TextUtils.isEmpty(result)) {
            return uri.getHost();
        } else {
            return FilenameUtils.getBaseName(result);
        }
    }

    public static String escapeFileName(String fileName) {
        String result = null;
        if (fileName == null) {
            return null;
        }
        // Each listed character becomes its index in brackets, so "a/b c" becomes "a[1]b[10]c".
        String escapes = "\\/?%*:|\"<> ";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fileName.length(); i++) {
            char ch = fileName.charAt(i);
            int index = escapes.indexOf(ch);
            if (index < 0) {
                sb.append(ch);
            } else {
                sb.append("[");
                sb.append(index);
                sb.append("]");
            }
        }
        result = sb.toString();
        return result;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
