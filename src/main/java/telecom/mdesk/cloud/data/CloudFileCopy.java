/*
 * Describes placing one backup entry into a target cloud directory, sent as change_backup_file;
 * the source may be any BackupEntry, while the destination has to be a CloudFile.
 */
package telecom.mdesk.cloud.data;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.utils.http.Data;

@JsonTypeName("change_backup_file")  
public class CloudFileCopy implements Data {
	
	private BackupEntry sourceFile;
	
	private CloudFile targetDir;
	
	public BackupEntry getSourceFile() {
		return sourceFile;
	}
	public CloudFile getTargetDir() {
		return targetDir;
	}
	public void setSourceFile(BackupEntry sourceFile) {
		this.sourceFile = sourceFile;
	}
	public void setTargetDir(CloudFile targetDir) {
		this.targetDir = targetDir;
	}
	
}
