/*
 * Runs on MediaScanService's handler thread and, for each SCAN message, drains the pending path
 * queue into the scanner. The queue is copied and cleared under its lock, so scanFile can keep
 * adding paths while scans are sent. Afterwards, under the service's lock, a disconnect deferred
 * by release is completed and the thread's looper is quit.
 */
package telecom.mdesk.netfolder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import java.util.ArrayList;

final class ScanHandler extends Handler {

	public ScanHandler(MediaScanService scanService, Looper looper) {
		super(looper);
		this.outer = scanService;
	}

	final MediaScanService outer;

	static final int SCAN = 1;

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case SCAN:
			// If the connection has dropped, the queue is kept for the next SCAN.
			if (outer.connected) {
				ArrayList<Pair<String, String>> list;
				synchronized (outer.pendingScans) {
					list = new ArrayList<Pair<String, String>>(outer.pendingScans);
					outer.pendingScans.clear();
				}
				for (Pair<String, String> pair : list) {
					outer.scanFile(pair.first, pair.second);
				}
				synchronized (outer) {
					if (outer.disconnectPending && outer.looper != null) {
						outer.connected = false;
						outer.disconnectPending = false;
						outer.connection.disconnect();
						// Quitting ends this handler's thread after the current message.
						outer.looper.quit();
						// 让下次扫描重新创建处理线程
						outer.looper = null;
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
