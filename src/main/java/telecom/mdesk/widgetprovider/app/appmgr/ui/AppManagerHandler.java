/*
 * Performs UI updates for the app manager screen, chosen by message code. Codes 3 and 4 select or
 * deselect all rows in the fragment whose tab index is in arg1. Code 6 shows arg1 as the update
 * count in updateTipView and code 7 hides it. Codes 101 and 102 pass the package-added or
 * package-removed Intent in obj to the downloaded and installed fragments. Code 8 hides the tip
 * and reloads the installed tab's updatable apps. Fragments are read from pagerAdapter.fragments
 * at fixed indexes 0 to 2 and cast to the class of that tab.
 */
package telecom.mdesk.widgetprovider.app.appmgr.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.cache.UpdatableAppManager;

final class AppManagerHandler extends Handler {

	AppManagerHandler(V2AppManagerActivity v2AppManagerActivity)
	{
	    activity = v2AppManagerActivity;
	}

	@Override
	public final void handleMessage(Message msg)
    {
		if (msg.what == 3)
		{
			Logger.debug(V2AppManagerActivity.TAG, (new StringBuilder()).append("fragment ").append(msg.arg1).append(" all-selected").toString());
			// An arg1 outside 0 to 2 matches no case, so the message is dropped.
			switch (msg.arg1)
			{
			case 0:
				((DownloadingFragment)activity.pagerAdapter.fragments[0]).selectAll();
				return;

			case 1:
				((DownloadedFragment)activity.pagerAdapter.fragments[1]).selectAll();
				return;

			case 2:
				((InstalledFragment)activity.pagerAdapter.fragments[2]).selectAll();
				return;

			}
		}else if(msg.what ==  4){
			Logger.debug(V2AppManagerActivity.TAG, (new StringBuilder()).append("fragment ").append(msg.arg1).append(" all-deselected").toString());
			switch (msg.arg1)
			{
			case 0:
				((DownloadingFragment)activity.pagerAdapter.fragments[0]).deselectAll();
				return;

			case 1:
				((DownloadedFragment)activity.pagerAdapter.fragments[1]).deselectAll();
				return;

			case 2:
				((InstalledFragment)activity.pagerAdapter.fragments[2]).deselectAll();
				return;

			}
		}else if(msg.what == 6){// 更新指示条	
			// updateTipView is assigned in onCreate, after this handler is built, so a tip message
			// handled before then is skipped.
			if(activity.updateTipView!=null){
				if(activity.updateTipView.getVisibility() != View.VISIBLE)
					activity.updateTipView.setVisibility(View.VISIBLE);
				// For example, arg1 of 4 shows the text "4" and makes the tip visible if it was
				// hidden.
				activity.updateTipView.setText(String.valueOf(msg.arg1));	
			}
			
		}else if(msg.what == 7){// 隐藏提示条
			if(activity.updateTipView != null && activity.updateTipView.getVisibility() == View.VISIBLE) {
				activity.updateTipView.setVisibility(View.GONE);
			}
				
		}else if(msg.what == 101){
			Logger.debug(V2AppManagerActivity.TAG, (new StringBuilder()).append("PACKAGE_ADD: ").append(((Intent)msg.obj).getDataString()).toString());
			// pagerAdapter is null until onCreate creates it; a package message arriving before
			// then is ignored rather than dereferenced.
			if(activity.pagerAdapter != null){
				((DownloadedFragment)activity.pagerAdapter.fragments[1]).onPackageChanged(activity.context, (Intent)msg.obj, 101);
				((InstalledFragment)activity.pagerAdapter.fragments[2]).onPackageChanged(activity.context, (Intent)msg.obj,	101);
			}
		}else if(msg.what ==  102){
			Logger.debug(V2AppManagerActivity.TAG, (new StringBuilder()).append("PACKAGE_REMOVE: ").append(((Intent)msg.obj).getDataString()).toString());
			if(activity.pagerAdapter != null){
				((DownloadedFragment)activity.pagerAdapter.fragments[1]).onPackageChanged(activity.context, (Intent)msg.obj, 102);
				((InstalledFragment)activity.pagerAdapter.fragments[2]).onPackageChanged(activity.context, (Intent)msg.obj,	102);
			}
		}else if(msg.what == 8){
			Logger.debug(V2AppManagerActivity.TAG, "refresh view action cause by ignored update tip");
			if(activity.updateTipView != null && activity.updateTipView.getVisibility() == View.VISIBLE)
				activity.updateTipView.setVisibility(View.GONE);
			if(activity.pagerAdapter != null)
				((InstalledFragment)activity.pagerAdapter.fragments[2]).refreshUpdatableApps(UpdatableAppManager.getUpdatableApps(), 200);
		}
	
	}

	final V2AppManagerActivity activity;

}
