/*
 * Waits two minutes on the main thread, then runs an AsyncTask that uploads leftover crash files
 * through CrashHandler, only while Wi-Fi is connected.
 */
package telecom.mdesk.utils;

import android.os.AsyncTask;

@SuppressWarnings("hiding")
final class CrashUploadTask extends AsyncTask {

    final CrashHandler handler;

    CrashUploadTask(CrashHandler crashHandler) {
        handler = crashHandler;
    }

    /**
     * Call once per instance, since an AsyncTask can only be executed once.
     */
    public void schedule() {
        MainThread.getHandler().postDelayed(new Runnable() {
            public void run() {
                execute(new Void[0]);
            }
        }, 120000L);
    }

    @Override
    protected Object doInBackground(Object... params) {
		if(PhoneUtils.isWifiConnected(handler.context)) {
			handler.sendCrashFiles(handler.context);
		}
        return null;
    }
}
