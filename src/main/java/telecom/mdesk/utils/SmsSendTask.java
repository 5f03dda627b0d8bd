/*
 * Sends the queued messages one at a time, one second apart, and chains itself through timers
 * until the queue is empty. Each run takes the head of the sender's shared queue under its lock.
 * It sends the parts with one sent-notification intent, builds a sent-message record and files the
 * message under its id in sentMessages. The scheduled flag tells the sender whether a chain is
 * already running.
 */
package telecom.mdesk.utils;

import android.app.PendingIntent;
import android.content.Context;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import telecom.mdesk.utils.data.MSms;

/**
 * 单个短信发送操作
 */
final class SmsSendTask implements Runnable
{
	/**
	 * Volatile so the sender's idle check sees changes made on timer threads.
	 */
	volatile boolean scheduled;

	public final void scheduleNext(long delay)
	{
		if (delay > 0)
		{
			scheduled = true;
			// A new Timer for each delay; cancelling it inside its task lets its thread end after
			// the one run.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run()
				{
					timer.cancel();
					SmsSendTask.this.run();
				}
			}, delay);
		}
		else
		{
			// With no delay, the send runs at once on the calling thread.
			run();
		}
	}

	public final boolean isScheduled()
	{
		return scheduled;
	}

	@Override
	public final void run()
	{
		final PendingSms next;
		synchronized (SmsSender.pendingQueue)
		{
			if (!SmsSender.pendingQueue.isEmpty())
			{
				next = SmsSender.pendingQueue.removeFirst();
			}
			else
			{
				next = null;
				// Cleared only once the queue runs dry, under the queue's lock, so a later enqueue
				// restarts the chain and one that comes while it runs joins it.
				scheduled = false;
			}
		}

		if (next != null)
		{
			// One sent intent covers the whole multipart message and carries the message id.
			ArrayList<PendingIntent> sentIntents = SmsSender
					.createSentIntents(
							ServiceLocator.resolve(Context.class), next);
			SmsSender.smsManager.sendMultipartTextMessage(next.address, null,
					next.parts, sentIntents, null);

			Logger.debug("SendMessageManager", "sending msg to:" + next.address);

			// 将发送的短信封装为记录
			MSms mms = new MSms();
			mms.setAddress(next.address);
			mms.setBody(next.body);
			mms.setDate(System.currentTimeMillis());
			mms.setType("s");
			mms.setRead(1);
			// Record of the sent message, with type "s", marked read and stamped with the current
			// time.
			next.message = mms;

			synchronized (SmsSender.sentMessages)
			{
				// Filed under its id so the message can be found again when its sent broadcast
				// arrives.
				SmsSender.sentMessages.put(next.messageId, next);
			}

			Logger.debug("SendMessageManager", "schedual next send");
			// Runs the next send one second later; this keeps scheduled true until a run finds the
			// queue empty.
			scheduleNext(1000);
		}
	}
}
