/*
 * Finishes as soon as it is created, so a launch shows nothing.
 */
package telecom.mdesk.cloudmanager.mms;

import android.app.Activity;
import android.os.Bundle;

public class SmsDeliverActivity extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        finish();
    }

}
