package telecom.mdesk.backup;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ActivityMessageHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			TelecomTabActivity2 activity = (TelecomTabActivity2) msg.obj;
			activity.finishAndLaunch();
			break;
		case 2:
			Context context = (Context) msg.obj;
			Intent _intent = null;
			if(msg.getData() != null) {
				_intent = (Intent) msg.getData().getParcelable("intent");
			}
			ResolveInfo di = _intent == null ? null : context.getPackageManager().resolveActivity(_intent, 0);
			if (di != null) {
				Log.i("msg", "name:" + di.activityInfo.name);
			}
			TelecomTabActivity2.launchCloudManager(context, _intent);
			break;
		}
	}

}
