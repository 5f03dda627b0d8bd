package telecom.mdesk.appwidget.switches.switcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.TimerTask;

/**
 * Runs on the timer thread 3 s after a GPS toggle request.
 */
final class GpsRestoreTask extends TimerTask {
	final int gpsStateBefore;
	final Context context;
	private final GpsSwitch switchRef;
	private final GpsSwitch target;

	// If the broadcast did not change the GPS state, open the location settings instead
	@Override
	public final void run() {
		if (gpsStateBefore == GpsSwitch.getGpsState(context)) {

			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			}
			catch (ActivityNotFoundException e) {
				// Falls back to the general settings screen; a failure there is ignored.
				intent.setAction(Settings.ACTION_SETTINGS);
				try {
					context.startActivity(intent);
				}
				catch (Exception e2) {
				}
			}
		}
		// Cleared in every case so the switch accepts taps again.
		target.busy = false;
	}

	GpsRestoreTask(GpsSwitch switchRef, int gpsStateBefore, Context context,
			GpsSwitch target) {
		this.switchRef = switchRef;
		this.gpsStateBefore = gpsStateBefore;
		this.context = context;
		this.target = target;
	}
}
