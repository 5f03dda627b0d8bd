/*
 * Implements the cloud service on top of a ServerClient. Most methods build a named server request
 * from their argument and post or execute it. Where the argument is a BackupEntry, the request is
 * chosen by whether the entry is a CloudFile or not. listFiles pages through the virtual file list
 * and checks that every returned item is a CloudFile. downloadFile packs one local file into a zip
 * in the upload cache directory, uploads it as a multipart part with backup metadata, and stores
 * the first returned CloudFile on the task. The methods that take a task store their built request
 * on it before executing it.
 */
package telecom.mdesk.cloudmanager;

import org.apache.commons.io.FilenameUtils;
import org.apache.http.entity.mime.FormBodyPart;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.backup.BackupMetaData;
import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.cloud.data.NetFolderStat;
import telecom.mdesk.cloud.data.SaveFileOffLineRequest;
import telecom.mdesk.cloudmanager.transfer.BackupEntryParcel;
import telecom.mdesk.cloudmanager.transfer.DownloadTask;
import telecom.mdesk.utils.IoUtils;
import telecom.mdesk.utils.LengthAwareEntity;
import telecom.mdesk.utils.LoadException;
import telecom.mdesk.utils.Md5Utils;
import telecom.mdesk.utils.ProgressInputStream;
import telecom.mdesk.utils.ProgressListener;
import telecom.mdesk.utils.StorageException;
import telecom.mdesk.utils.StorageUtils;
import telecom.mdesk.utils.StreamUtils;
import telecom.mdesk.utils.http.ApiErrorException;
import telecom.mdesk.utils.http.Request;
import telecom.mdesk.utils.http.Response;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerConfig;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.data.Array;
import telecom.mdesk.utils.http.data.DataException;
import telecom.mdesk.utils.http.data.DataTypeChecker;
import telecom.mdesk.utils.http.data.FolderType;
import telecom.mdesk.utils.http.data.ListParams;
import telecom.mdesk.widget.UnknownErrorException;

public final class CloudServiceImpl implements CloudService {
	
	/**
	 * Client that builds, sends and executes every request made by this class.
	 */
	final ServerClient apiClient;
	/**
	 * Used for the cache directories and for building exception messages.
	 */
	final Context context;
	
	public CloudServiceImpl(Context context, ServerClient apiClient) {
		this.context = context;
		this.apiClient = apiClient;
	}

	@Override
	public NetFolderStat getFolderStat() throws ApiErrorException {
		// The response data is cast to NetFolderStat, so data of another type fails with
		// ClassCastException.
		final Response rsp = ServerRequests.post(apiClient, "get netfolder stat", null);
		return (NetFolderStat)rsp.getData();
	}
	
	@Override
	public List<CloudFile> listFiles(CloudFile parent, int currentPage, int pageSize, String descType) throws UnknownErrorException {
		// Pages are counted from zero: page 0 starts at row 0, and page 2 with a size of 20 starts
		// at row 40.
		final int startRow = currentPage*pageSize;
		ListParams params = new ListParams(startRow, pageSize);
		params.setParameter("type", parent.getFolderType());
		params.setParameter("fatherId", parent.getId());
		params.setParameter("descType", descType);
		Response rsp;
		try {
			// Server errors are rethrown as UnknownErrorException carrying the server's message.
			rsp = ServerRequests.post(
				apiClient, "get virtual file list", params);
		} catch (ApiErrorException e) {
			throw new UnknownErrorException(context, e.getMessage(), e);
		}
		try {
			// Every item must be a CloudFile; otherwise the DataException becomes an
			// UnknownErrorException with the generic connection error text.
			Array array = DataTypeChecker.checkArrayItems(rsp.getData(), CloudFile.class);
			return (List<CloudFile>)array.getArray();
		} catch (DataException e) {
			throw new UnknownErrorException(context, DataException.getConnectionErrorMessage(context), e);
		}
	}
	
	@Override
	public HttpResponse downloadBackup(BackupEntry file) throws ApiErrorException {
		final HttpResponse rsp;
		// A CloudFile entry uses the virtual thumbnail request and any other BackupEntry uses the
		// plain thumbnail request; the raw HttpResponse is returned unread.
		if(file instanceof CloudFile) {
			rsp = ServerRequests.send(apiClient, "download virtual thumbnail", file);
		} else {
			rsp = ServerRequests.send(apiClient, "download thumbnail", file);
		}
		return rsp;
	}
	
	@Override
	public HttpResponse executeRequest(BackupEntryParcel task, Header[] headers) throws ApiErrorException {
		Request req;
		// The request name depends on whether the entry is a CloudFile; the extra headers are
		// passed to the client unchanged.
		if(task.backupEntry instanceof CloudFile) {
			req = ServerRequests.buildRequest(apiClient, "download virtual file", null, task.backupEntry);	
		} else {
			req = ServerRequests.buildRequest(apiClient, "virtual folder download", null, task.backupEntry);
		}
		task.setRequest(req);
		return apiClient.executeWithHeaders(req, headers);
	}

