/*
 * Forwards each broadcast it receives to the banner-subject activity's handler as message 101,
 * with the intent attached, so the activity handles it on the handler's thread.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import telecom.mdesk.widgetprovider.app.common.Logger;

final class InstallReceiver
  extends BroadcastReceiver
{
  final V2BannerSubjectActivity activity;

  InstallReceiver(V2BannerSubjectActivity activity)
  {
    this.activity = activity;
  }

  public final void onReceive(Context context, Intent intent)
  {
    Logger.debug(V2BannerSubjectActivity.TAG, "InstallReceiver package add");
    Message message = new Message();
    message.what = 101;
    message.obj = intent;
    this.activity.handler.sendMessage(message);
  }
}
