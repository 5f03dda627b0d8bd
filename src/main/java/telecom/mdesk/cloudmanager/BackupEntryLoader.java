/*
 * Loads a backup entry's thumbnail through ImageLoadTask. buildKey names the image from the
 * entry's thumbnail key, and fetchResponse downloads it with the cloud service created at
 * construction.
 */
package telecom.mdesk.cloudmanager;

import android.content.Context;

import org.apache.http.HttpResponse;

import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.utils.ImageLoadTask;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.http.ApiErrorException;
import telecom.mdesk.utils.http.ServerClient;

final class BackupEntryLoader extends ImageLoadTask {

	final CloudSearchDetailAdapter host;
	CloudService fetcher;
	
	public BackupEntryLoader(CloudSearchDetailAdapter host, Context context) {
		super(context);
		this.host = host;
		// The cloud service is built once per loader, from the application context and the
		// ServerClient resolved by ServiceLocator.
		this.fetcher = CloudServiceFactory.getInstance(context.getApplicationContext(), 
						ServiceLocator.resolve(ServerClient.class));
	}
	
	@Override
	protected final String buildKey(Object data) {
		return CloudEntryUtil.getThumbnailKey((BackupEntry)data);
	}
	
	@Override
	protected final HttpResponse fetchResponse(Object data)
			throws ApiErrorException {
		// Callers must pass a BackupEntry; any other type throws ClassCastException here and in
		// buildKey.
		BackupEntry e = (BackupEntry)data;
		return fetcher.downloadBackup(e);
	}

}
