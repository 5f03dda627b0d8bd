/*
 * Short-lived screen that forwards to CloudManagerActivity. On start it posts message 1, carrying
 * itself, to a static handler shared by all instances; a touch release or back press removes that
 * message and launches at once. scheduleLaunch posts message 2 with a context and an optional
 * wrapped intent to the same handler.
 */
package telecom.mdesk.backup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import telecom.mdesk.cloudmanager.CloudManagerActivity;

public class TelecomTabActivity2 extends Activity {
	static Handler handler = new ActivityMessageHandler();
	
	final void finishAndLaunch() {
		// Message 1 is removed first so the handler does not act on this activity after it has
		// finished.
		handler.removeMessages(1);
		launchCloudManager(this, getIntent());
		finish();
	}
	
	public static void launchCloudManager(Context context, Intent i) {
		if (i == null) {
			i = new Intent();
		}
		
		String name = i.getComponent() != null ? i.getComponent().getClassName() : null;
		Log.i("msg", "name:" + name);
		
		if ("telecom.mdesk.TelecomTabActivityForShare2".equals(name) || 
				"telecom.mdesk.TelecomTabActivityForShare".equals(name) ||
				"telecom.mdesk.cloud.TelecomTabActivityForShare2".equals(name) ||
				"telecom.mdesk.cloud.TelecomTabActivityForShare".equals(name)) {
			// Intents that arrived through one of these four share components are marked with
			// share2 so the target can tell them apart.
			i.putExtra("share2", true);
		}
		
		// setFlags replaces any earlier flags; NEW_TASK lets a context that is not an activity
		// start the screen.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setClass(context, CloudManagerActivity.class);
		context.startActivity(i);
	}
	
	public static void scheduleLaunch(Context context, Intent i) {
		Message m = new Message();
		m.what = 2;
		m.obj = context;
		if (i != null) {
			Bundle b = new Bundle();
			b.putParcelable("intent", i);
			m.setData(b);
		}
		handler.sendMessageDelayed(m, 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			finishAndLaunch();
			return true;
		}
		
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishAndLaunch();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Message m = new Message();
		m.what = 1;
		m.obj = this;
		handler.sendMessageDelayed(m, 0);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping cancels the pending message 1 so it is not handled for an activity that is no
		// longer visible.
		handler.removeMessages(1);
	}
}
