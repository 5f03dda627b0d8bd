/*
 * Posted by FastInstallRunnable; follows its references back to the adapter and calls
 * notifyDataSetChanged so the settings rows are rebuilt from stored preferences.
 */
package telecom.mdesk.widgetprovider.app.ui;

final class NotifyDataChangedRunnable implements Runnable{
	
	final FastInstallRunnable runnable;
	
	NotifyDataChangedRunnable( FastInstallRunnable fastInstallRunnable) 
    {
    	runnable = fastInstallRunnable;
    }

    @Override
    public final void run()
    {
        runnable.clickListener.adapter.notifyDataSetChanged();
    }

}
