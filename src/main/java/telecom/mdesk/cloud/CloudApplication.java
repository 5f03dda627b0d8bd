/*
 * Sets up the process when the application starts: loads the flavor's desktop capabilities,
 * registers shared services and per-type factories with ServiceLocator, and picks the statistics
 * channel and key from that flavor. It wires screen-on and screen-off broadcasts to the phone lock
 * activity and to LockScreenService, optionally enables the crash handler and prepares backup. It
 * then registers the user info provider, starts the SDK and binds the account manager service,
 * which onTerminate unbinds through the same connection.
 */
package telecom.mdesk.cloud;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;

import com.baidu.mobstat.StatService;

import sdk.core.SdkStarter;
import sdk.core.user.UserInfoProvider;
import sdk.core.user.UserInfoRegistry;
import telecom.mdesk.widgetprovider.app.BoutiqueApplication;
import telecom.mdesk.widgetprovider.app.receiver.V2TickUpdate;
import telecom.mdesk.backup.AppDataHolder;
import telecom.mdesk.backup.BackupAppSelector;
import telecom.mdesk.backup.BackupInitializer;
import telecom.mdesk.sync.SyncEngine;
import telecom.mdesk.account.AccountServiceClient;
import telecom.mdesk.cloud.polling.SetMobilePasswordHandler;
import telecom.mdesk.lockscreen.LockScreenService;
import telecom.mdesk.utils.AppPrefs;
import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.utils.CrashHandler;
import telecom.mdesk.utils.AppFlavor;
import telecom.mdesk.utils.ObjectFactory;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.TaskRegistry;
import telecom.mdesk.utils.data.MmsDAO;
import telecom.mdesk.utils.data.InstalledAppStore;
import telecom.mdesk.utils.data.CallLogStore;
import telecom.mdesk.utils.data.ContactRepository;
import telecom.mdesk.utils.data.SmsProviderStore;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.theme.SystemResourceProvider;
import telecom.mdesk.theme.ThemeResourceProvider;

public class CloudApplication extends Application {
	/**
	 * Registered for screen-on in onCreate; while a password is stored, each screen-on opens the
	 * lock activity.
	 */
	private ScreenOnReiceiver screenOnReceiver = new ScreenOnReiceiver();

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Loaded before onCreate runs, and onCreate reads the channel and stat key choices from
		// it.
		AppFlavor.DesktopCapability.load(this);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// the app store's hold on the process, and its daily check for upgrades
		BoutiqueApplication.init(this);
		V2TickUpdate.register(this);

		// register replaces an earlier binding: a test host creates the application once per test
		// in one process.
		ServiceLocator.register(Context.class, this);
		ServiceLocator.register(TaskRegistry.class, new TaskRegistry(this));
		ServiceLocator.register(ServerClient.class, new ServerClient(this));

		// One app selection, resolved under both of its names.
		AppDataHolder appData = new AppDataHolder();
		// Both types resolve to the same object, so a selection made through one name is seen
		// through the other.
		ServiceLocator.register(BackupAppSelector.class, appData);
		ServiceLocator.register(AppDataHolder.class, appData);
		ServiceLocator.register(SyncEngine.class, new CloudCommandHandler(this));
		// The raw Class cast lets an ObjectFactory be registered as the value for this type; each
		// factory builds its store on the application object.
		ServiceLocator.register((Class) InstalledAppStore.class, new ObjectFactory() {
			@Override
			public Object create() {
				return new InstalledAppStore(CloudApplication.this);
			}
		});
		ServiceLocator.register((Class) SmsProviderStore.class, new ObjectFactory() {
			@Override
			public Object create() {
				return new SmsProviderStore(CloudApplication.this);
			}
		});
		ServiceLocator.register((Class) ContactRepository.class, new ObjectFactory() {
			@Override
			public Object create() {
				return new ContactRepository(CloudApplication.this);
			}
		});
		ServiceLocator.register((Class) CallLogStore.class, new ObjectFactory() {
			@Override
			public Object create() {
				return new CallLogStore(CloudApplication.this);
			}
		});
		ServiceLocator.register((Class) MmsDAO.class, new ObjectFactory() {
			@Override
			public Object create() {
				return new MmsDAO(CloudApplication.this);
			}
		});
		ServiceLocator.register(ThemeResourceProvider.class, new SystemResourceProvider());

