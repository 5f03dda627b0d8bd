/*
 * An ActivityGroup that routes the Menu key and openOptionsMenu/closeOptionsMenu to one lazily
 * created MenuPopupHelper, which shows or dismisses the paged popup menu.
 */
package telecom.mdesk.iconmenu;

import android.app.ActivityGroup;
import android.view.KeyEvent;

public class MenuPagerActivityGroup extends ActivityGroup {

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
	
	private MenuPopupHelper getMenuHelper() {
		if ( menuHelper == null) {
			menuHelper = new MenuPopupHelper(this);
		}
		return menuHelper;
	}

	@Override
	public void closeOptionsMenu() {
		getMenuHelper().dismiss();
	}

	@Override
	public void openOptionsMenu() {
		getMenuHelper().show();
	}
}
