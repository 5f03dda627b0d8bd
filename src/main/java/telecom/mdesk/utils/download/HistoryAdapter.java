package telecom.mdesk.utils.download;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import telecom.mdesk.utils.Logger;

/**
 * Runs one download on the calling thread: into hint + ".temp" (or the settings' folder when there
 * is no hint), resuming with a Range request from the bytes already in that file; a 200 reply
 * starts over. DownloadInfo.timeAdded counts the bytes done against length. Stops with 193 when
 * the task is paused (state 1) and 490 when cancelled (retryCount 490, the partial file goes);
 * the finished file loses ".temp".
 */
public class HistoryAdapter {
	private static final String TAG = "DownloadRunner";
	private final Context context;
	private final EngineMenu engine;
	private final DownloadInfo info;
	private final DownloadSettings settings;
	private final DownloadCallback callback;

	public HistoryAdapter(Context context, EngineMenu engine, DownloadInfo info, DownloadSettings settings,
			DownloadCallback callback) {
		this.context = context;
		this.engine = engine;
		this.info = info;
		this.settings = settings;
		this.callback = callback;
	}

	public BackupLoadCallback run() {
		String path = info.hint;
		if (path == null) {
			File dir = settings.getDownloadDir();
			if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
				return new BackupLoadCallback(199, null);
			}
			String name = Uri.parse(info.uri).getLastPathSegment();
			path = new File(dir, name == null || name.length() == 0 ? "download-" + info.id : name).getPath();
		}
		String tempPath = path + ".temp";
		File temp = new File(tempPath);
		info.fileName = tempPath;
		int network = info.computeStatus();
		if (network != 1) {
			return new BackupLoadCallback(network == 3 || network == 4 ? 196 : 195, tempPath);
		}
		long done = temp.exists() ? temp.length() : 0;
		HttpURLConnection conn = null;
		try {
			conn = engine.open(info.uri, settings.timeoutMillis);
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
				if (info.etag != null) {
					conn.setRequestProperty("If-Range", info.etag);
				}
			}
			int code = conn.getResponseCode();
			if (code == 416 && done > 0 && done == info.length) {
				return finish(temp, path, tempPath);
			}
			if (code == 200) {
				done = 0;
			} else if (code != 206) {
				return new BackupLoadCallback(code, tempPath);
			}
			info.length = total(conn, done);
			String etag = conn.getHeaderField("ETag");
			if (etag != null) {
				info.etag = etag;
			}
			saveRecord();
			info.timeAdded = done;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(temp, done > 0);
			try {
				byte[] buf = new byte[settings.bufferSize];
				long lastReport = 0;
				int n;
				while ((n = in.read(buf)) > 0) {
					if (info.retryCount == 490) {
						out.close();
						temp.delete();
						return new BackupLoadCallback(490, tempPath);
					}
					if (info.getState() == 1) {
						return new BackupLoadCallback(193, tempPath);
					}
					out.write(buf, 0, n);
					done += n;
					info.timeAdded = done;
					long now = engine.now();
					if (now - lastReport >= settings.progressIntervalMillis) {
						lastReport = now;
						callback.onProgress();
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (info.length > 0 && done < info.length) {
				return new BackupLoadCallback(495, tempPath);
			}
			info.length = done;
			return finish(temp, path, tempPath);
		} catch (IOException e) {
			Logger.warn(TAG, "download failed: " + info.uri, e);
			String message = String.valueOf(e.getMessage());
			return new BackupLoadCallback(message.contains("ENOSPC") ? 198 : 495, tempPath);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private BackupLoadCallback finish(File temp, String path, String tempPath) {
		File target = new File(path);
		target.delete();
		if (!temp.renameTo(target)) {
			return new BackupLoadCallback(495, tempPath);
		}
		info.timeAdded = info.length;
		saveRecord();
		callback.onProgress();
		return new BackupLoadCallback(200, tempPath);
	}

	/** The whole length: from Content-Range on a 206, else the body length (-1 when unknown). */
	private static long total(HttpURLConnection conn, long done) {
		String range = conn.getHeaderField("Content-Range");
		if (range != null && range.lastIndexOf('/') > 0) {
			try {
				return Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
			} catch (NumberFormatException ignore) {
			}
		}
		long length = conn.getContentLength();
		return length < 0 ? -1 : length + done;
	}

	private void saveRecord() {
		Uri uri = info.getContentUri();
		if (uri == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("length", info.length);
		values.put("etag", info.etag);
		values.put("file_name", info.fileName);
		try {
			context.getContentResolver().update(uri, values, null, null);
		} catch (RuntimeException e) {
			Logger.warn(TAG, "save download record failed", e);
		}
	}
}
