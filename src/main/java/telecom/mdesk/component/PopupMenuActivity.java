package telecom.mdesk.component;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import telecom.mdesk.popupmenu.PopupMenuAdapter2;
import telecom.mdesk.popupmenu.PopupMenuWindow;

/**
 * Subclasses must return a non-null anchor from getCallbackGroup(); it is looked up once, in
 * onPostCreate, after the content view exists.
 */
public abstract class PopupMenuActivity extends ThemeFontActivity {
    View menuAnchor;

    PopupMenuWindow popupMenu;
    PopupMenuAdapter2 menuAdapter;

    public abstract View getCallbackGroup();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The MENU key is always consumed, so the base class never sees it; the popup opens only
        // on ACTION_DOWN.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                showPopupMenu(menuAnchor);
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        menuAnchor = getCallbackGroup();
        menuAnchor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopupMenu(menuAnchor);
            }
        });
    }

    public void showPopupMenu(View menuAnchor) {
        // The window and adapter are created together on the first show and reused; later shows
        // only refresh the items and re-point the anchor.
        if (menuAdapter == null) {
            menuAdapter = new PopupMenuAdapter2(this);
            popupMenu = new PopupMenuWindow(this, menuAnchor);
            popupMenu.init();
            menuAdapter.setMenuWindow(popupMenu);
            menuAdapter.refreshItems();
            popupMenu.setAdapter(menuAdapter);
        } else {
            menuAdapter.refreshItems();
            menuAdapter.notifyDataSetChanged();
            popupMenu.setAnchor(menuAnchor);
        }

        popupMenu.show();
    }
}