	@Override
	public CloudFile uploadFile(DownloadTask task) throws ApiErrorException {
		// Copies the task's fields into an offline-save request: url becomes the URI, size becomes
		// the folder id, and checksum, when set, is looked up by name as the folder type.
		final SaveFileOffLineRequest saveFileRequest = new SaveFileOffLineRequest();
		saveFileRequest.setUri(task.url);
		saveFileRequest.setFileName(task.fileName);
		saveFileRequest.setFolderId(task.size);
		saveFileRequest.setFolderType(task.checksum != null ? FolderType.valueOf(task.checksum) : null);
		final Request req = ServerRequests.buildRequest(apiClient, 
			"save file offline", null, saveFileRequest);
		task.setRequest(req);
		// The response data is cast to CloudFile as the saved file.
		final Response rsp = ServerRequests.execute4(apiClient, req);
		return (CloudFile)rsp.getData();
	}
	
	@Override
	public void removeFile(CloudFile file) throws ApiErrorException {
		ServerRequests.post(apiClient, "add virtual folder", file);
	}

	@Override
	public void processArray(Array array) throws ApiErrorException {
		ServerRequests.post(apiClient, "delete virtual file batch", array);
	}

	@Override
	public void downloadFile(DownloadTask task, String type, ProgressListener listener) throws CloudException, ApiErrorException {
		File cacheDir;
		try {
			// The upload cache directory is preferred, and the app cache directory is used if
			// looking it up throws. A directory that cannot be created aborts with
			// RuntimeException rather than CloudException.
			cacheDir = StorageUtils.getUploadCacheDir(context);
		} catch (Exception e) {
			cacheDir = context.getCacheDir();
		}
		if (!cacheDir.exists()) {
			if (!cacheDir.mkdirs()) {
				throw new RuntimeException("Create cache file failed.");
			}
		}
		final String filePath = task.url;
		final String fileName = task.getFileName();
		final String ext = FilenameUtils.getExtension(filePath);
		
		final BackupEntry entry = new BackupEntry();
		entry.setFile(fileName);
		entry.setOriginPath(filePath);
		// The MIME type recorded for the entry comes from the path's extension; an unknown
		// extension leaves the type null.
		entry.setType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext));
		// The task's size is recorded as the folder id, the same mapping uploadFile uses.
		entry.setFolderId(task.getSize());
		// A non-empty type names the folder type and tells the backup to use it.
		if(!TextUtils.isEmpty(type)) {
			entry.setFolderType(FolderType.valueOf(type));
			entry.setUseFolderTypeToBackup(true);
		}
		final List<BackupEntry> entries = Collections.singletonList(entry);
		
		final BackupMetaData metaData = new BackupMetaData();
		metaData.setFileList(entries);
		
		final String md5 = Md5Utils.fileMd5(new File(filePath));
		Log.i("msg", "filePath:"+filePath +",md5:"+md5);
		// The local zip is named after the source file's MD5, so the same source content maps to
		// the same cache zip name.
		final File zip = new File(cacheDir, md5 + ".zip");
		zip.exists();
		metaData.setZipFileName(zip.getName());
		
		// With the single entry built here, no name repeats, so no entry is renamed.
		final List<BackupEntry> faultFiles = renameDuplicateFiles(entries);
		metaData.setFileList(faultFiles);
		
		ZipOutputStream out = null;
		// Marks that the zip entry was written and closed without error.
		boolean zipWritten = false;
		try {
			out = new ZipOutputStream(
				new BufferedOutputStream(new FileOutputStream(zip)));
			out.putNextEntry(
				new ZipEntry(fileName));
			
			// Copy the file into the zip file.
			final File file = new File(filePath);
			FileInputStream in0 = null;
			try {
				in0 = new FileInputStream(file);
				ProgressListener progressListener = null;
				if(listener != null) {
					// Copying into the zip fills the first part of the overall progress, 0 to 20.
					progressListener = new ProgressScaler(0,20,listener);
				}
				StreamUtils.copy(in0, out, file.length(), progressListener);
			} finally {
			   IoUtils.close(in0);
			}
			out.closeEntry();
			zipWritten = true;
		} catch (FileNotFoundException e) {
			// I/O failures while zipping are wrapped in CloudException.
			throw new CloudException(context, e);
		} catch (IOException e) {
			throw new CloudException(context, e);
		} finally {
			IoUtils.close(out);
			// A partly written zip is not kept.
			if(!zipWritten && zip.exists()) {
				zip.delete();
			}
		}
		if(zip.exists()) {
			final ProgressListener progressListener;
			if(listener == null) {
				progressListener = null;
			} else {
				// Uploading covers 20 to 100 of the progress: when half of the zip has been read,
				// it reports 20 + 0.5 × 80 = 60.
				progressListener = new ProgressScaler(20,100,listener);
			}
			// The metadata carries the zip's own MD5 and length. Its zip name becomes that MD5
			// plus .zip, which can differ from the local file's name, since the local name came
			// from the source file's MD5.
			metaData.setMd5(Md5Utils.fileMd5(zip));
			metaData.setFileLength(zip.length());
			metaData.setZipFileName(Md5Utils.fileMd5(zip) + ".zip");
			metaData.setUploadType("2");
			ProgressInputStream zipIn = null;
			try {
				zipIn = new ProgressInputStream(
					new FileInputStream(zip), progressListener, zip.length() - 0);
				// The zip is streamed as a multipart part named backup.zip, and reading it drives
				// the progress listener.
				LengthAwareEntity entity = new LengthAwareEntity(zipIn, "application/zip", zip.getName(), zip.length());
				FormBodyPart part = new FormBodyPart("backup.zip", entity);
				metaData.setUploadType("1");
				metaData.setFileLength(0);
				final Request req = ServerRequests.buildRequest(apiClient, "backup virtual file", null, metaData);
				task.setRequest(req);
				Response response = apiClient.doFileUpload3(req, Collections.singletonList(part));
				// A missing response or a nonzero result code becomes an ApiErrorException,
				// carrying the server's message and code when a response exists.
				if (response == null || response.getRcd().intValue() != 0) {
					throw new ApiErrorException(context, response,
						response != null ? response.getRm() : null,
						response != null ? response.getRcd() : null);
				}
				// Only the first returned CloudFile is kept on the task; missing or empty data
				// leaves the task unchanged.
				final Array array = (Array)response.getData();
				if(array != null) {
					final List<CloudFile> cloudFile = (List<CloudFile>)array.getArray();
					if(cloudFile != null && cloudFile.size() > 0) {
						task.setCloudFile(cloudFile.get(0));
					}
				}
			} catch (FileNotFoundException e) {
				throw new CloudException(context, e);
			} catch (IOException e) {
				throw new CloudException(context, e);
			} finally {
				IoUtils.close(zipIn);
				// The cached zip is deleted whether the upload succeeds or fails.
				zip.delete();
			}
		}
	}
	
	@Override
	public HttpResponse uploadBackup(BackupEntry entry) throws ApiErrorException {
		final HttpResponse response;
		Request req;
		// Builds the same request as executeRequest, but runs it with no extra headers and without
		// storing it on a task.
		if(entry instanceof CloudFile) {
			req = ServerRequests.buildRequest(apiClient, "download virtual file", null, entry);	
		} else {
			req = ServerRequests.buildRequest(apiClient, "virtual folder download", null, entry);
		}
		response = apiClient.execute3(req);
		return response;
	}

	@Override
	public boolean isBackedUp(BackupEntry file) {
		// True for names that StorageUtils treats as cached files, and for any entry whose
		// preferred folder type is PHOTO.
		return StorageUtils.isCachedFileName(file.getFile()) 
				|| file.getPreferedFolderType() == FolderType.PHOTO;
	}
	
	@Override
	public String getBackupPath(BackupEntry entry) {
		final String url = ServerConfig.buildSharePlayUrl(entry.getId(), apiClient, entry.getOwnUserId());
		return url;
	}

	@Override
	public void deleteBackup(BackupEntry entry) throws telecom.mdesk.utils.AppException {
		// A CloudFile is deleted with the file request, and any other entry with the folder delete
		// request.
		if(entry instanceof CloudFile) {
			ServerRequests.post(apiClient, "delete virtual file", entry);
		} else {
			ServerRequests.post(apiClient, "virtual folder delete", entry);
		}
	}
	
	@Override
	public void cancelBackup(BackupEntry entry) throws ApiErrorException {
		ServerRequests.post(apiClient, "rename virtual file", entry);
	}
	
	// Renames the entries in place and returns the given list.
	private List<BackupEntry> renameDuplicateFiles(List<BackupEntry> files) {
		// Only the copy is sorted, so the returned list keeps the caller's order while names are
		// visited shortest first.
		final List<BackupEntry> sorted = new ArrayList<BackupEntry>(files);
		// Shorter names first.
		Collections.sort(sorted, new Comparator<BackupEntry>() {
			@Override public int compare(BackupEntry object1,
					BackupEntry object2) {
				return object1.getFile().length() - object2.getFile().length();
			}
		});
		
		// Maps each name seen to the number of renames made from it so far. New names are recorded
		// too, so a renamed entry can itself be matched by a later one.
		final Map<String,Integer> mtable = new HashMap<String, Integer>();
		for(BackupEntry file : sorted) {
			final String name = file.getFile();
			if(mtable.containsKey(name)) {
				String ext = FilenameUtils.getExtension(name);
				String baseName = FilenameUtils.getBaseName(name);
				// The first repeat of a name gets count 1, the next repeat 2, and so on.
				int count = mtable.get(name) + 1;
				String newName = baseName + count + ext;
				mtable.put(name, count);
				file.setFile(newName);
				mtable.put(newName, 0);
			} else {
				mtable.put(name, 0);
			}
		}
		return files;
	}
}
