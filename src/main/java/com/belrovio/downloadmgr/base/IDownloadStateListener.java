package com.belrovio.downloadmgr.base;

/** Told when a job changes state. */
public interface IDownloadStateListener<T> {
	void onStateChanged(DownloadBaseJob<T> job);
}
