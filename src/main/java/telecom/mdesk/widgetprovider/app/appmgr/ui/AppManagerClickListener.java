/*
 * Routes taps from the title tabs and edit-mode bars to V2AppManagerActivity. Tab taps switch
 * pages directly. Cancel and select-all post message 4 or 3 to the activity's handler, with the
 * current tab index as arg1. The two bottom-bar buttons open confirmation dialogs through static
 * helpers on the activity.
 */
package telecom.mdesk.widgetprovider.app.appmgr.ui;

import android.os.Message;
import android.view.View;

import telecom.mdesk.widgetprovider.R;

final class AppManagerClickListener implements View.OnClickListener {

	AppManagerClickListener(V2AppManagerActivity v2AppManagerActivity) {
        activity = v2AppManagerActivity;
    }

    @Override
    public final void onClick(final View currentView) {
    	// A new Message is built for every tap, but only the cancel and select-all branches send
    	// it; a sent Message belongs to the handler's queue and cannot be reused.
    	Message message = new Message();
        if (currentView.getId() == (R.id.boutique_app_appmgrv2_titlebar_downloading_layout))
        {
        	activity.setSelectedPage(0, true);
        	return;
        }else if (currentView.getId() == (R.id.boutique_app_appmgrv2_titlebar_downloaded_layout))
        {
        	activity.setSelectedPage(1, true);
        	return;
        }else if (currentView.getId() == (R.id.boutique_app_appmgrv2_titlebar_installed_layout))
        {
        	activity.setSelectedPage(2, true);
        	return;
        }else if (currentView.getId() == (R.id.boutique_appmgrv2_editmode_topbar_cancelbtn))
        {
        	// 取消全选
        	message.what = 4;
        	message.arg1 = activity.selectedIndex;
        	activity.handler.sendMessage(message);
        	// The deselect is only queued, so resetEditMode runs first and the fragment clears its
        	// selection on a later handler turn.
        	activity.resetEditMode();
        	return;
        }else if (currentView.getId() == (R.id.boutique_appmgrv2_editmode_topbar_allbtn))
        {
        	// 全选
        	message.what = 3;
        	message.arg1 = activity.selectedIndex;
        	activity.handler.sendMessage(message);
        	return;
        }else if(currentView.getId() == R.id.boutique_appmgrv2_editmode_bottombar_imagebtn){
        	V2AppManagerActivity.showDeleteOrUninstallDialog(activity);
        }else if (currentView.getId() == (R.id.boutique_appmgrv2_editmode_bottombar_second_imagebtn))
        {
        	V2AppManagerActivity.showIgnoreUpdateDialog(activity);
        }
	}
	final V2AppManagerActivity activity;

}
