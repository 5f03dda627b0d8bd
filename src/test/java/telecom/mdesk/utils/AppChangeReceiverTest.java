package telecom.mdesk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = UtilsTestApp.class)
public class AppChangeReceiverTest {
	private final List<String> added = new ArrayList<String>();
	private final ActionHandler listener = new ActionHandler() {
		@Override
		public void onPackageEvent(Context context, String packageName) {
			added.add(packageName);
		}
	};

	@After
	public void removeListener() {
		AppListenerRegistry.removeListener(listener);
	}

	private static void broadcast(String action, String pkg) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.fromParts("package", pkg, null)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theReceiverIsDeclaredInTheManifest() {
		boolean found = false;
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			found |= w.broadcastReceiver instanceof AppChangeReceiver && w.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED);
		}
		assertTrue(found);
	}

	@Test
	public void anAddedPackageReachesTheRegisteredListenersOnly() {
		AppListenerRegistry.addListener(listener);
		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.game");
		broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.old");
		broadcast(Intent.ACTION_PACKAGE_REPLACED, "com.example.game");
		assertEquals(1, added.size());
		assertEquals("com.example.game", added.get(0));

		AppListenerRegistry.removeListener(listener);
		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.other");
		assertEquals(1, added.size());
	}
}
