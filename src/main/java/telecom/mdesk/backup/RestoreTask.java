/*
 * Restores a backup from the server into the phone, all on a background thread. If given a
 * selection, it first asks the server for the backup metadata. It then downloads the zip package
 * into the cache directory and walks its entries, sending each to a handler by the type listed in
 * the metadata. Data entries are parsed into records, settings and apps have their own restorers,
 * and any other type is extracted to external storage. Download failures open a retry dialog on
 * the UI thread while the worker thread waits on a shared lock. Progress and failures go to the
 * TaskProgress notifier, and onPostExecute reports success only if every entry was processed.
 */
package telecom.mdesk.backup;

import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.map.ObjectMapper;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.mutable.MutableObject;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Environment;
import android.widget.Toast;


import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.cloud.util.AsyncProgressReporter;
import telecom.mdesk.cloud.util.PercentInPlaceText;
import telecom.mdesk.cloud.util.ProgressFormatter;
import telecom.mdesk.cloud.util.TaskProgressText;
import telecom.mdesk.cloud.util.UserAppAdapter;
import telecom.mdesk.component.CancellableAsyncTask;
import telecom.mdesk.component.LegacyDialogBuilder;
import telecom.mdesk.sync.SyncronizeService;
import telecom.mdesk.utils.AppRuntimeException;
import telecom.mdesk.utils.IoUtils;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.ProgressInputStream;
import telecom.mdesk.utils.ProgressSegments;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.StorageUtils;
import telecom.mdesk.utils.TaskProgress;
import telecom.mdesk.utils.TaskRegistry;
import telecom.mdesk.utils.ZipWrapper;
import telecom.mdesk.utils.data.CallLogStore;
import telecom.mdesk.utils.data.ContactRepository;
import telecom.mdesk.utils.data.DataException;
import telecom.mdesk.utils.data.JsonHelper;
import telecom.mdesk.utils.data.MCallLog;
import telecom.mdesk.utils.data.MContact;
import telecom.mdesk.utils.data.MSms;
import telecom.mdesk.utils.data.Mms;
import telecom.mdesk.utils.data.MmsDAO;
import telecom.mdesk.utils.data.RecordSyncer;
import telecom.mdesk.utils.data.SettingsBackup;
import telecom.mdesk.utils.data.SmsProviderStore;
import telecom.mdesk.utils.http.ApiErrorException;
import telecom.mdesk.utils.http.Request;
import telecom.mdesk.utils.http.Response;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.data.DataOpType;
import telecom.mdesk.utils.http.data.RestoreSelection;

/**
 * Params are a RestoreSelection or a BackupMetaData. Progress values are (String, Double, Boolean)
 * triples. The result is always null, so the outcome reaches the user only through the notifier.
 */
