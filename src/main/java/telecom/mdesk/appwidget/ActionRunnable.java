/*
 * Carries out a widget update request delivered by broadcast, on the thread that
 * WidgetActionReceiver starts. The intent's action type picks the target: 1 updates the listed
 * widget ids, and 2 updates every widget of a provider component. Any other value, including the
 * default 0 for a missing extra, does nothing.
 */
package telecom.mdesk.appwidget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

final class ActionRunnable implements Runnable {

	final Intent intent;
	final Context context;
	final WidgetActionReceiver receiver;

	ActionRunnable(WidgetActionReceiver receiver, Intent intent, Context context) {
		this.receiver = receiver;
		this.intent = intent;
		this.context = context;
	}

	@Override
	public final void run() {
		int action = intent.getIntExtra("extra.action.type", 0);
		int callingUid = intent.getIntExtra(
				"telecom.mdesk.extra.widget.callinguid", 0);
		switch (action) {
		case 1: {
			// getInstance is needed before update because it sets the static registry that the
			// static update methods read.
			AppWidgetHelper helper = AppWidgetHelper.getInstance(context);
			int[] ids = intent.getIntArrayExtra("extra.ids");
			RemoteViews remoteViews = intent
					.getParcelableExtra("extra.remoteview");
			helper.update(ids, remoteViews, callingUid);
		}
			break;
		case 2: {
			AppWidgetHelper helper = AppWidgetHelper.getInstance(context);
			ComponentName componentName = intent
					.getParcelableExtra("extra.component");
			RemoteViews remoteViews = intent
					.getParcelableExtra("extra.remoteview");
			helper.update(componentName, remoteViews, callingUid);
		}
			break;
		}
	}

}
