/*
 * Sends text messages through the platform's default SmsManager. sendSms sends one message with no
 * tracking. Through the singleton, enqueueMessages queues a batch under a new session id and
 * stores the batch's callback. It then starts the shared SmsSendTask if no send chain is running.
 * A receiver registered when the singleton is created listens for each message's sent broadcast.
 * The queue, the id counters and the lookup tables are static and shared by the whole process.
 */
package telecom.mdesk.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.telephony.SmsManager;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 系统短信发送辅助类
 */
public final class SmsSender
{
	public static void sendSms(String address, String content)
	{
		// The content is split into SMS-sized parts and sent without sent or delivery intents, so
		// the result is not reported back.
		ArrayList<String> parts = smsManager.divideMessage(content);
		smsManager.sendMultipartTextMessage(address, null, parts, null, null);
	}

	Context context;
	static SmsManager smsManager = SmsManager.getDefault();

	/**
	 * Sent messages keyed by message id, guarded by their own monitor.
	 */
	static SparseArray<PendingSms> sentMessages = new SparseArray<PendingSms>();

	/**
	 * Batch callbacks keyed by session id.
	 */
	static SparseArray<SendCallback> callbacks = new SparseArray<SendCallback>();

	static int messageCounter = 0;
	static int sessionCounter = 0;

	static LinkedList<PendingSms> pendingQueue = new LinkedList<PendingSms>();

	static HashMap<Integer, ArrayList<PendingSms>> pendingBatches = new HashMap<Integer, ArrayList<PendingSms>>();

	static ArrayList<PendingIntent> createSentIntents(Context context,
			PendingSms message)
	{
		Intent intent = new Intent("telecom.mdesk.utils.ACTION_SMS_CALLBACK");
		// A distinct data URI for each message keeps the PendingIntents apart even though they
		// share request code 0x01, because the data takes part in intent matching.
		intent.setData(Uri.parse("sendsms://" + message.messageId));
		intent.putExtra("extra.id", message.messageId);
		intent.setPackage(context.getPackageName());
		PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0x01,
				intent, PendingIntent.FLAG_IMMUTABLE);

		ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
		sentIntents.add(sentIntent);

		return sentIntents;
	}

	static SmsSender instance;

	static SmsSendTask sendTask = new SmsSendTask();

	public static SmsSender getInstance(Context context)
	{
		// sendTask serves as the lock so only one instance, and so only one receiver, is created.
		synchronized (sendTask)
		{
			if (instance == null)
			{
				// The application context is kept so the registered receiver outlives any activity
				// passed in.
				instance = new SmsSender(context.getApplicationContext());
			}
		}
		return instance;
	}

	private SmsSender(Context context)
	{
		this.context = context;

		IntentFilter filter = new IntentFilter("telecom.mdesk.utils.ACTION_SMS_CALLBACK");
		// Only callbacks with the "sendsms" data scheme, as built in createSentIntents, match this
		// receiver.
		filter.addDataScheme("sendsms");
		// From API 33, a receiver registered at runtime must declare whether it is exported; it is
		// registered as not exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			this.context.registerReceiver(new SmsCallbackReceiver(SmsSender.this), filter,
					Context.RECEIVER_NOT_EXPORTED);
		else
			this.context.registerReceiver(
					new SmsCallbackReceiver(SmsSender.this), filter);
	}

	public final synchronized int enqueueMessages(String[] addresses,
			int toCount, String body, SendCallback callback)
	{
		// A null or empty address array gives -1 instead of a session id.
		if (addresses == null || addresses.length <= 0)
		{
			return -1;
		}

		int sessionId = sessionCounter++;
		// The body is split once, and every message in the batch shares the same parts list.
		ArrayList<String> parts = smsManager.divideMessage(body);
		// Uses the first toCount addresses, so toCount must not exceed addresses.length.
		for (int i = 0; i < toCount; i++)
		{
			PendingSms message = new PendingSms(this);
			message.address = addresses[i];
			message.parts = parts;
			message.body = body;
			message.sessionId = sessionId;
			message.messageId = messageCounter++;
			// Each message stores the batch size; example: toCount 3 gives every message partCount
			// 3.
			message.partCount = toCount;

			synchronized (pendingQueue)
			{
				pendingQueue.add(message);
			}

		}

		callbacks.put(sessionId, callback);

		// Starts a chain only when none is running; a running chain picks up the new messages from
		// the shared queue.
		if (!sendTask.isScheduled())
		{
			Logger.debug("SendMessageManager", "schedual next send");
			sendTask.scheduleNext(0);
		}

		return sessionId;// token
	}
}
