/*
 * A Runnable that, when run, takes the activity and the tencent object from its QQPlatform. It
 * builds an a_2 from the activity and tencent.a.a(), then calls a on it with the activity, the
 * stored extras and a listener that ignores every callback.
 */
package telecom.mdesk.sharing;

import android.app.Activity;
import android.os.Bundle;

public final class QQLoginTask implements Runnable {
	final QQPlatform platform;
	final Bundle extras;
	public QQLoginTask(QQPlatform platform, Bundle extras) {
		this.platform = platform;
		this.extras = extras;
	}
	
	@Override
	public final void run() {
		com.tencent.tauth.c_2 tencent = platform.tencent;
		Activity activity = platform.activity;
		Bundle extras = this.extras;

		QQEmptyListener listener = new QQEmptyListener(this);
		
		com.tencent.connect.c.a_2 fix = new com.tencent.connect.c.a_2(activity, tencent.a.a());
		fix.a(activity, extras, listener);
	}
}
