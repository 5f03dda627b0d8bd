package telecom.mdesk.backup;

import android.content.Context;

import telecom.mdesk.activities.goldenegg.GoldenEggIntentService;
import telecom.mdesk.sync.CallLogObserver;
import telecom.mdesk.sync.SmsReceiverRegistrar;
import telecom.mdesk.sync.SyncEngine;
import telecom.mdesk.sync.SyncObserver;
import telecom.mdesk.sync.SmsObserver;
import telecom.mdesk.sync.UnreadCountTask;
import telecom.mdesk.utils.AppFlavor;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.NetworkCallback;
import telecom.mdesk.utils.NetworkObserver;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.data.JsonHelper;
import telecom.mdesk.sync.SyncContract;
import telecom.mdesk.utils.http.ServerConfig;

public final class BackupInitializer {

	public static final Object lock = new Object();

	static boolean initialized = false;

	public static void initialize(final Context context) {

		{
			final SyncEngine engine = ServiceLocator.get(SyncEngine.class);
			if (engine != null) {
				engine.attachSession(JsonHelper.getMapper());
			}
			if (engine != null) {
				engine.initialize(context);
			}
		}

		if (!AppFlavor.DesktopCapability.isSmsReceiverDisabled()) {
			SmsReceiverRegistrar.register(context);
		}

		GoldenEggIntentService.init(context);

		//network state observer and notify
		{
			new NetworkObserver(context, new NetworkCallback() {
				@Override
				public void onNetworkConnected() {
					GoldenEggIntentService.onNetworkChanged(context);
				}
			});
		}

		new Thread() {
			public void run() {
				synchronized (lock) {
					try {
						Class.forName(ServerConfig.class.getName());
					} catch (ClassNotFoundException e) {
						Logger.error("RemoteProcessInitializer", "", e);
					}
					{
						final SyncEngine engine = ServiceLocator.get(SyncEngine.class);
						if (engine != null) {
							engine.release(context);
						}
					}
					try {
						context.getContentResolver().registerContentObserver(SyncContract.CONTENT_URI, true,
								SyncObserver.getInstance(context));
					} catch (Throwable e) {
					}
					try {
						context.getContentResolver().registerContentObserver(UnreadCountTask.mmsSmsUri, true,
								SmsObserver.getInstance(context));
					} catch (Throwable e) {
					}
					try {
						context.getContentResolver().registerContentObserver(UnreadCountTask.callLogUri, true,
								CallLogObserver.getInstance(context));
					} catch (Throwable e) {
					}
					initialized = true;
					lock.notifyAll();
				}
			}
		}.start();
	}

	/**
	 * @return true if the initialization has been completed.
	 */
	public static boolean isInitialized() {
		return initialized;
	}

}
