package telecom.mdesk.appwidget.switches.switcher;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.DrawableRes;
import telecom.mdesk.appwidget.AppWidgetHelper;
import telecom.mdesk.appwidget.switches.BaseSwitch;
import telecom.mdesk.appwidget.switches.SwitchesAppWidget;
import telecom.mdesk.utils.Logger;

/**
 * Switch for mobile data; isAvailable offers it only on releases after FROYO.
 */
public class DataSwitch extends BaseSwitch {
	private static final String TAG = DataSwitch.class.getSimpleName();

	/**
	 * On FROYO and older, data counts as on when the telephony data state is connecting (1),
	 * connected (2) or suspended (3). Later releases ask TelephonyManager directly.
	 */
	protected static boolean isMobileDataEnabled(Context context) {
		boolean enabled = false;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			TelephonyManager systemService = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int dataState = systemService.getDataState();
			enabled = (dataState == 2 || dataState == 1 || dataState == 3);
		}
		else {
			enabled = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE))
					.isDataEnabled();
		}
		return enabled;
	}

	/**
	 * Reaches the telephony service through the non-public getITelephony method, then calls
	 * enableDataConnectivity or disableDataConnectivity by name. A missing method surfaces as
	 * NoSuchMethodException.
	 */
	private static void setDataEnabledReflect(boolean state, Context context)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		String svcName = Context.TELEPHONY_SERVICE;
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(svcName);
		Method getITelephony = TelephonyManager.class.getDeclaredMethod(
				"getITelephony");
		getITelephony.setAccessible(true);
		Object ITelephony = getITelephony.invoke(telephonyManager);

		Method setDataEnable;
		if (state) {
			setDataEnable = ITelephony.getClass().getDeclaredMethod(
					"enableDataConnectivity");
		}
		else {
			setDataEnable = ITelephony.getClass().getDeclaredMethod(
					"disableDataConnectivity");
		}
		setDataEnable.setAccessible(true);
		setDataEnable.invoke(ITelephony);
	}

	// Asks the switches widget to redraw itself
	private static void requestWidgetUpdate(Context context) {
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		ComponentName name = new ComponentName(context, SwitchesAppWidget.class);
		AppWidgetHelper.getInstance(context);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetHelper.getWidgetIds(name));
		intent.putExtra("mdesk.appwidget.iscustom", true);
		// The explicit component means only SwitchesAppWidget receives the broadcast, carrying all
		// of its registered ids.
		intent.setComponent(name);
		context.sendBroadcast(intent);
	}

	@Override
	public final void onToggle(Context context) {

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {

			// On FROYO and older, any reflection failure is only logged. The data state then stays
			// as it was, and no widget update is requested.
			try {
				if (false) {
					throw new ClassNotFoundException();
				}
				boolean enabled = isMobileDataEnabled(context);
				setDataEnabledReflect(!enabled, context);
			}
			catch (IllegalArgumentException e) {
				Logger.error(TAG, "", e);
			}
			catch (ClassNotFoundException e) {
				Logger.error(TAG, "", e);
			}
			catch (NoSuchMethodException e) {
				Logger.error(TAG, "", e);
			}
			catch (IllegalAccessException e) {
				Logger.error(TAG, "", e);
			}
			catch (InvocationTargetException e) {
				Logger.error(TAG, "", e);
			}

		}
		else {
			// The hidden ConnectivityManager data switch is gone; TelephonyManager holds it now.
			final TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			final boolean enabled = manager.isDataEnabled();
			if (enabled) {
				manager.setDataEnabled(false);
			}
			else {
				manager.setDataEnabled(true);
			}

			// The redraw runs on the timer thread 2 s later, so the new data state has time to
			// settle before bindView reads it.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					try {
						requestWidgetUpdate(context);
					}
					finally {
						timer.cancel();
					}
				}
			}, 2000);
		}
	}

	@Override
	public final void bindView(Context context, RemoteViews view, int viewId) {
		if (isMobileDataEnabled(context)) {
			view.setImageViewResource(viewId,
					DrawableRes.ic_appwidget_settings_data_on);
		}
		else {
			view.setImageViewResource(viewId,
					DrawableRes.ic_appwidget_settings_data_off);
		}
	}

	@Override
	public final boolean isAvailable() {
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO;
	}

	@Override
	public final String getTitle(Context context) {
		return context.getString(StringResourceIds.switch_gprs);
	}

	@Override
	public Drawable getIcon(Context context) {
		if (isMobileDataEnabled(context)) {
			return context.getResources().getDrawable(
					DrawableRes.ic_appwidget_settings_data_on);
		}
		else {
			return context.getResources().getDrawable(
					DrawableRes.ic_appwidget_settings_data_off);
		}
	}
}
