/*
 * Resolves and creates folders under the download directory and names new document files in them.
 * createDocument calls ensureFile, which calls getDownloadDir, and each level is created on
 * demand. A creation failure becomes a LoadException whose message depends on whether external
 * storage is mounted.
 */
package telecom.mdesk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import telecom.mdesk.R;
import telecom.mdesk.utils.http.data.FolderType;

public class DownloadFiles
{
    private static final String TAG = DownloadFiles.class.getSimpleName();
    
    private static boolean initialized = false;

    public static File createDocument(Context context) throws StorageException, LoadException
    {
        File downloadDir = ensureFile(context, FolderType.DOCUMENT);
        // hh is a 12-hour field with no AM/PM marker, so two times twelve hours apart give the
        // same name stem before StorageUtils.getUniqueFile is applied.
        String time = new SimpleDateFormat("yyyy-MM-dd hh-mm-ss").format(new Date(System.currentTimeMillis()));
        File result = StorageUtils.getUniqueFile(downloadDir, time, "txt");
        return result;
    }

    /**
     * 获取或创建一个文件夹File对象
     * @return The folder(directory) file.
     */
    private static File ensureFile(Context context, FolderType folderType) throws StorageException, LoadException
    {
        File downloadDir = getDownloadDir(context);

        StringBuilder path = new StringBuilder();

        // With a null folderType the child path is empty, so no subfolder name is added.
        if (folderType != null)
        {
            path.append(folderType.getName());
        }
        
        File file = new File(downloadDir, path.toString());
        if (!file.exists())
        {
            try
            {
                StorageUtils.ensureDirectory(file);
            }
            catch (UtilityException e)
            {
                Logger.warn(TAG, e);
                // When storage is mounted, the failure carries the unknown_error text; otherwise
                // LoadException is thrown without a message.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                {
                    throw new LoadException(context.getString(R.string.unknown_error));
                }
                else
                {
                    throw new LoadException();
                }
            }
        }
        
        return file;
    }

    /**
     * @return the download dir
     */
    private static File getDownloadDir(Context context) throws StorageException, LoadException
    {
        String downloadFolder = UserSettings.getDownloadFolder(context);
        File downloadDir;
        // An empty or unset user setting falls back to MdeskDownload on external storage.
        if (TextUtils.isEmpty(downloadFolder))
        {
            File extStoragePath = Environment.getExternalStorageDirectory();
            downloadDir = new File(extStoragePath, "MdeskDownload");
        }
        else
        {
            downloadDir = new File(downloadFolder);
        }
        
        // Existence is checked first, so an existing folder never reaches ensureDirectory.
        if (!downloadDir.exists())
        {
            try
            {
                StorageUtils.ensureDirectory(downloadDir);
            }
            catch (UtilityException e)
            {
                Logger.warn(TAG, e);
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                {
                    throw new LoadException(context.getString(R.string.unknown_error));
                }
                else
                {
                    throw new LoadException();
                }
            }
        }
        
        return downloadDir;
    }

}
