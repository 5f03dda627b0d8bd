/*
 * Maps cloud and backup entries to icon and name resources, MIME strings and cache keys. It also
 * links an entry to a local copy through the file map database. getEntryIconRes chooses between
 * the plain folder icon and a type icon, and it passes the type case to getFolderIconRes.
 * markDownloaded is the only method that touches storage: it reads and may write the file map for
 * the current user, then updates the entry's downloaded flag and path. The two key builders share
 * one format but have different prefixes, so a preview key never equals a thumbnail key.
 */
package telecom.mdesk.cloudmanager;

import android.text.TextUtils;

import java.io.File;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.netfolder.CloudFileDatabase;
import telecom.mdesk.netfolder.DatabaseClosedException;
import telecom.mdesk.netfolder.FileMapEntry;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.StorageUtils;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.data.FolderType;

public final class CloudEntryUtil {
    /**
     * A CloudFile directory with a nonzero parent id, or one of type SELF_CREATE, gets the plain
     * folder icon. A top-level built-in folder, any non-directory and any non-CloudFile entry get
     * the icon for its folder type instead, so an entry of type PHOTO shows the picture icon.
     */
    static int getEntryIconRes(BackupEntry entry) {
        int iconRes;
        FolderType folderType = entry.getFolderType();
        if ((entry instanceof CloudFile) && (((CloudFile) entry).isDirectory())) {
            if (((CloudFile) entry).getFatherId().longValue() != 0 || ((CloudFile) entry).getFolderType() == FolderType.SELF_CREATE) {
                iconRes = DrawableRes.manager_preview_folder;
            } else {
                iconRes = CloudEntryUtil.getFolderIconRes(folderType);
            }
        } else {
            iconRes = CloudEntryUtil.getFolderIconRes(folderType);
        }
        return iconRes;
    }

    /**
     * A null type yields the others icon. A type with no case here, such as ROOT, falls to the
     * plain folder icon.
     */
    static int getFolderIconRes(FolderType folderType) {
        int iconRes;
        if (folderType != null) {
            switch (folderType) {
                case PHOTO:
                    iconRes = DrawableRes.manager_preview_pic;
                    break;
                case MUSIC:
                    iconRes = DrawableRes.manager_preview_music;
                    break;
                case VIDEO:
                    iconRes = DrawableRes.manager_preview_movie;
                    break;
                case DOCUMENT:
                    iconRes = DrawableRes.manager_preview_doc;
                    break;
                case THEME:
                    iconRes = DrawableRes.manager_preview_theme;
                    break;
                case LOCKER:
                    iconRes = DrawableRes.manager_preview_lock;
                    break;
                case OTHERS:
                    iconRes = DrawableRes.manager_preview_others;
                    break;
                case SHARED_FILE:
                    iconRes = DrawableRes.manager_preview_share_in;
                    break;
                case USER_SHARE_FILE:
                    iconRes = DrawableRes.manager_preview_share_out;
                    break;
                case MAKE_DIR:
                    iconRes = DrawableRes.manager_preview_mkdir;
                    break;
                case FAVORITE_SMS:
                    iconRes = DrawableRes.manager_preview_message;
                    break;
                default:
                    iconRes = DrawableRes.manager_preview_folder;
                    break;
            }
        } else {
            iconRes = DrawableRes.manager_preview_others;
        }
        return iconRes;
    }

    // Marks the entry as downloaded when a local copy is known, recording the origin file in the map if needed
    public static void markDownloaded(BackupEntry entry, CloudFileDatabase database) {
        try {
            // The mapping is looked up by the current user id and this entry id, and an existing
            // row takes precedence over the origin path.
            FileMapEntry mapping = database.getFileMapDao().queryFileMap(ServerRequests.getUserId(), entry.getId().longValue());
            String originPath = entry.getOriginPath();
            // With no mapping, a file still present at the origin path is adopted: its path, size
            // and modification time are saved. The entry is marked only after saveFileMap returns,
            // so an exception there leaves it unmarked.
            if (mapping == null && originPath != null) {
                File file = new File(originPath);
                if (file.exists()) {
                    FileMapEntry newMapping = new FileMapEntry();
                    newMapping.userId = ServerRequests.getUserId();
                    newMapping.fileId = entry.getId();
                    newMapping.fileSize = file.length();
                    newMapping.fileLastModified = file.lastModified();
                    newMapping.localPath = originPath;
                    database.getFileMapDao().saveFileMap(newMapping);
                    entry.setDownloaded(true);
                    entry.setDownloadPath(originPath);
                }
            } else if (mapping != null && new File(mapping.localPath).exists()) {
                entry.setDownloaded(true);
                entry.setDownloadPath(mapping.localPath);
            }
        } catch (DatabaseClosedException e) {
            // A closed database is logged and swallowed, so callers get no signal of it.
            Logger.warn("CloudFolderUtil",
                    "\u67e5\u627e\u7f51\u7edc\u6587\u4ef6\u6570\u636e\u5e93\u65f6\u51fa\u9519", e);
        }
    }

