/*
 * Asks for the file at a URI to be saved into a cloud folder under a given name; the folder is
 * given by both a folder type and a folder id, sent as saveFileOfflineRequset.
 */
package telecom.mdesk.cloud.data;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;
import telecom.mdesk.utils.http.data.FolderType;

@JsonTypeName("saveFileOfflineRequset")
public class SaveFileOffLineRequest implements Data {

	private String uri;
	
	private FolderType folderType;
	
	/**
	 * Boxed Long, so an unset folder id stays null rather than 0; this matters because the default
	 * folders built by CloudFile use id 0.
	 */
	private Long folderId; 
	
	private String fileName;

	public String getFileName() {
		return fileName;
	}

	public Long getFolderId() {
		return folderId;
	}

	public FolderType getFolderType() {
		return folderType;
	}

	public String getUri() {
		return uri;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public void setFolderType(FolderType folderType) {
		this.folderType = folderType;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
