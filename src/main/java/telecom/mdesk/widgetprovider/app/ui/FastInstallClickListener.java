/*
 * Starts a new thread running FastInstallRunnable on every click, so that work runs outside the
 * click callback.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.view.View;

final class FastInstallClickListener implements android.view.View.OnClickListener{
	
	final BoutiqueSettingAdapter adapter;
	
	FastInstallClickListener(BoutiqueSettingAdapter boutiquesettingadapter)
    {
        adapter = boutiquesettingadapter;
    }

    @Override
    public final void onClick(View view)
    {
        (new Thread(new FastInstallRunnable(this))).start();
    }

}
