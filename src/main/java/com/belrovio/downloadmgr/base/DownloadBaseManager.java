package com.belrovio.downloadmgr.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the download jobs, stores them through the DatabaseBuilder, runs them two at a time and
 * tells the count listeners (on the main thread) when the lists change.
 */
public abstract class DownloadBaseManager<T> {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	protected final Context mContext;
	private final DatabaseBuilder<T> mDatabase;
	private final ArrayList<DownloadBaseJob<T>> mJobs = new ArrayList<DownloadBaseJob<T>>();
	// the lists the screens hold; changed on the main thread only
	private final ArrayList<DownloadBaseJob<T>> mDownloading = new ArrayList<DownloadBaseJob<T>>();
	private final ArrayList<DownloadBaseJob<T>> mDownloaded = new ArrayList<DownloadBaseJob<T>>();
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
	private IFinishedJobCountChangedListener mFinishedListener;
	private IDownloadJobCountChangedListener mCountListener;

	protected DownloadBaseManager(Context context, DatabaseBuilder<T> database) {
		mContext = context;
		mDatabase = database;
		for (DownloadBaseJob<T> job : database.getAllDownloadJobs()) {
			job.mManager = this;
			// a job that was running when the process ended waits to be resumed
			if (job.job_state == DownloadBaseJob.STATE_WAITING || job.job_state == DownloadBaseJob.STATE_DOWNLOADING) {
				job.job_state = DownloadBaseJob.STATE_PAUSED;
			}
			mJobs.add(job);
			(job.job_state == DownloadBaseJob.STATE_DONE ? mDownloaded : mDownloading).add(job);
		}
	}

	/** Adds the job (a job with the same id is replaced unless it is under way) and starts it. */
	public void addDownloadJob(DownloadBaseJob<T> job) {
		synchronized (mJobs) {
			DownloadBaseJob<T> old = getDownloadJob(job.getId());
			if (old != null) {
				int state = old.getState();
				if (state == DownloadBaseJob.STATE_WAITING || state == DownloadBaseJob.STATE_DOWNLOADING) {
					return;
				}
				old.mManager = null;
				old.onDelete();
				mJobs.remove(old);
			}
			job.mManager = this;
			mJobs.add(job);
		}
		sortLists();
		mDatabase.saveDownloadJob(job);
		notifyCountChanged();
		job.onResume();
	}

	public DownloadBaseJob<T> getDownloadJob(String id) {
		synchronized (mJobs) {
			for (DownloadBaseJob<T> job : mJobs) {
				if (job.getId() != null && job.getId().equals(id)) {
					return job;
				}
			}
		}
		return null;
	}

	/** The unfinished jobs, failed ones included: the manager's own list, kept up to date. */
	public ArrayList<DownloadBaseJob<T>> getAllDownloadingJobs() {
		return mDownloading;
	}

	/** The finished jobs: the manager's own list, kept up to date. */
	public ArrayList<DownloadBaseJob<T>> getAllDownloadedJobs() {
		return mDownloaded;
	}

	/** Stores the job as it is now. */
	public void updateData(DownloadBaseJob<T> job) {
		mDatabase.saveDownloadJob(job);
	}

	void execute(DownloadBaseJob<T> job) {
		mExecutor.execute(job);
	}

	void removeJob(DownloadBaseJob<T> job) {
		synchronized (mJobs) {
			mJobs.remove(job);
		}
		sortLists();
		mDatabase.deleteDownloadJob(job.getId());
		notifyCountChanged();
	}

	void onJobEnded(final DownloadBaseJob<T> job) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				sortLists();
				if (mCountListener != null) {
					mCountListener.onDownloadJobCountChanged();
				}
				if (mFinishedListener != null) {
					mFinishedListener.onFinishedJobCountChanged(job.getId());
				}
			}
		});
	}

	/** Puts each job in the list of its state (on the main thread). */
	private void sortLists() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					sortLists();
				}
			});
			return;
		}
		mDownloading.clear();
		mDownloaded.clear();
		synchronized (mJobs) {
			for (DownloadBaseJob<T> job : mJobs) {
				(job.getState() == DownloadBaseJob.STATE_DONE ? mDownloaded : mDownloading).add(job);
			}
		}
	}

	private void notifyCountChanged() {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (mCountListener != null) {
					mCountListener.onDownloadJobCountChanged();
				}
			}
		});
	}

	public void setOnFinishedJobCountChangedListener(IFinishedJobCountChangedListener listener) {
		mFinishedListener = listener;
	}

	public void setOnDownloadJobCountChangedListener(IDownloadJobCountChangedListener listener) {
		mCountListener = listener;
	}
}
