/*
 * Timer task that checks whether the activity's pending app is activated and reports to the
 * activity's handler as message 17, with arg1 1 for activated and 2 for not. An activated result
 * is sent only once the job's activation time has run long enough.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.os.Message;

import java.util.TimerTask;

import telecom.mdesk.widgetprovider.app.common.SubjectJobQuery;

/**
 * 应用激活定时任务
 * 
 */
final class ActivateCheckTask extends TimerTask {

	final V2BannerSubjectActivity activity;

	ActivateCheckTask(V2BannerSubjectActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 判断应用是否激活
	 */
	@Override
	public void run() {
		final boolean actived = SubjectJobQuery.isActivated(activity.activityContext,
				activity.pendingApp.pkg);
		Message activityMessage = new Message();
		activityMessage.what = 17;
		if (actived) {
			activityMessage.arg1 = 1;
			if (activity.downloadJob != null
					&& activity.downloadJob.getEntity().activateTime > 0) {
				long time = System.currentTimeMillis()
						- activity.downloadJob.getEntity().activateTime;

				// Elapsed time is in milliseconds and is truncated to whole seconds. For example,
				// 12000 ms gives 12, and with needActivateTime 10 the job is marked activated.
				// 10999 ms gives 10, which is not greater than 10, so nothing is sent on this run.
				if (time / 1000 > activity.downloadJob.getEntity().needActivateTime) {

					activity.downloadJob.getEntity().isActivate = 1;
					activity.downloadJob.setState(4, true,
							false);
					activity.handler.sendMessage(activityMessage);
				}
			}
			
		} else {
			// A not-activated result always sends a message and clears activateTime on any
			// existing job.
			activityMessage.arg1 = 2;
			if (activity.downloadJob != null) {
				activity.downloadJob.getEntity().activateTime = 0;
				activity.downloadJob.setState(4, true, false);
			}
			activity.handler.sendMessage(activityMessage);
		}
	}
}
