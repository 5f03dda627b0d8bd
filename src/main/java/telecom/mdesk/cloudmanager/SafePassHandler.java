/*
 * Receives results on its Handler's thread and forwards message code 51 to the activity stored in
 * the field. Other codes are ignored, and a code 51 message is dropped while activity is null.
 */
package telecom.mdesk.cloudmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import telecom.mdesk.utils.Md5Utils;

/**
 * Updates the CloudSafeManagerActivity UI to reflect changes in the backend state.
 */
final class SafePassHandler extends Handler {
    CloudSafeManagerActivity activity;
    SafePassHandler() {}

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
        case 51:
        	if (activity == null) {
        		return; // do nothing;
        	}
            boolean hasPass = false;
            String safePass = null;
            Bundle bundle = msg.getData();
            // A callback code of 0 means a password exists, and Bundle.getInt also gives 0 when
            // the key is missing. An empty password leaves safePass null while hasPass stays true.
            if (bundle != null && bundle.getInt("callback.code") == 0) {
            	hasPass = true;
            	String pass = bundle.getString("extra.safe.pass");
            	if (!TextUtils.isEmpty(pass)) {
            		safePass = Md5Utils.stringMd5(pass);
            	}
            }
            activity.onMazeFetched(hasPass, activity.synced ? false: true, safePass);
            break;
        }
    }
}
