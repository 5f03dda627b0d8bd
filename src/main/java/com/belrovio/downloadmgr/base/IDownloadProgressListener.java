package com.belrovio.downloadmgr.base;

/** Told the percentage done while a job downloads. */
public interface IDownloadProgressListener {
	void onDownloadProgressChanged(int progress);
}