public class RestoreTask
extends CancellableAsyncTask<Object, Object, Void>
{	
	public static final String TAG;
	
	static
	{
		TAG = RestoreTask.class.getSimpleName();
	}
	
	/**
	 * Registering with the registry here gives the notifier before any callback runs, so
	 * onPreExecute can use it. The context must be an Activity, because the retry dialog and the
	 * toast cast it to post work to the UI thread.
	 */
	public RestoreTask(Context context, ServerClient httpClient, TaskRegistry registry,
			String account, URI host, String path, URI downloadUri)
	{
		this.context = context;
		this.httpClient = httpClient;
		this.baseUri = host;
		this.account = account;
		this.requestPath = path;
		this.downloadUri = downloadUri;
		this.notifier = registry.createTask(this);
		notifier.setTitle(this.context.getString(StringResourceIds.restore_progress_title));

		// This mapper parses every data entry of the package as a JSON array.
		this.dataStore = JsonHelper.getMapper();
	} 

	Context context;
	private ServerClient httpClient;
	private URI baseUri;
	private String account;
	private String requestPath;
	private URI downloadUri;
	private TaskProgress notifier;
	/**
	 * Set lazily by the first download and reused afterwards.
	 */
	private File cacheDir;
	private ObjectMapper dataStore;
	/**
	 * When true and the selector reports no change to its app list, restoreApps reloads the remote
	 * list even if one is already held.
	 */
	private boolean restoreAppsOnly=false;
 
	/**
	 * Static, so it is shared by all instances. It guards the handshake on retryAnswered between
	 * the dialog callbacks on the UI thread and the worker waiting in downloadWithRetry.
	 */
	static final Object LOCK = new Object(); 
	/**
	 * Set by the Cancel button or by an interrupt, and never reset. Once set, the next pass
	 * through the retry loop ends the download.
	 */
	boolean userCancelled = false;
	/**
	 * Length of the countdown before an automatic retry. Each expiry doubles it while it is below
	 * 80, giving 6, 12, 24, 48, then 96, after which it stays at 96.
	 */
	int retryDelaySeconds = 6;
	CountDownTimer retryTimer;
	AlertDialog retryDialog;
	/**
	 * Set to true by either button or by the timer expiring; the worker waits until it is true.
	 */
	boolean retryAnswered = false;
	/**
	 * Set only after the zip loop finishes without an exception; onPostExecute reads it.
	 */
	private boolean restoreSucceeded = false;
	
	private static final Object stateLock = new Object();	
	/**
	 * Repeats until a download succeeds or the user gives up. Each round shows the latest error on
	 * the UI thread, blocks until answered, then calls downloadPackage again. A further
	 * ApiErrorException starts another round with the new message, and an AppRuntimeException ends
	 * with a failure. If nobody answers, the timer's expiry counts as OK, so an unattended restore
	 * keeps retrying.
	 */
	private File downloadWithRetry(Exception ex, BackupMetaData metaData, final ProgressSegments pr)
	{
		while (true)
		{
			// the dialog shows the most recent download failure
			final Exception error = ex;
			// Must be cleared before the dialog is posted; otherwise a true value left from the
			// last round would let the wait below fall straight through.
			retryAnswered = false;
			Activity activity = (Activity)context;
			activity.runOnUiThread(new Runnable()
			{				
				@Override
				public final void run()
				{
					LegacyDialogBuilder builder = new LegacyDialogBuilder(context);
					builder.setTitle("重试下载");
					builder.setMessage(error.getMessage() + "重试下载？" + "(" + retryDelaySeconds + ")");
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							synchronized(LOCK)
							{
								retryAnswered = true;
								LOCK.notifyAll();
								userCancelled = true;
								retryTimer.cancel();
							}
						}
					});
					
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							synchronized(LOCK)
							{
								retryAnswered = true;
								LOCK.notifyAll();
								retryTimer.cancel();
							}
						}
					});
					
					builder.setCancelable(false);
					final AlertDialog alert = builder.create();
					retryDialog = alert;
					alert.show();
					
					// Ticks once a second to refresh the remaining count shown in the message, and
					// on expiry behaves like the OK button.
					retryTimer = new CountDownTimer(retryDelaySeconds * 1000,1000)
					{
						@Override
						public void onFinish()
						{							
							synchronized(LOCK)
							{
								retryAnswered = true;
								LOCK.notifyAll();
								alert.dismiss();
								if(retryDelaySeconds < 80)
								{
									retryDelaySeconds = retryDelaySeconds * 2;
								}
							}							
						}
	
						@Override
						public void onTick(long millisUntilFinished)
						{
							alert.setMessage(error.getMessage() + "重试下载？" + "(" + millisUntilFinished/1000 + ")");
						}
					};
					retryTimer.start();	
				}
			});
					
			synchronized(LOCK)
			{
				try
				{
					// The loop covers spurious wakeups and also an answer that arrives before this
					// thread reaches wait, since the flag is already true then.
					while(!retryAnswered)
						LOCK.wait();
				} catch (InterruptedException e)
				{
					e.printStackTrace();
					// The interrupt status is restored and the interrupt is treated as a cancel.
					// The dialog and timer belong to the UI thread, so they are closed there.
					Thread.currentThread().interrupt();
					userCancelled = true;
					activity.runOnUiThread(new Runnable()
					{
						@Override
						public final void run()
						{
							retryTimer.cancel();
							retryDialog.dismiss();
						}
					});
				}
			}
						
			if(userCancelled)
			{
				showDownloadFailed();
				return null;
			}

			try
			{
				return downloadPackage(metaData, pr);
			} catch (ApiErrorException e)
			{				
				// The new error becomes the message for the next dialog.
				ex = e;
				e.printStackTrace();
				continue;
			} catch (AppRuntimeException exception) {
				exception.printStackTrace(); 
				notifier.fail("恢复已取消");
				return null;				
			}			
		}		
	}
	
	/**
	 * Names the cache files after the metadata's md5, so "abc" uses abc.tmp for the partial
	 * download and abc.zip once it is complete. If abc.zip already exists, it is returned without
	 * any network access. Without an md5, a unique temp name is used and the package is always
	 * downloaded again.
	 */
	private File downloadPackage(BackupMetaData metaData, ProgressSegments pr) throws ApiErrorException
	{		
		File backupFile = null;
		String mdskBackupName = metaData.getMd5();
		
		if(cacheDir == null)
			cacheDir = context.getCacheDir();
		
		backupFile = mdskBackupName == null ? StorageUtils.getUniqueFile(cacheDir, 
				"restore-package", "tmp") : new File(cacheDir, mdskBackupName + ".tmp");
		
		if (!cacheDir.exists())
		{
			cacheDir.mkdirs();
		}	
		
		// Strips the temp suffix to get the base name, so abc.tmp becomes abc and the target is
		// abc.zip.
		String fileName = backupFile.getName().split(".tmp")[0];
		File file = new File(cacheDir, fileName + ".zip");
		
		if(!file.exists() || mdskBackupName == null)
		{					
			long size = 0L;
			// A leftover partial file for the same md5 supplies the resume offset. For example,
			// 4000 bytes on disk asks the server for the range starting at 4000.
			if(backupFile.exists() && mdskBackupName != null)
			{
				size = backupFile.length();
			}
			Request request = httpClient.newRequest(requestPath);
			request.setData(metaData);
			HttpEntity entity = httpClient.executeRange(downloadUri, request, size).getEntity();
			// Moves the progress segments forward once the request is answered; the stream then
			// fills the current segment.
			pr.advance();
			AsyncProgressReporter reporter = null;
			InputStream in = null;
			// A package holding only the app entry shows a fixed text with an empty range, because
			// restoreApps reports its own progress later.
			if(metaData != null && metaData.getFileList().size()==1 
					&& "backup/app".equals(metaData.getFileList().get(0).getType()))
			{					
				final String  strRestoreApp1 = context.getString(StringResourceIds.restore_app_ing);
				reporter = new AsyncProgressReporter(this , new ProgressFormatter(){
					@Override
					public String format(int i1, Integer integer, double d1)
					{					
						return strRestoreApp1;
					}
				}, 0.0, 0.0);					
			}
			else{
				reporter = new AsyncProgressReporter(this,
						new PercentInPlaceText(context.getString(StringResourceIds.restore_download)), pr.currentBoundary(), pr.rangeLength());
			}			
			try {
				in = entity.getContent();
				Logger.info("msg", "entity.getContentLength():" + entity.getContentLength());
 				// The total includes the bytes already on disk, because appendStream starts
 				// counting from size.
 				long length = entity.getContentLength() + size;
 				StorageUtils.appendStream(in, backupFile, length, reporter, size);
				// 下载完毕后,重命名文件
				if(file.exists())
					file.delete();
				backupFile.renameTo(file);
				
			} catch (IllegalStateException e)	{
				throw new ApiErrorException(context, context.getString(StringResourceIds.unknown_error), e);
			
			} catch (IOException e) {
				throw new ApiErrorException(context, context.getString(StringResourceIds.unknown_error), e);
			} finally {				
				IoUtils.closeQuietly(in);
			}
		}		
		
		return file;
	}
	
	/**
	 * Reads one zip entry as a JSON array of the given type and hands the list to the syncer. The
	 * entry's progress range is split as parse 0–20%, list local 20–50%, merge 50–60% and insert
	 * 60–100% of percentageScale, starting at percentage. With percentage 40 and scale 20 these
	 * are 40–44, 44–50, 50–52 and 52–60.
	 */
	private <Entity> void restoreParsedData(final InputStream is,
			long size, RecordSyncer<Entity> rp,
			Class<Entity> type, int restorePrompt,
			int percentage, int percentageScale)
			throws IOException, DataException
	{		
		Logger.verbose(TAG, "restoreMobileData, parsing:" + type.getSimpleName());
		
		RestoreProgressListener listner = new RestoreProgressListener(this);
		listner.title = context.getString(restorePrompt);
		listner.withRange(DataOpType.PARSE, 		percentage, 										percentage + (0.2d * percentageScale));
		listner.withRange(DataOpType.LIST_LOCAL, 	percentage + (0.2d * percentageScale), 				percentage + (0.5d * percentageScale));
		listner.withRange(DataOpType.MERGE, 		percentage + (0.5d * percentageScale), 				percentage + (0.6d * percentageScale));
		listner.withRange(DataOpType.INSERT, 		percentage + (0.6d * percentageScale),  			percentage + (1.0d * percentageScale));				
		listner.onOperation(DataOpType.PARSE);
		
		// Parse progress follows the bytes read against the entry's declared size.
		InputStream in = new ProgressInputStream(new BufferedInputStream(is), listner, size);

		publishProgress(context.getString(restorePrompt) + "\n" + context.getString(StringResourceIds.loading_backup_file), 
				(double)percentage, true);

		org.codehaus.jackson.map.type.CollectionType targetType = TypeFactory.defaultInstance().constructCollectionType(ArrayList.class, type);
		List<Entity> entities = (List<Entity>)dataStore.readValue(in, targetType);
		// Cancellation is checked again after the parse, which can be long, and before any record
		// is written.
		checkCancelled();
		rp.restoreEntries(entities, 1, listner);		
	}
	
	/**
	 * Runs on the worker thread. It checks readiness, resolves the metadata, downloads the
	 * package, then restores each entry. Every early exit reports through notifier.fail except
	 * cancellation, which onCancelled reports.
	 */
	private Void runRestore(Object... params)
	{    
		ProgressSegments pr = new ProgressSegments();
		
		Object para = params[0];
		StringBuilder error = new StringBuilder();
		ServerClient localHttpClient = this.httpClient;
		// On failure, checkReady fills the error text that is shown; execution then falls through
		// to return null.
		if (!SyncronizeService.checkReady(this.context, error))
		{
			notifier.fail(error.toString());
		}
		else
		{
			BackupMetaData medata = null;
			if(para instanceof RestoreSelection)
			{
					// A null result has already been reported by fetchRestoreMetadata.
					medata = this.fetchRestoreMetadata(params);
					if (medata == null)
						return null;						
			}			
			else if(para instanceof BackupMetaData)
			{
				medata = (BackupMetaData)para;	
			}
			else
			{
				throw new IllegalArgumentException("Need RestoreSelection or BackupMetaData but" + para.getClass().getName() + " founded");
			}
			
			// 判断sdcard是否可用
			if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			{
				notifier.fail(context.getString(StringResourceIds.sdcard_unvailable));
				return null;
			}
			
			File backupfile = null;
			try
			{
				// The download takes the first 20% of the progress bar.
				pr.markRange(0, 20);
				backupfile = downloadPackage(medata, pr);
				if(backupfile == null)
				{
					showDownloadFailed();
					return null;
				}
			} catch (ApiErrorException e)
			{
				// Only the first download failure comes here; further failures are handled inside
				// downloadWithRetry.
				backupfile = downloadWithRetry(e , medata, pr);
			} catch (AppRuntimeException e2)
			{
				notifier.fail("恢复已取消");
				return null;
			}
			
			if (backupfile == null)
				return null;
			
			List<BackupEntry> allEntries = medata.getFileList();
			
			// Keyed by file name. Each zip entry removes its match, so an entry whose name is not
			// listed, or appears a second time, is skipped with a warning.
			Map<String, BackupEntry> entriesByName = new HashMap<String, BackupEntry>();
			
			for(BackupEntry entry : allEntries)
			{
				entriesByName.put(entry.getFile(), entry);
			}
			
			ZipInputStream backupStream = null;
			ZipEntry zEntry = null;
			BackupEntry backupEntry = null;
			
			try
			{
				checkCancelled();
				backupStream = new ZipInputStream(new FileInputStream(backupfile));
				
				ZipWrapper zWrapper = new ZipWrapper(backupStream);
				
				// Splits the remaining progress evenly by entry count; each zip entry then
				// advances one segment.
				BackupHelper.distributeProgressByCount(allEntries, pr);
				zEntry = backupStream.getNextEntry();
				while (zEntry != null)
				{
					// Size from the zip header, passed to the parsers as the expected byte count.
					long size = zEntry.getSize();
					checkCancelled();
					pr.advance();
					int rangeLen = pr.rangeLength();
					int end = pr.currentBoundary();
					String zeName = zEntry.getName();					
					backupEntry = entriesByName.remove(zeName);

					if(backupEntry == null)
					{
						Logger.warn(TAG, "Unexpected zip entry:" + zeName);
						backupStream.closeEntry();
						zEntry = backupStream.getNextEntry();
						continue;
					}
					
					String entryType = backupEntry.getType();
					
					if("backup/mms".equals(entryType))
					{
						restoreParsedData(zWrapper, size, new MmsDAO(context), Mms.class, StringResourceIds.restore_progress_mms, end, rangeLen);						
					}
					else if("backup/sms".equals(entryType))
					{						
						restoreParsedData(zWrapper, size, new SmsProviderStore(context), MSms.class, StringResourceIds.restore_progress_sms, end, rangeLen);						
					}
					else if("backup/calllog".equals(entryType))
					{						
						restoreParsedData(zWrapper, size, new CallLogStore(context), MCallLog.class, StringResourceIds.restore_progress_calllog, end, rangeLen);						
					}
					else if("backup/contact".equals(entryType))
					{								
						restoreParsedData(zWrapper, size, new ContactRepository(context), MContact.class, StringResourceIds.restore_progress_contact, end, rangeLen);					
					}
					else if("backup/settings".equals(entryType))
					{
						AsyncProgressReporter reporter = AsyncProgressReporter.ofPercent(this,
								context.getString(StringResourceIds.restore_progress_settings), end, rangeLen);
						
						// restore reads the zip stream itself and returns the next entry it did
						// not consume. When it returns one, that entry is handled on the next pass
						// instead of reading a new one (closing it would skip its data).
						zEntry = new SettingsBackup(this.context,this).restore(backupStream, zEntry, reporter);
						if(zEntry != null)
						{
							continue;
						}
					}
					else if("backup/app".equals(entryType))
					{
						restoreApps();
					}
					else
					{						
						// Entries of other types are copied to an mdesk-restore folder on external
						// storage, keeping their path inside the zip.
						File restorefile = new File(Environment.getExternalStorageDirectory(), "mdesk-restore");
						StorageUtils.makeDirs(restorefile);
						File fileName = new File(restorefile, zEntry.getName());
						// Entries whose canonical path lands outside the folder, for example a
						// name starting with "../", are skipped with a warning.
						if(!isInsideDirectory(restorefile, fileName))
						{
							Logger.warn(TAG, "Unexpected zip entry:" + zeName);
						}
						else
						{
							StorageUtils.makeDirs(fileName.getParentFile());
							FileOutputStream fos = new FileOutputStream(fileName);					
							try {
								IOUtils.copy(backupStream, fos);
							} finally {
								IoUtils.closeQuietly(fos);
							}
						}
					}
					
					// Closing the entry skips any data a handler left unread, so the next entry
					// starts at its own header.
					backupStream.closeEntry();
					zEntry = backupStream.getNextEntry();
				}							
				// Reached only if every entry was handled, including skipped ones.
				restoreSucceeded = true;
			} catch (DataException e) {
				Logger.verbose(TAG, "", e);
				notifier.fail(e.getMessage());
				return null;				
			} catch(AppRuntimeException e)
			{
				return null;
			} catch (SecurityException e) {	
				// A SecurityException is shown as a missing-permission message.
				notifier.fail(context.getString(StringResourceIds.need_system_order));
				// need system order
				return null;
			}catch (Exception e)
			{				
				// The message is built from the exception and the entry being processed, which is
				// still null if the failure came before the first listed entry.
				String message = BackupHelper.getBackupErrorMessage(context, e, backupEntry);
				notifier.fail(message);				
				Logger.error(TAG, "...", e);
				return null;
			}
			finally
			{				
				IoUtils.closeQuietly(backupStream);
				// The downloaded package is only marked for deletion when the VM exits, so it can
				// stay in the cache.
				if(backupfile != null)
					backupfile.deleteOnExit();
			}
		}
		return null;
    }
 
	/**
	 * Asks the server for the metadata of the selected backup, with type 2 and the number of days
	 * from preferences (default 3). A transport error or a nonzero result code reports the failure
	 * and returns null.
	 */
	private BackupMetaData fetchRestoreMetadata(Object... params) {
		BackupMetaData metaData;
		Request request;
		Response response;
		RestoreSelection selection = (RestoreSelection)params[0];
		selection.setType(2);
		SharedPreferences preferences = context.getSharedPreferences("cloud_settings", Context.MODE_PRIVATE);
		long days = preferences.getLong("cloud_restore_setting_days", 3);
		selection.setDays(days);

		request = ServerRequests.buildRequest(httpClient, this.account, null, selection);

		try {
			response = ServerRequests.execute4(httpClient, request);
			
		} catch (ApiErrorException e) {
			Logger.verbose(TAG, "", e);
			notifier.fail(e.getMessage());
			return null;
		}

		if (response.getRcd().intValue() != 0) {
			Logger.warn(TAG, response.getRm());
			notifier.fail(response.getRm()); 
			return null;
		}
		
		metaData = (BackupMetaData) response.getData();
		return metaData;
	}

	/**
	 * Canonical paths resolve ".." and links before the comparison. The added separator stops a
	 * sibling such as mdesk-restore2 from matching the mdesk-restore prefix.
	 */
	private static boolean isInsideDirectory(File dir, File file) throws IOException
	{
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	private void showDownloadFailed()
	{
		notifier.fail(context.getString(StringResourceIds.download_package_failed));
	}
	
	/**
	 * Loads the remote app list when the selector has none, or when apps-only mode finds the
	 * selection unchanged. It then picks the apps to reinstall and starts the adapter's operation
	 * with its own progress reporter.
	 */
	private void restoreApps() throws Exception
	{
		MutableObject errorHolder = new MutableObject();
		UserAppAdapter adapter = new UserAppAdapter(context,httpClient);
		BackupAppSelector selector = ServiceLocator.resolve(BackupAppSelector.class);
		if(selector.getExtApps() == null || ( restoreAppsOnly && !selector.isExtChanged()))
		{
			UserAppBackupRestoreActivity.loadRemoteApps(false, 
					ServiceLocator.resolve(ServerClient.class),
					context, 0, restoreAppsOnly, null, new BackupListener()
					{
						private List<AppUseInfoWithIcon> apps;
						
						{
							apps = new ArrayList<AppUseInfoWithIcon>();
						}
						
						@Override
						public void onFinished()
						{
							selector.setExtApps(apps);							
							Logger.info("msg", "onFinished...:" + apps.size());
						}
						
						@Override
						public void onError(Exception e)
						{							
							errorHolder.setValue(e);
						}
						
						@Override
						public void onItemsLoaded(List<AppUseInfoWithIcon> list)
						{
							apps.addAll(list);
							Logger.info("msg", "onGet...:" + apps.size());
							checkCancelled();
						}
					});
		}
		
		checkCancelled();
		
		// The holder is checked after loadRemoteApps returns, so any error reported by then is
		// rethrown and becomes the failure message of runRestore.
		if(errorHolder.getValue() != null)
			throw (Exception) errorHolder.getValue();
		
		SharedPreferences preferences = context.getSharedPreferences("backup_restore_settings", Context.MODE_PRIVATE);
		// When true (the default), each checked app is replaced by the remote entry with the
		// highest version code for its package.
		boolean checked = preferences.getBoolean("restore_app_check", true);
		
		if(checked)
		{
			List<AppUseInfoWithIcon> remoteApps = selector.getExtApps();
			List<AppUseInfoWithIcon> checkedApps = selector.getCheckedExtApps();
			
			List<AppUseInfoWithIcon> appsFilteredByVersion = new ArrayList<AppUseInfoWithIcon>();
			AppUseInfoWithIcon highestVersionApp = null;
			boolean showDownProp = false;
			for(AppUseInfoWithIcon app : checkedApps)
			{
				String pkg = app.appUseInfo.getPackage();
				highestVersionApp = null;
				
				for(AppUseInfoWithIcon temp : remoteApps)
				{
					if(pkg.equals(temp.appUseInfo.getPackage()))
					{
						Integer version = temp.appUseInfo.getVercode();
						
						if(highestVersionApp == null)
						{
							highestVersionApp = temp;
						}
						else
						{							
							// Using >= keeps the earlier entry on a tie.
							highestVersionApp = highestVersionApp.appUseInfo.getVercode() >=version  ? highestVersionApp : temp;
						} 
					}
				}
				
				// If two checked apps resolve to the same remote entry, for example both v1 and v2
				// of one package resolving to v2, it is kept once and a toast is shown, at most
				// once per call.
				if(!appsFilteredByVersion.contains(highestVersionApp))
				{
					appsFilteredByVersion.add(highestVersionApp);
				}
				else 
					if(!showDownProp)
					{											
						((Activity)context).runOnUiThread(new Runnable()
						{								
							@Override
							public void run()
							{
								Toast.makeText(context, StringResourceIds.can_not_download_app_by_version, Toast.LENGTH_SHORT).show();
							}
						});
						showDownProp = true;
					} 
			}
			
			for(AppUseInfoWithIcon temp : appsFilteredByVersion)
			{
				Logger.info("msg","筛选过后选中的应用：" + temp.appUseInfo.getTitle() + ",version:" + temp.appUseInfo.getVercode());
			}
				adapter.setItems(appsFilteredByVersion);
		}
		else
		{
			adapter.setItems(selector.getCheckedExtApps());
		}
	
		adapter.setMode(UserAppBackupRestoreActivity.restoreMode);
		// The operation starts only when the adapter marked at least one app as waiting. Its
		// progress then runs from 0 to the number selected.
		int count = adapter.markSelectedWaiting();
		
		if (count > 0)
		{							
			ProgressFormatter progressText = new TaskProgressText(adapter, 
					context.getString(StringResourceIds.restore_progress_app),
					context.getString(StringResourceIds.restore_progress_app));
			AsyncProgressReporter apr = new AsyncProgressReporter(this , progressText, 0, adapter.countSelected());
			adapter.startOperation(apr);
		}
		
	}	
	
	

	@Override
	protected final Void computeInBackground(Object... params) {
		return runRestore(params);
	}
	
	/**
	 * Starts with a RestoreSelection, so the metadata is fetched from the server before the
	 * download.
	 */
	public final android.os.AsyncTask<Object, Object, Void> startRestore(RestoreSelection params)
	{
		return super.executeDefault(params);
	}

	public final TaskProgress getNotifier()
	{
		return notifier;
	}
	
	public final void setRestoreAppsOnly(boolean obj)
	{
		this.restoreAppsOnly = obj;
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		
		// Cancellation is reported here rather than in runRestore, which returns quietly on
		// AppRuntimeException.
		notifier.fail(context.getString(StringResourceIds.restore_cancelled));
	}

	@Override
	protected void onPostExecute(Void result2) {
		super.onPostExecute(result2);
		// Failures were already reported by fail, so completion is shown only for a full success.
		if(this.isCancelled() || !restoreSucceeded)
			return;
		
		notifier.complete(context.getString(StringResourceIds.restore_succeed));
	}

	@Override
	protected void onPreExecute() {	
		notifier.setMessage(context.getString(StringResourceIds.restore_start));
	}

	@Override
	protected void onProgressUpdate(Object... values) {        
		// Expects exactly the (String, Double, Boolean) triple that restoreParsedData publishes;
		// any other layout throws ClassCastException here.
		notifier.setProgress((String)values[0], ((Double)values[1]).doubleValue(), (Boolean)values[2]);
	}
	
	
}
