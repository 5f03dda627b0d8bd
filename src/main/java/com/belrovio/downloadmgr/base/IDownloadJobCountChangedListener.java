package com.belrovio.downloadmgr.base;

/** Told when a job is added to or leaves the list of unfinished jobs. */
public interface IDownloadJobCountChangedListener {
	void onDownloadJobCountChanged();
}
