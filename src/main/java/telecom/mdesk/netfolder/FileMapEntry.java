/*
 * Holds one netfoldermap row; id is set only when the row is read from the table.
 */
package telecom.mdesk.netfolder;

/**
 * 文件本地和云端对应记录实体类
 * 
 */
public final class FileMapEntry {
	int id;
	public long userId;
	public long fileId;
	public long fileSize;
	public long fileLastModified;
	public String md5;
	public String localPath;
}
