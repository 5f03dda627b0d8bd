/*
 * Handles a checkbox change on a switch row. It writes the new state with PrefsStore.putBoolean2
 * under the key that BoutiqueSettingAdapter stored in the button's tag, reports a stat event for
 * two known keys, and logs the value read back. Other keys are stored without any stat event.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.widget.CompoundButton;

import telecom.mdesk.stat.StatManager;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;

final class SettingCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener{

	final BoutiqueSettingAdapter adapter;
	
	SettingCheckListener(BoutiqueSettingAdapter boutiquesettingadapter)
    {
        adapter = boutiquesettingadapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        Logger.debug(V2BoutiqueAppSettingActivity.TAG, (new StringBuilder()).append("onCheckedChanged sharedKey : ").append(compoundbutton.getTag().toString()).append(" , isChecked : ").append(flag).toString());
        // getTag() must be non-null; checkboxes bound in BoutiqueSettingAdapter's type 100 rows
        // carry their key there.
        PrefsStore.putBoolean2(compoundbutton.getTag().toString(), flag);
        
        if(compoundbutton.getTag().toString().equals("setting_del_installed_apk"))
        {
        	// StatManager.init() runs before each stat call, and the same event id goes to both
        	// the click stat and the upload stat.
        	StatManager.init();
	        StatManager.getClickStat().onEvent("0180020124");
	        StatManager.init();
	        StatManager.getUploadStat().onEvent("0180020124");
        }
        else if(compoundbutton.getTag().toString().equals("setting_only_wifi_download"))
        {
        	StatManager.init();
	        StatManager.getClickStat().onEvent("0180020125");
	        StatManager.init();
	        StatManager.getUploadStat().onEvent("0180020125");
        }
        
        Logger.debug(V2BoutiqueAppSettingActivity.TAG, (new StringBuilder()).append("DefaultShared value : ").append(PrefsStore.getBoolean(compoundbutton.getTag().toString(), true)).toString() );
    }

}
