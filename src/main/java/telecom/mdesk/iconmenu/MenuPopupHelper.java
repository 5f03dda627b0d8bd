/*
 * Shows an activity's options menu as a paged popup along the bottom of the window. show builds
 * one PopupWindow on first use. buildContent creates the OptionsMenu through the activity's panel
 * callbacks, prepares it on each call, inflates the container and MenuPager once, and loads the
 * menu into the pager. The container holds focus so Menu and Back key releases reach onKey, which
 * dismisses the popup; the dismissal is then reported to the activity.
 */
package telecom.mdesk.iconmenu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.LayoutResources;
import telecom.mdesk.StyleResources;
import telecom.mdesk.ViewIds;
import telecom.mdesk.menu.OptionsMenu;

public final class MenuPopupHelper implements View.OnKeyListener, PopupWindow.OnDismissListener {
	
	Activity activity;
	
	MenuPager pager;
	
	Drawable background;
	
	PopupWindow popup;

	View container;

	View anchor;
	
	// 1: icon layout, 2: list layout
	int layoutType = 1;
	
	int[] location = new int[2];
	
	Menu menu;
	
	SubMenu subMenu;
	
	public MenuPopupHelper(Activity activity) {
		this.activity = activity;
		background = activity.getResources().getDrawable(DrawableRes.ic_menu_background);
	}
	
	private View buildContent() {
		if (menu == null) {
			menu = new OptionsMenu(activity);
			((OptionsMenu)menu).setListener(new MenuCallback(this));
			// If the activity declines to create the menu, the menu is discarded, so the next show
			// asks again.
			if (! activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)) {
				menu = null;
				return null;
			}
		}
		
		// Preparation runs on every show, and nothing is shown when it fails or no item is
		// visible.
		if (! activity.onPrepareOptionsMenu(menu) || ! menu.hasVisibleItems()) {
			return null;
		}
		
		if (pager == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			container = (MenuPagerContainer)inflater.inflate(LayoutResources.general_icon_menu, null);
			container.setOnKeyListener(this);
			
			if (anchor != null) {
				// Raise the menu so that it ends at the anchor's bottom edge
				activity.getWindow().getDecorView().getLocationOnScreen(location);
				int decorBottom = location[1] + activity.getWindow().getDecorView().getHeight();
				anchor.getLocationOnScreen(location);
				int anchorBottom = location[1] + anchor.getHeight();
				// For example, a decor bottom at 1280 px and an anchor bottom at 1180 px add 100
				// px to the existing bottom padding.
				container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), container.getPaddingRight(), decorBottom-anchorBottom+container.getPaddingBottom());
			}
			pager = (MenuPager)container.findViewById(ViewIds.menu);
			pager.setMenuLayoutType(layoutType);
			pager.setBackgroundDrawable(background);
		}

		pager.setMenu(menu);
		
		return container;
	}

	public final void dismiss() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}
	
	public final void show() {
		if (popup != null && popup.isShowing()) {
			return;
		}

		// The window already exists, so only the content is rebuilt, and nothing is shown when
		// buildContent returns null.
		if (popup != null ) {
			View content = buildContent();
			if (content != null) {
				// Focus on the content lets MenuPagerContainer route key events to onKey.
				content.setFocusableInTouchMode(true);
				content.requestFocus();
				popup.setContentView(content);
				popup.showAtLocation(anchor != null ? anchor : activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			}
			return;
		}
		
		PopupWindow tmp = new PopupWindow(activity);

		tmp.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
		tmp.setAnimationStyle(StyleResources.OptionMenuAnimation);
		tmp.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		tmp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		tmp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		tmp.setOnDismissListener(this);
		
	    tmp.setFocusable(true);
	    tmp.setTouchable(true);
	    tmp.setOutsideTouchable(true);	

		// Stored before the content is built, so even when nothing is shown now, later calls reuse
		// this window.
		popup = tmp;
		
		View content = buildContent();
		if (content != null) {
			content.setFocusableInTouchMode(true);
			content.requestFocus();
			tmp.setContentView(content);
			tmp.showAtLocation(anchor != null ? anchor : activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public final void onDismiss() {
		// Runs only after a shown popup closes, which needed content and therefore a non-null
		// menu.
		activity.onOptionsMenuClosed(menu);
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Acts only on key releases that were not canceled; returning false for the key-down lets
		// the container pass it on to its children.
		if (event.getAction() != KeyEvent.ACTION_UP || event.isCanceled()) {
			return false;
		}
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			dismiss();
			return true;
		case KeyEvent.KEYCODE_BACK:
			dismiss();
			return true;
		}
		return false;
	}

}