    /**
     * Returns 0 for a type with no case here, and callers must treat 0 as no name. folderType must
     * be non-null, because switching on a null enum throws NullPointerException.
     */
    static int getFolderNameRes(FolderType folderType) {
        int nameRes;
        switch (folderType) {
            case PHOTO:
                nameRes = StringResourceIds.photo;
                break;
            case MUSIC:
                nameRes = StringResourceIds.music;
                break;
            case VIDEO:
                nameRes = StringResourceIds.video;
                break;
            case DOCUMENT:
                nameRes = StringResourceIds.document;
                break;
            case THEME:
                nameRes = StringResourceIds.theme;
                break;
            case LOCKER:
                nameRes = StringResourceIds.locker;
                break;
            case OTHERS:
                nameRes = StringResourceIds.others;
                break;
            case SHARED_FILE:
                nameRes = StringResourceIds.share;
                break;
            case USER_SHARE_FILE:
                nameRes = StringResourceIds.my_share;
                break;
            case MAKE_DIR:
                nameRes = StringResourceIds.make_new_cloud_folder;
                break;
            case FAVORITE_SMS:
                nameRes = StringResourceIds.sand_box;
                break;
            case ROOT:
                nameRes = StringResourceIds.root_folder;
                break;
            default:
                nameRes = 0;
                break;
        }
        return nameRes;
    }

    /**
     * Uses StorageUtils.hashName of a non-empty file name. If that gives null or there is no name,
     * it falls back to the folder type's MIME, and it returns null if both are missing.
     */
    static String getMimeType(BackupEntry entry) {
        String mime = null;
        String fileName = entry.getFile();
        if (!TextUtils.isEmpty(fileName)) {
            mime = StorageUtils.hashName(fileName);
        }
        if ((mime == null) && (entry.getFolderType() != null)) {
            mime = entry.getFolderType().getMime();
        }
        return mime;
    }

    /**
     * Builds preview#<id>#<suffix>. The suffix is the file MD5, or else the last backup time in
     * milliseconds, or else empty, and non-CloudFile entries always get an empty suffix. For id 42
     * and MD5 abc the key is preview#42#abc.
     */
    public static String getPreviewKey(BackupEntry entry) {
        StringBuilder builder = new StringBuilder("preview#");
        builder.append(entry.getId()).append("#");
        if (entry instanceof CloudFile) {
            String filemd5 = ((CloudFile) entry).getFilemd5();
            if (!TextUtils.isEmpty(filemd5)) {
                builder.append(filemd5);
            } else {
                if (entry.getLastBackupTime() != null) {
                    builder.append(entry.getLastBackupTime().getTime());
                }
            }
        }
        return builder.toString();
    }

    /**
     * Same format as getPreviewKey with the thumbnail# prefix, for example thumbnail#42#abc.
     */
    public static String getThumbnailKey(BackupEntry entry) {
        StringBuilder builder = new StringBuilder("thumbnail#");
        builder.append(entry.getId()).append("#");
        if (entry instanceof CloudFile) {
            String filemd5 = ((CloudFile) entry).getFilemd5();
            if (!TextUtils.isEmpty(filemd5)) {
                builder.append(filemd5);
            } else {
                if (entry.getLastBackupTime() != null) {
                    builder.append(entry.getLastBackupTime().getTime());
                }
            }
        }
        return builder.toString();
    }
}
