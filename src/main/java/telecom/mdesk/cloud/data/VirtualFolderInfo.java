package telecom.mdesk.cloud.data;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.MimeTypes;
import telecom.mdesk.utils.http.Data;
import telecom.mdesk.utils.http.data.FolderType;

@JsonTypeName("virtual_folder")
public class VirtualFolderInfo implements Data {
    private int fileCount = 0;
    private Long id;
    private String name;
    private long size = 0;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFileCount() {
        return this.fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * getType looks the folder type up again from this name, so the two calls round-trip.
     */
    public void setNameByType(FolderType type) {
        String name = type.getName();
        this.name = name;
    }

    /**
     * Depends entirely on name; a name set directly must match a FolderType name.
     */
    public FolderType getType() {
        return FolderType.getByName(getName());
    }

    /**
     * Image, audio and video checks win first; "TEXT/Plain" lowercases to DOCUMENT and
     * "backup/sms" gives MOBILE_DATA.
     */
    public static FolderType getFolderType(String mimeType) {
        boolean isText;
        FolderType folderType;
        if (MimeTypes.isImage(mimeType)) {
            folderType = FolderType.PHOTO;
        } else if (MimeTypes.isAudio(mimeType)) {
            folderType = FolderType.MUSIC;
        } else if (MimeTypes.isVideo(mimeType)) {
            folderType = FolderType.VIDEO;
        } else {
            if (mimeType != null) {
                mimeType = mimeType.toLowerCase();
                // Exact, lower-cased matches for office formats and PDF, plus any text/ or
                // OpenDocument prefix.
                if (mimeType.startsWith("text/") || mimeType.startsWith("application/vnd.oasis.opendocument") || mimeType.equals("application/msword") || mimeType.equals("application/vnd.ms-excel") || mimeType.equals("application/vnd.ms-powerpoint") || mimeType.equals("application/pdf") || mimeType.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document") || mimeType.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") || mimeType.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
                    isText = true;
                } else {
                    isText = false;
                }
            } else {
                // A null mime type that passes the first three checks always ends as OTHERS.
                isText = false;
            }
            if (isText) {
                folderType = FolderType.DOCUMENT;
            } else {
                boolean isBackup;
                if (mimeType == null || !mimeType.toLowerCase().startsWith("backup/")) {
                    isBackup = false;
                } else {
                    isBackup = true;
                }
                if (isBackup) {
                    folderType = FolderType.MOBILE_DATA;
                } else {
                    folderType = FolderType.OTHERS;
                }
            }
        }
        return folderType;
    }
}
