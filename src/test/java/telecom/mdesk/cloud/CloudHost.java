package telecom.mdesk.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;
import com.j256.ormlite.dao.DaoManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowTelephonyManager;

import telecom.mdesk.account.AccountManagerService;
import telecom.mdesk.account.AccountServiceClient;
import telecom.mdesk.cloud.polling.LongPollingController;
import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.lockscreen.KeyguardHelper;
import telecom.mdesk.lockscreen.LockScreenWindow;
import telecom.mdesk.lockscreen.db.WallpaperDatabaseHelper;
import telecom.mdesk.netfolder.CloudFileDatabase;
import telecom.mdesk.netfolder.NetFolderDbHelper;
import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.utils.CrashHandler;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.SmsSender;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.db.DatabaseHelper;
import telecom.mdesk.widgetprovider.app.receiver.V2TickUpdate;

/**
 * What the Android host does for the cloud app in tests: the SIM with its SMS subscription, running
 * the services the app starts or binds, and clearing the process-wide singletons between tests (a
 * test host creates the application once per test in one process). Binding is Robolectric's
 * (robolectric.bindRealServices, set in pom.xml): it creates the declared service and connects it.
 * Started services are recorded by Robolectric and run here, one instance per service shared with
 * the bindings, as a phone runs them.
 */
public final class CloudHost {
	public static final String CARRIER_IMSI = "460030912345678";
	/** The subscription id of the SIM's radio. */
	public static final int SUBSCRIPTION = 1;

	/** Services this host created for a start, by component. */
	static final Map<ComponentName, Service> started = new HashMap<ComponentName, Service>();
	static final Map<ComponentName, Integer> startIds = new HashMap<ComponentName, Integer>();

