package telecom.mdesk.sync;

import android.content.Context;
import android.database.ContentObserver;

import telecom.mdesk.utils.MainThread;

/**
 * Watches the SMS and MMS store and recounts the unread items when it changes.
 */
public final class SmsObserver extends ContentObserver {
	static SmsObserver instance;
	final Context context;

	private SmsObserver(Context context) {
		super(MainThread.getHandler());
		this.context = context.getApplicationContext();
	}

	public static synchronized SmsObserver getInstance(Context context) {
		if (instance == null) {
			instance = new SmsObserver(context);
		}
		return instance;
	}

	@Override
	public void onChange(boolean selfChange) {
		new UnreadCountTask(context).execute();
	}
}
