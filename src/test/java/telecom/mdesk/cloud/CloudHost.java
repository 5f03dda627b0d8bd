package telecom.mdesk.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTelephonyManager;

import telecom.mdesk.account.AccountManagerService;
import telecom.mdesk.account.AccountServiceClient;
import telecom.mdesk.cloud.polling.LongPollingController;
import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.utils.CrashHandler;
import telecom.mdesk.utils.ServiceLocator;

/**
 * What the Android host does for the cloud app in tests: the SIM, binding the account service
 * that CloudApplication asks for, and clearing the process-wide singletons between tests (a test
 * host creates the application once per test in one process).
 */
public final class CloudHost {
	public static final String CARRIER_IMSI = "460030912345678";

	public static void insertSim(Application app, String imsi) {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, "android.permission.READ_PRIVILEGED_PHONE_STATE");
		ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE));
		tm.setSimState(TelephonyManager.SIM_STATE_READY);
		tm.setSubscriberId(imsi);
		tm.setDeviceId("861234567890123");
		tm.setSimSerialNumber("89860312345678901234");
	}

	/**
	 * Creates AccountManagerService and connects it to the connection CloudApplication bound with.
	 */
	public static AccountManagerService connectAccountService(Application app) {
		Intent intent = new Intent().setClassName(app.getPackageName(), AccountManagerService.class.getName());
		AccountManagerService service = Robolectric.buildService(AccountManagerService.class, intent).create().get();
		IBinder binder = service.onBind(intent);
		AccountServiceClient.getInstance(app).connection
				.onServiceConnected(new ComponentName(app, AccountManagerService.class), binder);
		return service;
	}

	public static void reset() throws Exception {
		LongPollingController polling = ServiceLocator.get(LongPollingController.class);
		if (polling != null) {
			polling.stop();
		}
		clearStatic(AccountServiceClient.class, "instance");
		clearStatic(AppPrefs2.class, "prefs");
		// the crash handler CloudApplication installed goes, and the one it replaced comes back
		Field crashHandler = CrashHandler.class.getDeclaredField("instance");
		crashHandler.setAccessible(true);
		Object installed = crashHandler.get(null);
		if (installed != null) {
			Field previous = CrashHandler.class.getDeclaredField("defaultHandler");
			previous.setAccessible(true);
			Thread.setDefaultUncaughtExceptionHandler((Thread.UncaughtExceptionHandler) previous.get(installed));
			crashHandler.set(null, null);
		}
	}

	static void clearStatic(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/**
	 * Runs the main looper until condition holds (at most 10 s).
	 */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
