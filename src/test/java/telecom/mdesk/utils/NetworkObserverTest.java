package telecom.mdesk.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = UtilsTestApp.class)
public class NetworkObserverTest {
	private int calls;

	private static void connectivity(boolean connected) {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setActiveNetworkInfo(info);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theCallbackRunsOnEachChangeThatLeavesThePhoneConnected() {
		NetworkObserver observer = new NetworkObserver(RuntimeEnvironment.getApplication(), new NetworkCallback() {
			@Override
			public void onNetworkConnected() {
				calls++;
			}
		});
		connectivity(true);
		assertEquals(1, calls);
		connectivity(false);
		assertEquals(1, calls);
		connectivity(true);
		assertEquals(2, calls);

		observer.unregister();
		observer.unregister();
		connectivity(true);
		assertEquals(2, calls);
	}
}
