/*
 * Shows one menu item as a plain text row with no icon or new-item badge, and invokes the item
 * through OptionsMenuItem when clicked.
 */
package telecom.mdesk.iconmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import telecom.mdesk.menu.OptionsMenuItem;

public class ListMenuViewItem extends TextView implements View.OnClickListener, DetailAdapter {

	MenuItem menuItem;
	
	public ListMenuViewItem(Context context) {
		super(context);
	}

	public ListMenuViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ListMenuViewItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public final void bindMenuItem(MenuItem menuItem) {
		this.menuItem = menuItem;
		
		setText(menuItem.getTitle());
		
		setEnabled(menuItem.isEnabled());
		
		setFocusable(true);
		// The row can be reached by key navigation, but a tap clicks it without first taking
		// focus.
		setFocusableInTouchMode(false);

		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		OptionsMenuItem.invoke(menuItem);
	}

}
