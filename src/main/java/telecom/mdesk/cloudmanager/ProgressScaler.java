/*
 * Maps a child task's progress into a slice of an overall 0 to 100 scale and passes it to the
 * wrapped listener.
 */
package telecom.mdesk.cloudmanager;

import telecom.mdesk.utils.ProgressListener;

final class ProgressScaler implements ProgressListener {
	ProgressScaler(int min, int max, ProgressListener listener) {
		this.start = min;
		this.end = max;
		this.span = this.end - this.start;
		this.listener = listener;
	}
	int start;
	int end;
	int span;
	ProgressListener listener;
	@Override
	public void onProgress(int current, Integer total) {
		if(listener != null) {
			final int progress;
			if(total != null && total > 0) {
				final float fraction = (float)current/total;
				// For start 20, end 100 and current 50 of 100, this gives 20 + 0.5 × 80 = 60.
				progress = (int)(start + fraction*span);
			} else {
				// Without a positive total, current is treated as a percentage.
				final float fraction = (float)current/100;
				progress = (int)(start + fraction*span);
			}
			listener.onProgress(progress, 100);
		}
	}
}
