package telecom.mdesk.floatwidget.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * The service's binder. The service runs in the app's own process, so a client gets this very
 * object back from asInterface.
 */
public abstract class FloatWidgetServiceStub extends Binder implements FloatWidgetBinder {
	public static FloatWidgetBinder asInterface(IBinder binder) {
		if (binder instanceof FloatWidgetBinder) {
			return (FloatWidgetBinder) binder;
		}
		return null;
	}
}
