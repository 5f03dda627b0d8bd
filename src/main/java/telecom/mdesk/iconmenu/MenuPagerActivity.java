/*
 * An Activity whose Menu key and open/close options menu calls show and dismiss a MenuPopupHelper
 * paging popup instead of the platform panel. The helper is created on first use and reused after
 * that.
 */
package telecom.mdesk.iconmenu;

import android.app.Activity;
import android.view.KeyEvent;

public class MenuPagerActivity extends Activity  {

	MenuPopupHelper menuHelper;
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_MENU){
			openOptionsMenu();
			return true;
		}else{
			return super.onKeyUp(keyCode, event);
		}
	}
	
	private MenuPopupHelper getCallbackGroup() {
		if ( menuHelper == null) {
			menuHelper = new MenuPopupHelper(this);
		}
		return menuHelper;
	}

	@Override
	public void closeOptionsMenu() {
		getCallbackGroup().dismiss();
	}

	@Override
	public void openOptionsMenu() {
		getCallbackGroup().show();
	}
	
}
