package telecom.mdesk.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.account.AccountServiceClient;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.PhoneUtils;
import telecom.mdesk.utils.ServiceLocator;

/**
 * The command service. A caller starts it with a numbered command in "extras.cmd" (or one of the
 * push message actions) and its parameters as extras; SyncEngine runs the command off the main
 * thread. When the intent carries a Messenger ("extra.messenger", see buildCallbackIntent), the
 * reply is sent to it as a Message whose what is the command and whose data holds the request's
 * extras, the results, "callback.code" (0 means done) and "callback.description" (the error).
 * "extra.prior" 2 and above run at once on their own thread; others run one after another, and so
 * does every command with a reply, so that replies come in the order sent (a get-safe-info, 55,
 * sent after a set-safe-pass, 52, reads the pattern it stored).
 */
public class SyncronizeService extends HighPriorityService {
	private static final String TAG = "SyncronizeService";

	public static final int CMD_UPDATE_ITEM_COUNTERS = 28;
	public static final int CMD_SHOW_MOBILE_LOCK = 29;
	public static final int CMD_GET_SAFE_PASS = 51;
	public static final int CMD_SET_SAFE_PASS = 52;
	public static final int REQUEST_CONNECT_SERVICE = 53;
	public static final int CMD_SET_SAFE_PHONE = 54;
	public static final int CMD_GET_SAFE_THINGS = 55;
	public static final int CMD_CHECK_IMSI = 56;
	public static final int CMD_IMSI_CHANGE_ACCEPTED = 57;
	public static final int REQUEST_DISCONNECT_SERVICE = 58;
	public static final int CMD_SHARE_REPORT = 59;
	public static final int CMD_APP_DOWNLOADED = 62;
	public static final int CMD_GET_HOT_WORDS = 63;
	public static final int CMD_GET_SEARCH_WORDS = 64;

	public static final String ACTION_ADD_PUSHMESSAGES = "telecom.mdesk.sync.ACTION_ADD_PUSHMESSAGES";
	public static final String ACTION_UPDATE_PUSHMESSAGES = "telecom.mdesk.sync.ACTION_UPDATE_PUSHMESSAGES";
	public static final String EXTRA_PUSH_MESSAGES = "telecom.mdesk.sync.EXTRA_PUSH_MESSAGES";

	public static final String EXTRA_CMD = "extras.cmd";
	public static final String EXTRA_PRIOR = "extra.prior";
	public static final String EXTRA_TIMEOUT = "extra.timeout";
	public static final String EXTRA_MESSENGER = "extra.messenger";
	public static final String CALLBACK_CODE = "callback.code";
	public static final String CALLBACK_DESCRIPTION = "callback.description";

	ExecutorService queue;
	ExecutorService urgent;
	final AtomicInteger running = new AtomicInteger();
	volatile int lastStartId;

	/**
	 * An intent for command cmd whose reply nobody waits for.
	 */
	public static Intent buildCommandIntent(Context context, int cmd, int prior, long timeout) {
		Intent intent = new Intent(context, SyncronizeService.class);
		intent.putExtra(EXTRA_CMD, cmd);
		intent.putExtra(EXTRA_PRIOR, prior);
		intent.putExtra(EXTRA_TIMEOUT, timeout);
		return intent;
	}

	/**
	 * An intent for command cmd whose reply goes to handler (no reply when it is null).
	 */
	public static Intent buildCallbackIntent(Context context, Handler handler, int cmd, int prior, long timeout) {
		Intent intent = buildCommandIntent(context, cmd, prior, timeout);
		if (handler != null) {
			intent.putExtra(EXTRA_MESSENGER, new Messenger(handler));
		}
		return intent;
	}

	public static boolean hasNetwork(Context context) {
		return PhoneUtils.isNetworkConnected(context);
	}

	/**
	 * True when an account is signed in; false also while the account service is not bound.
	 */
	public static boolean isUserSet(Context context) {
		try {
			return AccountServiceClient.getInstance(context).isLoggedIn();
		} catch (RemoteException e) {
			return false;
		}
	}

	public static boolean isSyncEnabled(Context context) {
		return isUserSet(context);
	}

	/**
	 * Network and a signed-in account; otherwise false with the reason appended to error.
	 */
	public static boolean checkReady(Context context, StringBuilder error) {
		if (!hasNetwork(context)) {
			error.append(context.getString(StringResourceIds.no_network_connection));
			return false;
		}
		if (!isUserSet(context)) {
			error.append(context.getString(StringResourceIds.user_not_setted));
			return false;
		}
		return true;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		queue = Executors.newSingleThreadExecutor();
		urgent = Executors.newCachedThreadPool();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		queue.shutdown();
		urgent.shutdown();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		running.incrementAndGet();
		lastStartId = startId;
		ExecutorService executor = intent.getIntExtra(EXTRA_PRIOR, 0) >= 2
				&& !intent.hasExtra(EXTRA_MESSENGER) ? urgent : queue;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					process(intent);
				} finally {
					int id = lastStartId;
					if (running.decrementAndGet() == 0) {
						stopSelf(id);
					}
				}
			}
		});
		return START_NOT_STICKY;
	}

	void process(Intent intent) {
		int cmd = intent.getIntExtra(EXTRA_CMD, -1);
		Bundle reply = new Bundle();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			reply.putAll(extras);
			reply.remove(EXTRA_MESSENGER);
		}
		int code = 0;
		String description = null;
		try {
			SyncEngine engine = ServiceLocator.get(SyncEngine.class);
			if (engine == null) {
				throw new IllegalStateException("no sync engine registered");
			}
			engine.execute(this, cmd, intent, reply);
		} catch (Exception e) {
			Logger.warn(TAG, "command " + cmd + " " + intent.getAction() + " failed", e);
			code = -1;
			description = e.getMessage();
		}
		reply.putInt(CALLBACK_CODE, code);
		reply.putString(CALLBACK_DESCRIPTION, description);
		Messenger messenger = intent.getParcelableExtra(EXTRA_MESSENGER);
		if (messenger != null) {
			Message message = Message.obtain(null, cmd);
			message.setData(reply);
			try {
				messenger.send(message);
			} catch (RemoteException e) {
				Logger.warn(TAG, "reply to command " + cmd + " lost", e);
			}
		}
	}
}