	public static void insertSim(Application app, String imsi) {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, "android.permission.READ_PRIVILEGED_PHONE_STATE");
		ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE));
		tm.setSimState(TelephonyManager.SIM_STATE_READY);
		tm.setSubscriberId(imsi);
		tm.setDeviceId("861234567890123");
		tm.setSimSerialNumber("89860312345678901234");
		// SmsManager.getDefault() asks the phone's SMS service for the subscription that sends.
		ShadowSubscriptionManager.setDefaultSmsSubscriptionId(SUBSCRIPTION);
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
			final Binder binder = new Binder();

			@Override
			public int getPreferredSmsSubscription() {
				return SubscriptionManager.getDefaultSmsSubscriptionId();
			}

			@Override
			public IBinder asBinder() {
				return binder;
			}
		});
	}

	/**
	 * A test's phone: the server replacement runs for the test, and the host is reset after it.
	 */
	public static final class Phone extends ExternalResource {
		public LocalServer server;
		public Application app;

		@Override
		protected void before() throws Throwable {
			server = new LocalServer().start();
			app = RuntimeEnvironment.getApplication();
		}

		@Override
		protected void after() {
			try {
				reset();
			} catch (Exception e) {
				throw new RuntimeException(e);
			} finally {
				server.stop();
			}
		}
	}

	/**
	 * A phone with this SIM, online: the account service signs in by its IMSI.
	 */
	public static void signIn(Application app, String imsi) throws Exception {
		insertSim(app, imsi);
		connectNetwork(app);
		connectAccountService(app);
		final AccountServiceClient account = AccountServiceClient.getInstance(app);
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return account.isLoggedIn();
			}
		});
	}

	/**
	 * The phone is online: the sticky connectivity broadcast that receivers get when they register.
	 */
	public static void connectNetwork(Application app) {
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * Lets the binding CloudApplication asked for connect: the host creates AccountManagerService.
	 */
	public static AccountManagerService connectAccountService(Application app) throws Exception {
		runServices(app);
		return running(AccountManagerService.class);
	}

	/**
	 * Runs what the main looper holds, then each service start the app asked for since: the host
	 * creates the service once and hands it the intent (onStartCommand). Intents of bindings and of
	 * services this phone does not have are passed over.
	 */
	public static void runServices(Application app) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
			if (info == null || !app.getPackageName().equals(info.serviceInfo.packageName)) {
				continue;
			}
			ComponentName name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
			Object record = boundRecords().get(name);
			if (record != null && ((Map<?, ?>) field(record, "binders")).containsKey(new Intent.FilterComparison(intent))) {
				continue;
			}
			Service service = record != null ? (Service) field(record, "service") : started.get(name);
			if (service == null) {
				service = createService(name);
			}
			Integer id = startIds.get(name);
			startIds.put(name, id = id == null ? 1 : id + 1);
			service.onStartCommand(intent, 0, id);
		}
	}

	/** The instance of a service the host runs, or null. */
	public static <T extends Service> T running(Class<T> type) throws Exception {
		for (Service service : services()) {
			if (type.isInstance(service)) {
				return type.cast(service);
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static Service createService(ComponentName name) throws Exception {
		Class<? extends Service> type = (Class<? extends Service>) Class.forName(name.getClassName());
		Service service = Robolectric.buildService(type, new Intent().setComponent(name)).create().get();
		started.put(name, service);
		// a later binding reaches this same instance
		Class<?> recordType = Class.forName("org.robolectric.shadows.RealBoundServices$ServiceRecord");
		Constructor<?> make = recordType.getDeclaredConstructor(ComponentName.class);
		make.setAccessible(true);
		Object record = make.newInstance(name);
		Field serviceField = recordType.getDeclaredField("service");
		serviceField.setAccessible(true);
		serviceField.set(record, service);
		((Map<ComponentName, Object>) boundRecords()).put(name, record);
		return service;
	}

	/** The services Robolectric created for bindings, by component. */
	static Map<?, ?> boundRecords() throws Exception {
		Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
		return (Map<?, ?>) field(field(instrumentation, "realBoundServices"), "records");
	}

	static List<Service> services() throws Exception {
		Map<Service, Boolean> all = new IdentityHashMap<Service, Boolean>();
		for (Service service : started.values()) {
			all.put(service, true);
		}
		if (ShadowInstrumentation.getInstrumentation() != null) {
			for (Object record : boundRecords().values()) {
				Service service = (Service) field(record, "service");
				if (service != null) {
					all.put(service, true);
				}
			}
		}
		return new ArrayList<Service>(all.keySet());
	}

	static Object field(Object owner, String name) throws Exception {
		Class<?> type = owner.getClass();
		while (true) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
				if (type == null) {
					throw e;
				}
			}
		}
	}

	public static void reset() throws Exception {
		// the phone stops the app's services with its process
		for (Service service : services()) {
			service.onDestroy();
		}
		started.clear();
		startIds.clear();
		LongPollingController polling = ServiceLocator.get(LongPollingController.class);
		if (polling != null) {
			polling.stop();
		}
		clearStatic(AccountServiceClient.class, "instance");
		clearStatic(AppPrefs2.class, "prefs");
		// the lock screen's window, keyguard and wallpaper database keep the application they met first
		clearStatic(LockScreenWindow.class, "instance");
		clearStatic(KeyguardHelper.class, "instance");
		clearStatic(WallpaperDatabaseHelper.class, "instance");
		resetHolders();
		resetSmsSender();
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

	/**
	 * The drive's and the store's databases go with the process; the store's preferences, read once
	 * by its class as a process starts, are those of the application running then.
	 */
	static void resetHolders() throws Exception {
		NetFolderDbHelper drive = (NetFolderDbHelper) clearStatic(CloudFileDatabase.class, "helper");
		if (drive != null) {
			drive.close();
		}
		clearStatic(CloudFileDatabase.class, "sqliteDatabase");
		setStatic(CloudFileDatabase.class, "openCount", 0);
		DaoManager.clearCache();
		clearStatic(DatabaseHelper.class, "instance");
		clearStatic(V2TickUpdate.class, "instance");
		setStatic(PrefsStore.class, "prefs", Proxy.newProxyInstance(SharedPreferences.class.getClassLoader(),
				new Class<?>[] { SharedPreferences.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						try {
							return method.invoke(RuntimeEnvironment.getApplication()
									.getSharedPreferences("telecom_botique_default", Context.MODE_PRIVATE), args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}
				}));
	}

	/**
	 * The app's SMS sender goes with the process: once its send timer has run, its instance (with
	 * the receiver it registered) and its counters start afresh.
	 */
	static void resetSmsSender() throws Exception {
		Field task = SmsSender.class.getDeclaredField("sendTask");
		task.setAccessible(true);
		long end = System.currentTimeMillis() + 3000;
		while (Boolean.TRUE.equals(field(task.get(null), "scheduled")) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		clearStatic(SmsSender.class, "instance");
		for (String counter : new String[] { "sessionCounter", "messageCounter" }) {
			Field field = SmsSender.class.getDeclaredField(counter);
			field.setAccessible(true);
			field.setInt(null, 0);
		}
	}

	static Object clearStatic(Class<?> owner, String name) throws Exception {
		return setStatic(owner, name, null);
	}

	/** Sets a static field, and gives what it held. */
	static Object setStatic(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		Object was = field.get(null);
		field.set(null, value);
		return was;
	}

	/**
	 * Runs the main looper and the services started until condition holds (at most 10 s).
	 */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			runServices(RuntimeEnvironment.getApplication());
			Thread.sleep(20);
		}
	}
}
