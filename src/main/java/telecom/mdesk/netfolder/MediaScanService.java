/*
 * Feeds file paths to Android's media scanner through one process-wide connection. scanFile passes
 * a path straight to the scanner when connected; otherwise it queues the path and connects. When
 * the connection comes up, startProcessing posts a SCAN message to a lazily created handler
 * thread, where ScanHandler drains the queue. acquire and release count users: the last release
 * disconnects at once if nothing is queued, or else marks a pending disconnect that ScanHandler
 * carries out after draining.
 */
package telecom.mdesk.netfolder;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;

/**
 * 借助媒体扫描服务将文件加入媒体库
 * 
 * 
 */
public final class MediaScanService implements MediaScannerConnection.MediaScannerConnectionClient {

	MediaScannerConnection connection;
	/**
	 * Guarded by its own monitor rather than the service's, since scanFile and ScanHandler touch
	 * it without holding the service lock.
	 */
	ArrayList<Pair<String, String>> pendingScans = new ArrayList<Pair<String, String>>();
	volatile boolean connected;
	volatile boolean disconnectPending;
	private int referenceCount;
	Looper looper;
	private Handler handler;

	private static MediaScanService instance;
	private static final Object lock = new Object();

	private MediaScanService(Context context) {
		connection = new MediaScannerConnection(context, this);
	}

	public static MediaScanService getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				// Keeping the application context keeps the singleton from tying itself to one
				// activity.
				instance = new MediaScanService(context.getApplicationContext());
			}
			return instance;
		}
	}

	private synchronized void startProcessing() {
		int size;
		synchronized (pendingScans) {
			size = pendingScans.size();
		}
		if (size > 0) {
			if (looper == null) {
				HandlerThread thread = new HandlerThread("");
				thread.start();
				looper = thread.getLooper();
				handler = new ScanHandler(this, looper);
			}
			// Only one SCAN message is queued at a time; a single run drains everything pending.
			if (!handler.hasMessages(ScanHandler.SCAN)) {
				handler.sendEmptyMessage(ScanHandler.SCAN);
			}
		}
	}

	public final synchronized void acquire() {
		if (!connected) {
			connection.connect();
		}
		disconnectPending = false;
		referenceCount++;
	}

	public final void scanFile(String path, String mimetype) {
		if (connected) {
			connection.scanFile(path, mimetype);
		} else {
			synchronized (pendingScans) {
				pendingScans.add(new Pair<String, String>(path, mimetype));
			}
			connection.connect();
		}
	}

	public final synchronized void release() {
		referenceCount--;
		// Clamped at zero, so an unmatched release cannot push the count below zero for later
		// acquires.
		if (referenceCount <= 0) {
			referenceCount = 0;
			synchronized (pendingScans) {
				if (pendingScans.size() == 0) {
					connected = false;
					connection.disconnect();
					if (looper != null) {
						looper.quit();
						looper = null;
					}
					handler = null;
				} else {
					disconnectPending = true;
					startProcessing();
				}
			}
		}
	}

	@Override
	public final void onMediaScannerConnected() {
		// connected is set before processing, so ScanHandler's connected check passes.
		connected = true;
		startProcessing();
	}

	@Override
	public final void onScanCompleted(String path, Uri uri) {
	}
}
