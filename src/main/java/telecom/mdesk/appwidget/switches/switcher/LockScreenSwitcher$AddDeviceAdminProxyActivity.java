package telecom.mdesk.appwidget.switches.switcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import telecom.mdesk.StringResourceIds;

/**
 * Asks the user to grant device admin rights, and locks the screen if they agree.
 */
public class LockScreenSwitcher$AddDeviceAdminProxyActivity extends Activity
{

    public static void launch(Context context)
    {
        Intent intent = new Intent(context, LockScreenSwitcher$AddDeviceAdminProxyActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the caller may not be an activity.
        intent.addFlags(0x10000000);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // -1 is Activity.RESULT_OK, and 1 matches the request code used in onCreate. Any other
        // result just closes the proxy.
        if (resultCode == -1 && requestCode == 1)
        {
            LockScreenSwitcher.getDevicePolicyManager(this).lockNow();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Intent intent = new Intent("android.app.action.ADD_DEVICE_ADMIN");
        intent.putExtra("android.app.extra.DEVICE_ADMIN", LockScreenSwitcher.getAdminComponent(this));
        intent.putExtra("android.app.extra.ADD_EXPLANATION", getString(StringResourceIds.device_admin_explanation));
        try
        {
            startActivityForResult(intent, 1);
        }
        catch (Throwable e)
        {
            // If no activity can handle ADD_DEVICE_ADMIN, the proxy closes without locking.
            Log.w("DeviceAdmin", "funnction not exist.");
            finish();
        }
    }
}
