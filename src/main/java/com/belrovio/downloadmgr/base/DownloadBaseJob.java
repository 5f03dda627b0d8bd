package com.belrovio.downloadmgr.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.belrovio.downloadmgr.log.DownloadLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;

/**
 * One download: its state, the bytes already on disk and the entity it fetches. DatabaseBuilder
 * stores the fields marked Persistable. A started job downloads on the manager's threads into the
 * helper's temp file, asking the server only for the bytes after those already there (Range), and
 * renames the file when done. States: 1 waiting, 2 downloading, 3 paused, 4 done, 5 failed,
 * 6 waiting for Wi-Fi, 7 MD5 check failed.
 */
public abstract class DownloadBaseJob<T> implements Runnable {
	public static final int STATE_WAITING = 1;
	public static final int STATE_DOWNLOADING = 2;
	public static final int STATE_PAUSED = 3;
	public static final int STATE_DONE = 4;
	public static final int STATE_FAILED = 5;
	public static final int STATE_WAITING_WIFI = 6;
	public static final int STATE_MD5_FAILED = 7;

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	@Persistable
	public String job_id;
	@Persistable
	public String job_url;
	@Persistable
	public String job_fileMd5;
	@Persistable
	public int job_state = STATE_WAITING;
	@Persistable
	public long job_mDownloadedSize;
	@Persistable
	public long job_mTotalSize;
	@Persistable
	public long job_initTimeMs;
	@Persistable
	public boolean job_isWifi;

	private T mEntity;
	protected Context mContext;
	private DownloadBaseHelper<T> mHelper;
	DownloadBaseManager<T> mManager;
	private int mProgress;
	private volatile boolean mStopRequested;
	private volatile boolean mDeleted;
	// each start counts up; an earlier run that is still reading stops when it sees a newer one
	private volatile int mRun;
	private IDownloadStateListener<T> mStateListener;
	private IDownloadProgressListener mProgressListener;
	private ListView mContainer;

	public DownloadBaseJob() {
	}

	protected DownloadBaseJob(Context context, DownloadBaseHelper<T> helper, T entity, String id, String url, String fileMd5) {
		mContext = context;
		mHelper = helper;
		mEntity = entity;
		job_id = id;
		job_url = url;
		job_fileMd5 = fileMd5;
		job_initTimeMs = System.currentTimeMillis();
	}

	/** Whether a new job may only download over Wi-Fi (then it waits, state 6, off Wi-Fi). */
	protected abstract boolean isWifiRequired();

	public T getEntity() {
		return mEntity;
	}

	public void setEntity(T entity) {
		mEntity = entity;
	}

	public String getId() {
		return job_id;
	}

	public int getState() {
		return job_state;
	}