		// The channel name is the word channel followed by the flavor's channel value.
		StatService.setAppChannel(this, "channel"+AppFlavor.DesktopCapability.getChannel(), true);
		// The flags are tried in order and at most one key is set; with none of them true, no key
		// is set here.
		if (AppFlavor.DesktopCapability.usesFirstStatKey()) {
			StatService.setAppKey("YOUR_STAT_APP_KEY_1");
		} else if (AppFlavor.DesktopCapability.usesSecondStatKey()) {
			StatService.setAppKey("YOUR_STAT_APP_KEY_2");
		} else if (AppFlavor.DesktopCapability.usesThirdStatKey()) {
			StatService.setAppKey("YOUR_STAT_APP_KEY_3");
		}

		// An advert report upload flagged by a process that was killed is not running any more.
		AppPrefs2.setAdvertReportThemestyleUploading(this, false);

		registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
		// Checked once at startup, so a stored password shows the lock right after the process
		// starts, not only at the next screen-on.
		ScreenOnReiceiver.startLockIfPasswordSet(AppPrefs.getSsad(this), this);
		// The wallpaper lock screen takes screen off and on as start actions of its service, which
		// starts now to fetch its wallpapers.
		startService(new Intent(this, LockScreenService.class));
		IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		// Forwards screen-off and screen-on to LockScreenService as the action of a start intent;
		// screen-on also reaches screenOnReceiver.
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				context.startService(new Intent(context, LockScreenService.class).setAction(intent.getAction()));
			}
		}, screenFilter);
		// getIdentifier gives 0 when the package has no bool named enableCrashHandler; the crash
		// handler then stays enabled, otherwise that resource decides.
		int crashhandler_id = getResources().getIdentifier("enableCrashHandler", "bool", getPackageName());
		boolean enableCrashHandler = true;
		if (crashhandler_id != 0) {
			enableCrashHandler = getResources().getBoolean(crashhandler_id);
		}
		if (enableCrashHandler) {
			CrashHandler.getInstance(getApplicationContext());
		}
		
		BackupInitializer.initialize(this);
		
		// getMdn asks the account service and returns null when the remote call throws
		// RemoteException.
		UserInfoRegistry.setProvider(new UserInfoProvider() {
			@Override
			public String getClientCode() {
				return "19";
			}
			
			@Override
			public String getMdn() {
				try {
					return AccountServiceClient.getInstance(getApplicationContext())
							.getMdn();
				} catch (RemoteException e) {
				}
				return null;
			}
		});
		
		// Started only after the user info provider above is set.
		SdkStarter.instance.start();
		
		// bind the account manager service
		AccountServiceClient accountClient = AccountServiceClient.getInstance(this);
		Intent accountIntent = new Intent();
		// Names the service class inside this package and binds with BIND_AUTO_CREATE, so the
		// service is created if it is not running; the client's own context and connection are
		// used so onTerminate unbinds the same binding.
		accountIntent.setClassName(accountClient.context.getPackageName(), "telecom.mdesk.account.AccountManagerService");
		accountClient.context.bindService(accountIntent, accountClient.connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		AccountServiceClient accountClient = AccountServiceClient.getInstance(this);
		accountClient.context.unbindService(accountClient.connection);
	}
	
	static {
	
		new Runnable() {
			
			@Override
			public void run() {
				try {
					Class.forName("telecom.mdesk.provider.ProviderHelper");
				} catch (Throwable e) {
				}
				
			}
		};
	}

	/**
	 * Opens the phone lock activity whenever a lock password is stored; a null from
	 * AppPrefs.getSsad means no lock.
	 */
	public static class ScreenOnReiceiver extends BroadcastReceiver {
		private static void startLockScreen(Context context) {
			Intent intent = new Intent(context, SetMobilePasswordHandler.MobileLockActivity.class);
			// NEW_TASK is needed to start an activity from a context that is not an activity;
			// SINGLE_TOP with CLEAR_TOP brings back a running lock activity instead of stacking a
			// new one on each screen-on.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	
		public static void startLockIfPasswordSet(String password, Context context) {
			if(password != null) {
				startLockScreen(context);
			}
		}
	
		@Override
		public void onReceive(Context context, Intent intent) {
			String password = AppPrefs.getSsad(context);
			if(password != null) {
				startLockScreen(context);
			}
		}
	
	}
}
