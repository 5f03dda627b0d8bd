/*
 * Maps a backup entry to a local download directory and file. The base is the user's configured
 * download folder, or MdeskDownload on external storage when none is set. Below it come the
 * entry's folder type name and, for entries not under the cloud root, a folder-id subdirectory.
 * Each missing directory is created on demand; if creation fails, a LoadException is thrown,
 * carrying no message when external storage is not mounted.
 */
package telecom.mdesk.cloud.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.utils.LoadException;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.StorageException;
import telecom.mdesk.utils.StorageUtils;
import telecom.mdesk.utils.UserSettings;
import telecom.mdesk.utils.UtilityException;
import telecom.mdesk.utils.http.data.FolderType;

public final class CloudFileUtil
{
   /**
    * Creates the directory when it is missing, so callers get a directory that exists.
    */
   private static File resolveBaseDirectory(Context ctx) throws StorageException, LoadException
   {
      String root = UserSettings.getDownloadFolder(ctx);
      File rootDir;
      if (TextUtils.isEmpty(root))
      {
         File sd = Environment.getExternalStorageDirectory();
         rootDir = new File(sd, "MdeskDownload");
      }
      else
      {
         rootDir = new File(root);
      }
      if (!rootDir.exists())
      {
         try
         {
            StorageUtils.ensureDirectory(rootDir);
         }
         catch (UtilityException e)
         {
            Logger.warn("CloudFileUtil", e);
            // An unmounted storage gives a LoadException without a message. Any other creation
            // failure gives the unknown_error string.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
               throw new LoadException();
            }

            throw new LoadException(ctx.getString(StringResourceIds.unknown_error));
         }
      }
      return rootDir;
   }

   public static File resolveEntryDirectory(Context ctx, BackupEntry file) throws StorageException, LoadException
   {
      File rootDir = resolveBaseDirectory(ctx);
      FolderType type = file.getFolderType();
      File dir = null;
      StringBuilder sb = new StringBuilder();
      if (type != null)
      {
         sb.append(type.getName());
      }

      // Example: folder type named "photo" and folder id 42 gives "photo/42.mdesk.folder", or
      // "42.mdesk.folder" with no type. A root CloudFile or a folder id of 0 adds no id part. With
      // neither part, the base directory itself is used.
      if (!(file instanceof CloudFile && ((CloudFile) file).isUnderRoot()) && file.getFolderId() != 0)
      {
         if (sb.length() != 0)
         {
            sb.append("/");
         }
         sb.append(file.getFolderId()).append(".mdesk.folder");
      }

      // The relative path may contain "/", so File resolves it as nested directories.
      dir = new File(rootDir, sb.toString());

      if (!dir.exists())
      {
         try
         {
            StorageUtils.ensureDirectory(dir);
         }
         catch (UtilityException e)
         {
            Logger.warn("CloudFileUtil", e);
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
               throw new LoadException();
            }
            throw new LoadException(ctx.getString(StringResourceIds.unknown_error));
         }
      }

      return dir;
   }

   public static File resolveEntryFile(Context ctx, BackupEntry file) throws StorageException, LoadException
   {
      // The directory is created as a side effect, but the file itself is not.
      return new File(resolveEntryDirectory(ctx, file), StorageUtils.escapeFileName(file.getFile()));
   }
}
