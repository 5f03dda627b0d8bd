package telecom.mdesk.cloud.polling;

import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.http.Data;
import telecom.mdesk.utils.http.Response;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerCmdHandler;
import telecom.mdesk.utils.http.ServerConfig;
import telecom.mdesk.utils.http.data.ServerCmd;

/**
 * Keeps a long poll ("server cmd request") open to the server while an account is signed in, and
 * hands each command the server pushes to the ServerCmdHandler registered under its svrcmd name.
 */
public final class LongPollingController implements Runnable {
	private static final String TAG = "LongPolling";
	/** Pause after a failed poll, and between checks while nobody is signed in. */
	static final long RETRY_MILLIS = 5000;
	static final long IDLE_MILLIS = 1000;

	final Context context;
	final ServerClient client;
	final Map<String, ServerCmdHandler> handlers = new ConcurrentHashMap<String, ServerCmdHandler>();
	volatile Thread thread;
	volatile boolean connected;
	/** The one that polls: starting another one ends the earlier one's loop. */
	static volatile LongPollingController current;

	public LongPollingController(Context context, ServerClient client) {
		this.context = context;
		this.client = client;
	}

	public void register(String svrcmd, ServerCmdHandler handler) {
		handlers.put(svrcmd, handler);
	}

	/**
	 * True while the last poll reached the server.
	 */
	public boolean isConnected() {
		return connected;
	}

	public synchronized void start() {
		current = this;
		if (thread == null) {
			thread = new Thread(this, "long polling");
			thread.setDaemon(true);
			thread.start();
		}
	}

	public synchronized void stop() {
		Thread running = thread;
		thread = null;
		setConnected(false);
		if (running != null) {
			running.interrupt();
		}
	}

	/**
	 * Tells the app's screens (the cloud manager's remote-control window) when the state changes.
	 */
	synchronized void setConnected(boolean now) {
		if (connected != now) {
			connected = now;
			Intent intent = new Intent(now ? "telecom.mdesk.sync.CONNECT_WITH_SERVER" : "telecom.mdesk.sync.DISCONNECT_WITH_SERVER");
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		}
	}

	public boolean isRunning() {
		return thread != null;
	}

	@Override
	public void run() {
		while (thread == Thread.currentThread() && current == this) {
			try {
				if (client.getToken() == null) {
					setConnected(false);
					Thread.sleep(IDLE_MILLIS);
					continue;
				}
				pollOnce();
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				synchronized (this) {
					if (thread == Thread.currentThread()) {
						setConnected(false);
					}
				}
				Logger.warn(TAG, "poll failed", e);
				try {
					Thread.sleep(RETRY_MILLIS);
				} catch (InterruptedException stop) {
					return;
				}
			}
		}
	}

	/**
	 * One poll: waits for the server's answer and dispatches the command it carries, if any.
	 */
	void pollOnce() throws Exception {
		LongPollingRequest request = new LongPollingRequest();
		request.setToken(client.getToken());
		request.setUrl(ServerConfig.getCmdUri(request.getCmd()));
		Response response = client.doRequest3(request, 0, 0);
		synchronized (this) {
			// a poll answered after stop() does not connect again
			if (thread == Thread.currentThread()) {
				setConnected(true);
			}
		}
		Data data = response.getData();
		if (data instanceof ServerCmd) {
			dispatch((ServerCmd) data);
		}
	}

	/**
	 * A command nobody handles is answered with rcd 103 so the server does not wait for it.
	 */
	public void dispatch(ServerCmd cmd) throws Exception {
		ServerCmdHandler handler = cmd.getSvrcmd() == null ? null : handlers.get(cmd.getSvrcmd());
		if (handler == null) {
			Logger.warn(TAG, "no handler for server command " + cmd.getSvrcmd());
			telecom.mdesk.utils.http.ServerRequests.sendCmdReturn(client, cmd, 103, "unknown command");
			return;
		}
		handler.handle(cmd);
	}
}
