/*
 * Hands out an AccountServiceImpl as the bound interface and, while the service exists, listens
 * for screen-on and connectivity broadcasts so it can ask that binder to schedule a login check.
 * The check is requested only when the network is connected and the screen is on at the moment a
 * broadcast arrives. Static helpers send account loaded, logout and login broadcasts limited to
 * this app's package, and check device id and IMSI strings.
 */
package telecom.mdesk.account;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import telecom.mdesk.utils.PhoneUtils;

public class AccountManagerService extends Service {
	AccountServiceImpl binder;
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The binder is built before the receiver is registered, so onReceive and onBind always
		// see a non-null binder.
		binder = new AccountServiceImpl(this);
		
		// receive network state change and screen on
		IntentFilter networkChangeFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		networkChangeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(networkReceiver, networkChangeFilter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// unregisterReceiver throws when the receiver is not registered; any failure here is
		// ignored so onDestroy still completes.
		try {unregisterReceiver(networkReceiver);}
		catch (Throwable e) {}
	}
	
	BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both conditions are checked on every broadcast: a connectivity change while the
			// screen is off, or a screen-on with no network, does nothing.
			if (PhoneUtils.isNetworkConnected(context) && PhoneUtils.isScreenOn2(context)) {
				binder.scheduleLoginCheck();
			}
		}
	};

	public final static String ACTION_ACCOUNT_LOADED = "telecom.mdesk.account.ACTION_ACCOUNT_LOADED";
	public final static String ACTION_ACCOUNT_LOGOUT = "telecom.mdesk.account.ACTION_ACCOUNT_LOGOUT";
	public final static String ACTION_ACCOUNT_LOGIN  = "telecom.mdesk.account.ACTION_ACCOUNT_LOGIN";
	public final static String EXTRA_ACCOUNT_CHANGED = "telecom.mdesk.account.EXTRA_ACCOUNT_CHANGED";

	// a device id is valid when it consists of 15 digits
	static boolean isValidDeviceId(String deviceId) {
		// A null id returns false instead of throwing; a 14-character string or one containing a
		// letter also fails.
		return deviceId != null && deviceId.length() == 15 && android.text.TextUtils.isDigitsOnly(deviceId);
	}

	// the carrier's IMSIs start with 46003, 46005, 46011 or 46012
	static boolean isTelecomImsi(String imsi) {
		return PhoneUtils.isKnownOperatorPrefix(imsi);
	}

	public static void broadcastAccountLoaded(Context context) {
		Intent intent = new Intent(ACTION_ACCOUNT_LOADED);
		// setPackage limits delivery to receivers inside this app.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	public static void broadcastAccountLogout(Context context) {
		Intent intent = new Intent(ACTION_ACCOUNT_LOGOUT);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	public static void broadcastAccountLogin(Context context, boolean accountChanged) {
		Intent intent = new Intent(ACTION_ACCOUNT_LOGIN);
		intent.setPackage(context.getPackageName());
		// Receivers read this boolean under EXTRA_ACCOUNT_CHANGED to tell a new account from a
		// repeat login.
		intent.putExtra(EXTRA_ACCOUNT_CHANGED, accountChanged);
		context.sendBroadcast(intent);
	}
}
