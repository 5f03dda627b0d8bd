package telecom.mdesk.sync;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;

import telecom.mdesk.utils.MainThread;

/**
 * Watches SyncContract.CONTENT_URI. A change asks the item counter for fresh counts of the
 * cloud's new items (SyncronizeService command 28).
 */
public final class SyncObserver extends ContentObserver {
	static SyncObserver instance;
	final Context context;

	private SyncObserver(Context context) {
		super(MainThread.getHandler());
		this.context = context.getApplicationContext();
	}

	public static synchronized SyncObserver getInstance(Context context) {
		if (instance == null) {
			instance = new SyncObserver(context);
		}
		return instance;
	}

	@Override
	public void onChange(boolean selfChange) {
		Intent intent = new Intent("telecom.mdesk.component.itemcounter.ACTION_UPDATE");
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
