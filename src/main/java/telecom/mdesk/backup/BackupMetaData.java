package telecom.mdesk.backup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * What a backup package holds: its zip name, md5 and length, one BackupEntry per file in it, and
 * the settings groups chosen. Sent with "network backup", answered by "network restore".
 */
@JsonTypeName("backup_meta_data")
@JsonIgnoreProperties(ignoreUnknown = true)
public class BackupMetaData implements Data {
	private List<BackupEntry> fileList;
	private String zipFileName;
	private String md5;
	private long fileLength;
	private String uploadType;
	private HashMap<String, Boolean> settingPreferences;

	public BackupMetaData() {
	}

	public BackupMetaData(List<BackupEntry> fileList) {
		this.fileList = fileList;
	}

	public List<BackupEntry> getFileList() {
		return fileList;
	}

	public void setFileList(List<BackupEntry> fileList) {
		this.fileList = fileList;
	}

	public String getZipFileName() {
		return zipFileName;
	}

	public void setZipFileName(String zipFileName) {
		this.zipFileName = zipFileName;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public String getUploadType() {
		return uploadType;
	}

	public void setUploadType(String uploadType) {
		this.uploadType = uploadType;
	}

	public HashMap<String, Boolean> getSettingPreferences() {
		return settingPreferences;
	}

	public void setSettingPreferences(Map<String, Boolean> settingPreferences) {
		this.settingPreferences = settingPreferences == null ? null : new HashMap<String, Boolean>(settingPreferences);
	}

	/**
	 * The entries by type ("backup/contact", ...); the first entry of a type wins.
	 */
	public Map<String, BackupEntry> indexByType() {
		Map<String, BackupEntry> index = new HashMap<String, BackupEntry>();
		for (BackupEntry entry : fileList == null ? new ArrayList<BackupEntry>() : fileList) {
			if (!index.containsKey(entry.getType())) {
				index.put(entry.getType(), entry);
			}
		}
		return index;
	}
}
