package telecom.mdesk.widgetprovider.app.appmgr.ui;

import android.support.v4.view.ViewPager;

/**
 * Scroll callbacks are ignored; a selected page is handed to PageTabSelector 50 ms later
 * through the activity's handler.
 */
final class AppManagerPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public final void onPageSelected(final int position) {
        this.activity.handler.postDelayed(new PageTabSelector(this, position), 50L);
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {
    }
	
	final telecom.mdesk.widgetprovider.app.appmgr.ui.V2AppManagerActivity activity;

	AppManagerPageChangeListener(telecom.mdesk.widgetprovider.app.appmgr.ui.V2AppManagerActivity v2AppManagerActivity)
    {
        activity = v2AppManagerActivity;
    }
}
