package com.belrovio.downloadmgr.base;

/** Told with the job id when a job ends, finished (state 4) or failed (state 5). */
public interface IFinishedJobCountChangedListener {
	void onFinishedJobCountChanged(String jobId);
}
