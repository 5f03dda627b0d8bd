/*
 * Timer task that checks whether the detail screen's app is activated and posts message 17 to its
 * handler, with arg1 1 for activated and 2 for not. An activated result is sent only after the
 * job's required activation time has fully passed.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.os.Message;

import java.util.TimerTask;

import telecom.mdesk.widgetprovider.app.common.SubjectJobQuery;

/**
 * 应用激活定时任务
 * 
 */
final class DetailActivateCheckTask extends TimerTask {

	final V2BoutiqueAppDetail detail;

	DetailActivateCheckTask(V2BoutiqueAppDetail detail) {
		super();
		this.detail = detail;
	}

	/**
	 * 判断详情页面应用是否激活
	 */
	@Override
	public void run() {
		final boolean actived = SubjectJobQuery.isActivated(detail.context,
				detail.app.pkg);
		Message activityMessage = new Message();
		activityMessage.what = 17;
		if (actived) {
			activityMessage.arg1 = 1;
			if (detail.downloadJob != null
					&& detail.downloadJob.getEntity().activateTime > 0) {
				long time = System.currentTimeMillis()
						- detail.downloadJob.getEntity().activateTime;

				// Milliseconds are cut to whole seconds, so 15500 ms is 15. With needActivateTime
				// 15 this is not greater, and nothing is sent on this run.
				if (time / 1000 > detail.downloadJob.getEntity().needActivateTime) {

					detail.downloadJob.getEntity().isActivate = 1;
					detail.downloadJob.setState(4, true,
							false);
					detail.handler.sendMessage(activityMessage);
				}
			}
			
		} else {
			activityMessage.arg1 = 2;
			if (detail.downloadJob != null) {
				detail.downloadJob.getEntity().activateTime = 0;
				detail.downloadJob.setState(4, true, false);
			}
			detail.handler.sendMessage(activityMessage);
		}
	}
}