	public Context getContext() {
		return mContext;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public DownloadBaseHelper<T> getmHelper() {
		return mHelper;
	}

	public void setmHelper(DownloadBaseHelper<T> helper) {
		mHelper = helper;
	}

	public String getJob_fileMd5() {
		return job_fileMd5;
	}

	public void setJob_fileMd5(String fileMd5) {
		job_fileMd5 = fileMd5;
	}

	public void setIsWifi(boolean isWifi) {
		job_isWifi = isWifi;
	}

	public long getmDownloadedSize() {
		return job_mDownloadedSize;
	}

	public long getmTotalSize() {
		return job_mTotalSize;
	}

	public int getmProgress() {
		return mProgress;
	}

	public void setStateListener(IDownloadStateListener<T> listener) {
		mStateListener = listener;
	}

	public void setProgressListener(IDownloadProgressListener listener) {
		mProgressListener = listener;
	}

	/** A list whose rows show this job: it is redrawn as the job moves on. */
	public void setContainer2(ListView container) {
		mContainer = container;
	}

	/** Sets the bytes on disk and the progress that follows from them; tells the listener when asked. */
	public void setmDownloadedSize(long size, boolean notify) {
		job_mDownloadedSize = size;
		mProgress = job_mTotalSize > 0 ? (int) (size * 100 / job_mTotalSize) : 0;
		if (notify) {
			final int progress = mProgress;
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					if (mProgressListener != null) {
						mProgressListener.onDownloadProgressChanged(progress);
					}
					if (mContainer != null) {
						mContainer.invalidateViews();
					}
				}
			});
		}
	}

	/** Moves the job to a state; tells its listeners when notify, stores it when save. */
	public void setState(int state, boolean notify, boolean save) {
		job_state = state;
		if (save && mManager != null) {
			mManager.updateData(this);
		}
		if (notify) {
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					if (mStateListener != null) {
						mStateListener.onStateChanged(DownloadBaseJob.this);
					}
					if (mContainer != null) {
						mContainer.invalidateViews();
					}
				}
			});
		}
	}

	/** Starts or continues the download from the bytes already there (the user's choice: any network). */
	public void onResume() {
		if (job_state == STATE_DOWNLOADING || job_state == STATE_DONE) {
			return;
		}
		mStopRequested = false;
		mRun++;
		setState(STATE_WAITING, true, true);
		if (mManager != null) {
			mManager.execute(this);
		}
	}

	public void onPause() {
		if (job_state == STATE_WAITING || job_state == STATE_DOWNLOADING) {
			mStopRequested = true;
			setState(STATE_PAUSED, true, true);
			mHelper.updatePausedNotifcation(mContext, this, job_isWifi);
		}
	}

	/** Starts a failed job again from nothing. */
	public void onRetry() {
		mStopRequested = true;
		mHelper.deleteDownloadedFile(mContext, this);
		job_mTotalSize = 0;
		setmDownloadedSize(0, true);
		job_state = STATE_FAILED;
		onResume();
	}

	/** Stops the job, deletes its files and removes it from the manager. */
	public void onDelete() {
		mDeleted = true;
		mStopRequested = true;
		mHelper.cancelNotifcation(this);
		mHelper.deleteDownloadedFile(mContext, this);
		if (mManager != null) {
			mManager.removeJob(this);
		}
	}

	@Override
	public synchronized void run() {
		if (mStopRequested || job_state != STATE_WAITING) {
			return;
		}
		final int run = mRun;
		setState(STATE_DOWNLOADING, true, true);
		File temp = mHelper.getDownloadFileTemp(mContext, this);
		File done = mHelper.getDownloadFile(mContext, this);
		HttpURLConnection conn = null;
		try {
			long have = temp.exists() ? temp.length() : 0;
			Proxy proxy = mHelper.getJavaProxy(null, job_isWifi);
			URL url = new URL(job_url);
			conn = (HttpURLConnection) (proxy == null ? url.openConnection() : url.openConnection(proxy));
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			Map<String, String> head = mHelper.getHeadParameter();
			if (head != null) {
				for (Map.Entry<String, String> entry : head.entrySet()) {
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code);
			}
			if (code == HttpURLConnection.HTTP_OK) {
				have = 0;
			}
			long length = conn.getContentLength();
			job_mTotalSize = length >= 0 ? have + length : 0;
			setmDownloadedSize(have, true);
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(temp, have > 0);
			try {
				byte[] buffer = new byte[8192];
				int read;
				int lastProgress = -1;
				while (!mStopRequested && run == mRun && (read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					have += read;
					setmDownloadedSize(have, false);
					if (mProgress != lastProgress) {
						lastProgress = mProgress;
						setmDownloadedSize(have, true);
						mHelper.updateProgressNotifcation(this, mProgress, mContext, false);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (mStopRequested || run != mRun) {
				if (!mDeleted) {
					mManager.updateData(this);
				}
				return;
			}
			if (job_mTotalSize == 0) {
				job_mTotalSize = have;
			}
			if (job_fileMd5 != null && job_fileMd5.length() > 0 && !job_fileMd5.equalsIgnoreCase(md5(temp))) {
				temp.delete();
				setState(STATE_MD5_FAILED, true, true);
				mHelper.updateFailNotifcation(mContext, this, false);
				mManager.onJobEnded(this);
				return;
			}
			done.delete();
			if (!temp.renameTo(done)) {
				throw new IOException("cannot rename " + temp);
			}
			setmDownloadedSize(have, true);
			setState(STATE_DONE, true, true);
			mHelper.updateFailNotifcation(mContext, this, true);
		} catch (IOException e) {
			DownloadLogger.warn();
			if (mStopRequested || run != mRun) {
				return;
			}
			setState(STATE_FAILED, true, true);
			mHelper.updateFailNotifcation(mContext, this, false);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		mManager.onJobEnded(this);
	}

	private static String md5(File file) throws IOException {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					digest.update(buffer, 0, read);
				}
			} finally {
				in.close();
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	@Override
	public String toString() {
		return "DownloadJob[" + job_id + ", state " + job_state + ", " + job_mDownloadedSize + "/" + job_mTotalSize + "]";
	}
}
