/*
 * Runs on the worker thread started by FastInstallClickListener. It records success as a stored
 * flag or failure as an incremented attempt counter, then posts a refresh through the activity's
 * handler.
 */
package telecom.mdesk.widgetprovider.app.ui;

import telecom.mdesk.widgetprovider.app.common.PrefsStore;

final class FastInstallRunnable implements Runnable{
	
	final FastInstallClickListener clickListener;
	
	FastInstallRunnable(FastInstallClickListener fastInstallClickListener)
    {
    	clickListener = fastInstallClickListener;
    }

    @Override
    public final void run()
    {
        if( com.stericson.a.a_2.e() )
        	PrefsStore.putBoolean2("setting_fast_install_with_root", true);
        else
        {
        	int times = PrefsStore.getInt("setting_fast_install_with_root_times", 0);
        	times++;
        	PrefsStore.putInt2("setting_fast_install_with_root_times",times);
        }
        
        // Posting hands notifyDataSetChanged to the handler's thread instead of this worker.
        clickListener.adapter.activity.handler.post(new NotifyDataChangedRunnable(this));
    }

}
