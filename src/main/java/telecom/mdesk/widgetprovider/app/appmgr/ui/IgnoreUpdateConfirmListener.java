package telecom.mdesk.widgetprovider.app.appmgr.ui;

import android.content.Context;
import android.view.View;

import java.util.List;

import telecom.mdesk.widgetprovider.app.appmgr.entity.UpdatableApp;

/**
 * Calls start on IgnoreUpdatesThread and does not wait for it before refreshing the installed
 * tab and leaving edit mode. It dismisses both its own dialog and activity.dialog.
 */
final class IgnoreUpdateConfirmListener implements View.OnClickListener {
	final List<UpdatableApp> list;
	final Context context;
	final ConfirmDialog dialog;

    IgnoreUpdateConfirmListener(V2AppManagerActivity v2AppManagerActivity, List<UpdatableApp> list, Context context, ConfirmDialog dialog)
    {
    	this.activity= v2AppManagerActivity;
    	this.list=list;
    	this.context = context;
    	this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
    	new IgnoreUpdatesThread(this, new IgnoredUpdatesRefresh(this)).start();
    	dialog.dismiss();
    	((InstalledFragment)activity.pagerAdapter.fragments[2]).refreshList();//刷新对应的时间片
    	activity.resetEditMode();
    	activity.dialog.dismiss();
    }

    final V2AppManagerActivity activity;
}
