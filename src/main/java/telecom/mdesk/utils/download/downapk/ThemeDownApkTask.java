/*
 * Theme variant of the download task: its notification is created without a computed id, and after
 * the parent handles a successful download it replaces the completion message and tap action
 * according to the file type. A ".mp3" opens the ringtone activity with the id and path; any other
 * file gets a "telecom_download_font_success" intent carrying the file URI.
 */
package telecom.mdesk.utils.download.downapk;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.theme.ThemeTabRingEmptyActivity;
import telecom.mdesk.utils.DownloadNotification;
import telecom.mdesk.utils.TaskProgress;

public final class ThemeDownApkTask  extends DownApkTask{


	public ThemeDownApkTask(Context context, TaskProgress task) {
		super(context, task);
	}

	@Override
	public final DownloadNotification createNotificationHandler(String title) {
	    if (notificationHandler == null) {
	        notificationHandler = new DownloadNotification(context, taskInfo);
	        setTitle(title);
	    }
	    return notificationHandler;
	}

	
    @Override
    public final void handleStatus(int status) {
        // The parent runs first, so its install message and PendingIntent are overwritten below.
        super.handleStatus(status);
        // The parent turns a success without a path into a failure; nothing to replace then.
        if (status == 6 && runResult != null && runResult.path != null) {
            this.taskInfo.complete(context.getString(StringResourceIds.download_complete_check));
            PendingIntent newPendingIntent = null;
            // strip the ".temp" suffix
            String path_result = runResult.path.substring(0, runResult.path.length() - 5);
            if (path_result.endsWith(".mp3")) {
                // This replaces the "check" message set just above, so ringtones show their own
                // text.
                this.taskInfo.complete(context.getString(StringResourceIds.setting_rington));
                Intent intent = new Intent(context, ThemeTabRingEmptyActivity.class);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.putExtra("id", notificationHandler.getNotificationId());
                intent.putExtra("path", path_result);
                // The time-based request code keeps this PendingIntent from matching an earlier
                // one.
                newPendingIntent = PendingIntent.getActivity(context, Math.abs((int) System.currentTimeMillis()), intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                Intent intent = new Intent("telecom_download_font_success");
                final Uri da = Uri.fromFile(new File(path_result));
                intent.setData(da);
                intent.putExtra("file",path_result);
                intent.putExtra("id", notificationHandler.getNotificationId());
                newPendingIntent = PendingIntent.getActivity(context, Math.abs((int) System.currentTimeMillis()), intent, PendingIntent.FLAG_IMMUTABLE);
            }
            this.taskInfo.setPendingIntent(newPendingIntent);
        }
    }
	
}
