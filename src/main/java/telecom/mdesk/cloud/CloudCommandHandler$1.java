package telecom.mdesk.cloud;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import telecom.mdesk.utils.ProgressListener;

/**
 * Forwards each progress call to the Messenger as a message with what 99, carrying arg1 and arg2.
 */
final class CloudCommandHandler$1 implements ProgressListener {
	CloudCommandHandler$1(CloudCommandHandler cch, Messenger m_) {
		this.handler = cch;
		this.m_ = m_;
	}

	final CloudCommandHandler handler;
	final Messenger m_;

	@Override
	public final void onProgress(int arg1, Integer arg2) {
		Message m = new Message();
		m.what = 99;
		m.arg1 = arg1;
		// Unboxing a null arg2 throws NullPointerException.
		m.arg2 = arg2;

		try {
			m_.send(m);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
