package telecom.mdesk.sync;

import android.content.Context;
import android.database.ContentObserver;

import telecom.mdesk.utils.MainThread;

/**
 * Watches the call log and recounts the unread items when it changes.
 */
public final class CallLogObserver extends ContentObserver {
	static CallLogObserver instance;
	final Context context;

	private CallLogObserver(Context context) {
		super(MainThread.getHandler());
		this.context = context.getApplicationContext();
	}

	public static synchronized CallLogObserver getInstance(Context context) {
		if (instance == null) {
			instance = new CallLogObserver(context);
		}
		return instance;
	}

	@Override
	public void onChange(boolean selfChange) {
		new UnreadCountTask(context).execute();
	}
}
