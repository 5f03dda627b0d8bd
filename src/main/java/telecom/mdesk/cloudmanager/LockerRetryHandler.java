/*
 * Handler that retries the locker check. For message 1 it restarts ImsiChangedActivity's check,
 * unless the watched activity reports that the check is done or that it is active.
 */
package telecom.mdesk.cloudmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import telecom.mdesk.utils.Logger;

final class LockerRetryHandler extends Handler {
	/**
	 * While this is null, a retry is always wanted.
	 */
	ImsiChangedActivity lockerActivity;
	
	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		boolean needRetry = true;
		if(lockerActivity != null) {
			if(lockerActivity.isCheckDone()) {
				return;
			}
			needRetry = !lockerActivity.isActive();
		}
		switch(msg.what) {
			case 1:
				if(!needRetry) {
					return;
				}
				final Context context = (Context)msg.obj; 
				if(context != null) {
					final Bundle data = msg.getData();
					final Intent retryStartIntent;
					if(data == null) {
						retryStartIntent = null;
					} else {
						retryStartIntent = data.getParcelable("telecom.mdesk.cloudmanager.EXTRA_RETRY_INTENT");	
					}
					// Without a saved retry intent the check starts afresh from the application
					// context; otherwise the saved intent is launched again.
					if(retryStartIntent == null) {
						ImsiChangedActivity.startCheck(context.getApplicationContext());
					} else {
						Logger.debug("safe_man", "locker activity not started maybe canceld, retry");
						ImsiChangedActivity.launchWithRetry(context, retryStartIntent);
					}
					break;
				}
		}
	}
}
