/*
 * Hands cloud-drive requests to a separately installed cloud package by re-targeting the incoming
 * intent at a matching activity of that package, then finishes at once. If the package is missing
 * or offers no activity to launch, it shows an update dialog instead, and every choice on it,
 * including cancelling, finishes the activity. Static helpers build the intent that opens this
 * screen and broadcast a count tagged with this package and activity name.
 */
package telecom.mdesk.backup;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.component.ThemedAlertDialogBuilder;
import telecom.mdesk.utils.IntentFactory;
import telecom.mdesk.utils.http.data.FolderType;

public class TelecomTabActivity extends Activity{
	public static Intent createCloudDriveIntent(Context context,
			FolderType folderType) {
		// Targets this activity so the redirect in onCreate runs; the push count extra is always 0
		// here.
		Intent i = new Intent(context, TelecomTabActivity.class);
		i.setAction("telecom.mdesk.cloudmanager.ACTION_OPEN_CLOUD_DRIVE");
		if (folderType != null)
			i.putExtra("telecom.mdesk.cloudmanager.EXTRA_FOLDER_TYPE", folderType.toString());
		i.putExtra("telecom.mdesk.cloudmanager.EXTRA_PUSH_COUNT", 0);
		return i;
	}
	public static void sendPushCount(Context context, int count){
		Intent i = new Intent();
		i.setAction("telecom.mdesk.counter.SEND");
		i.putExtra("PNAME", "telecom.mdesk");
		i.putExtra("CNAME", "telecom.mdesk.backup.TelecomTabActivity");
		i.putExtra("COUNT", count);	
		context.sendBroadcast(i);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PackageManager aPckegPack = getPackageManager();
		try
		{
			 // Serves only as an installed check: it throws NameNotFoundException when the package
			 // is absent, which skips straight to the dialog.
			 aPckegPack.getPackageInfo("telecom.mdesk.cloud", 0);
             Intent activityIntent = getIntent();
             if(activityIntent == null)
            	 activityIntent = new Intent();
             
             activityIntent.setPackage("telecom.mdesk.cloud");
             // Clearing the component makes the lookup below resolve the intent within the package
             // instead of reusing an old explicit target.
             activityIntent.setComponent(null);
             
             // prefer the default activity, otherwise the first match
             ResolveInfo r = null;
            for (ResolveInfo info : aPckegPack.queryIntentActivities(activityIntent, 0)) {
            	if (info.isDefault) {
            		r = info;
            		break;
            	}
            	
            	if (r == null)
            		r = info;
            }
            if (r != null)
            	activityIntent.setComponent(new ComponentName(r.activityInfo.packageName, r.activityInfo.name));
            else {
            	// With no matching activity, falls back to the package's launcher entry; if there
            	// is none either, the thrown NameNotFoundException leads to the same update
            	// dialog.
            	Intent launchIntent = aPckegPack.getLaunchIntentForPackage("telecom.mdesk.cloud");
            	if (launchIntent == null)
            		throw new PackageManager.NameNotFoundException("telecom.mdesk.cloud");
            	ComponentName componentName = launchIntent.getComponent();
            	activityIntent.setComponent(componentName);
            }
			 
             startActivity(activityIntent);  
             
             // Finishing and returning here skips the dialog once the launch has been handed off.
             finish();
             return;
		}
		catch(PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		final ThemedAlertDialogBuilder builder = ThemedAlertDialogBuilder.forContext(this);
		builder.setTitle(StringResourceIds.cloud_drive_version_update);
		builder.setMessage(StringResourceIds.cloud_drive_version_update_describe);
		builder.setNegativeButton(StringResourceIds.cloud_drive_exit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		
		builder.setPositiveButton(StringResourceIds.cloud_drive_update_now, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Starts the update for the cloud package and closes this screen, which has
				// nothing else to show.
				IntentFactory.startAppUpdate(TelecomTabActivity.this, "telecom.mdesk.cloud");
				finish();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
				
			}
		});
		builder.create().show();
	}
}
