package telecom.mdesk.account;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

/**
 * One tick of the "send code again" countdown: tells the handler the next value (what 1).
 */
final class CountdownTask extends TimerTask {
	final Handler handler;
	final Integer value;

	CountdownTask(Handler handler, Integer value) {
		this.handler = handler;
		this.value = value;
	}

	@Override
	public final void run() {
		Message message = handler.obtainMessage(1, Integer.valueOf(value.intValue() - 1));
		handler.sendMessage(message);
	}
}
