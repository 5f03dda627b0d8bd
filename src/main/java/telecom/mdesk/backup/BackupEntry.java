package telecom.mdesk.backup;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;
import telecom.mdesk.utils.http.data.FolderType;

/**
 * One entry in the cloud: a part of a backup package (type "backup/contact", "backup/sms",
 * "backup/mms", "backup/calllog", "backup/settings", "backup/app") or a cloud drive file (type
 * = its mime type) in a folder of a FolderType. Tags are local marks (not sent).
 */
@JsonTypeName("backup_entry")
@JsonIgnoreProperties(ignoreUnknown = true)
public class BackupEntry implements Data, Parcelable {
	private Long id;
	private String type;
	private String file;
	private Long folderId;
	private FolderType folderType;
	private boolean useFolderTypeToBackup;
	private String originPath;
	private Integer itemCount;
	private String backupType;
	private Long size;
	private Date lastBackupTime;
	private String message;
	private String[] contactNames;
	private String[] sharePhones;
	private String sharePhone;
	private Long shareId;
	private Long ownUserId;
	private String downloadPath;
	private boolean downloaded;
	private HashMap<String, Object> tags = new HashMap<String, Object>();

	public BackupEntry() {
	}

	public BackupEntry(String type) {
		this.type = type;
	}

	@SuppressWarnings("unchecked")
	public BackupEntry(Parcel in) {
		id = (Long) in.readValue(null);
		type = in.readString();
		file = in.readString();
		folderId = (Long) in.readValue(null);
		String folder = in.readString();
		folderType = folder == null ? null : FolderType.valueOf(folder);
		useFolderTypeToBackup = in.readInt() != 0;
		originPath = in.readString();
		itemCount = (Integer) in.readValue(null);
		backupType = in.readString();
		size = (Long) in.readValue(null);
		Long time = (Long) in.readValue(null);
		lastBackupTime = time == null ? null : new Date(time);
		message = in.readString();
		contactNames = in.createStringArray();
		sharePhones = in.createStringArray();
		sharePhone = in.readString();
		shareId = (Long) in.readValue(null);
		ownUserId = (Long) in.readValue(null);
		downloadPath = in.readString();
		downloaded = in.readInt() != 0;
		in.readMap(tags, BackupEntry.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(id);
		out.writeString(type);
		out.writeString(file);
		out.writeValue(folderId);
		out.writeString(folderType == null ? null : folderType.name());
		out.writeInt(useFolderTypeToBackup ? 1 : 0);
		out.writeString(originPath);
		out.writeValue(itemCount);
		out.writeString(backupType);
		out.writeValue(size);
		out.writeValue(lastBackupTime == null ? null : lastBackupTime.getTime());
		out.writeString(message);
		out.writeStringArray(contactNames);
		out.writeStringArray(sharePhones);
		out.writeString(sharePhone);
		out.writeValue(shareId);
		out.writeValue(ownUserId);
		out.writeString(downloadPath);
		out.writeInt(downloaded ? 1 : 0);
		out.writeMap(tags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<BackupEntry> CREATOR = new Parcelable.Creator<BackupEntry>() {
		@Override
		public BackupEntry createFromParcel(Parcel in) {
			return new BackupEntry(in);
		}

		@Override
		public BackupEntry[] newArray(int size) {
			return new BackupEntry[size];
		}
	};

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public Long getFolderId() {
		return folderId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public FolderType getFolderType() {
		return folderType;
	}

	public void setFolderType(FolderType folderType) {
		this.folderType = folderType;
	}

	/**
	 * The folder type, or the one the entry's mime type belongs in.
	 */
	@JsonIgnore
	public FolderType getPreferedFolderType() {
		if (folderType != null || type == null) {
			return folderType;
		}
		if (type.startsWith("image/")) {
			return FolderType.PHOTO;
		} else if (type.startsWith("video/")) {
			return FolderType.VIDEO;
		} else if (type.startsWith("audio/")) {
			return FolderType.MUSIC;
		} else if (type.startsWith("text/")) {
			return FolderType.DOCUMENT;
		} else if (type.equals(FolderType.USER_APP.getMime())) {
			return FolderType.USER_APP;
		}
		return FolderType.OTHERS;
	}

	public boolean isUseFolderTypeToBackup() {
		return useFolderTypeToBackup;
	}

	public void setUseFolderTypeToBackup(boolean useFolderTypeToBackup) {
		this.useFolderTypeToBackup = useFolderTypeToBackup;
	}

	public String getOriginPath() {
		return originPath;
	}

	public void setOriginPath(String originPath) {
		this.originPath = originPath;
	}

	public Integer getItemCount() {
		return itemCount;
	}

	public void setItemCount(Integer itemCount) {
		this.itemCount = itemCount;
	}

	public String getBackupType() {
		return backupType;
	}

	public void setBackupType(String backupType) {
		this.backupType = backupType;
	}

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public Date getLastBackupTime() {
		return lastBackupTime;
	}

	public void setLastBackupTime(Date lastBackupTime) {
		this.lastBackupTime = lastBackupTime;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String[] getContactNames() {
		return contactNames;
	}

	public void setContactNames(String[] contactNames) {
		this.contactNames = contactNames;
	}

	public String[] getSharePhones() {
		return sharePhones;
	}

	public void setSharePhones(String[] sharePhones) {
		this.sharePhones = sharePhones;
	}

	/**
	 * The numbers shared with, separated by ';'.
	 */
	public String getSharePhone() {
		return sharePhone;
	}

	public void setSharePhone(String sharePhone) {
		this.sharePhone = sharePhone;
	}

	public Long getShareId() {
		return shareId;
	}

	public void setShareId(Long shareId) {
		this.shareId = shareId;
	}

	public Long getOwnUserId() {
		return ownUserId;
	}

	public void setOwnUserId(Long ownUserId) {
		this.ownUserId = ownUserId;
	}

	@JsonIgnore
	public String getDownloadPath() {
		return downloadPath;
	}

	@JsonIgnore
	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	@JsonIgnore
	public boolean isDownloaded() {
		return downloaded;
	}

	@JsonIgnore
	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	@SuppressWarnings("unchecked")
	public <T> T getTag(String key, T defaultValue) {
		Object value = tags.get(key);
		return value == null ? defaultValue : (T) value;
	}

	public void setTag(String key, Object value) {
		tags.put(key, value);
	}

	@JsonIgnore
	public boolean canDeleteFile() {
		return true;
	}

	@JsonIgnore
	public boolean canRenameFile() {
		return true;
	}

	/**
	 * Same cloud entry: same id in the same folder type.
	 */
	public boolean idEquals(BackupEntry other) {
		return other != null && eq(id, other.id) && folderType == other.folderType;
	}

	public int idHashCode() {
		return (id == null ? 0 : id.hashCode()) * 31 + (folderType == null ? 0 : folderType.hashCode());
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof BackupEntry)) {
			return false;
		}
		BackupEntry other = (BackupEntry) o;
		return idEquals(other) && eq(type, other.type) && eq(file, other.file);
	}

	@Override
	public int hashCode() {
		return idHashCode() * 31 + (file == null ? 0 : file.hashCode());
	}

	static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public String toString() {
		return "BackupEntry[" + type + " " + file + " id=" + id + "]";
	}
}
