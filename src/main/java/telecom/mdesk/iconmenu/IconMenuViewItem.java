/*
 * Shows one menu item as a text label with its icon above, runs the item when tapped, and marks
 * items that an OptionsMenuItem reports as new with a badge drawn by the parent counter view. The
 * page that inflates it calls bindMenuItem once per item.
 */
package telecom.mdesk.iconmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import telecom.mdesk.DimenResources;
import telecom.mdesk.DrawableRes;
import telecom.mdesk.menu.OptionsMenuItem;
import telecom.mdesk.widget.CounterTextView;

public class IconMenuViewItem extends CounterTextView implements android.view.View.OnClickListener, DetailAdapter {

	MenuItem menuItem;

	public IconMenuViewItem(Context context) {
		super(context);
	}
	
	public IconMenuViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public IconMenuViewItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public final void bindMenuItem(MenuItem menuItem) {
		Log.i("msg", "bindMenuItem:"+menuItem);
		this.menuItem = menuItem;
		
		setText(menuItem.getTitle());
		this.setCompoundDrawablesWithIntrinsicBounds(null, menuItem.getIcon(), null, null);
		
		setEnabled(menuItem.isEnabled());
		
		setFocusable(true);
		// The item can be reached by keys, but a touch does not move focus onto it.
		setFocusableInTouchMode(false);

		setOnClickListener(this);
		
		setCounterNew(menuItem);
	}

	@Override
	public void onClick(View v) {
		OptionsMenuItem.invoke(menuItem);
	}
	
	/**
	 * Badge padding comes from two dimension resources and is written straight into the inherited
	 * fields. A repaint is requested only when a value changed and a badge drawable exists. Items
	 * that are not an OptionsMenuItem return early and leave the annotation as it was.
	 */
	private void setCounterNew (MenuItem menuItem) {
		boolean isNew = false;
		if (menuItem instanceof OptionsMenuItem) {
			isNew = ((OptionsMenuItem)menuItem).isNew();
		} else {
			return ;
		}
		Log.i("msg", "isNew:"+isNew);
		if (isNew) {
			boolean changed = false;
			this.setAnnotationDrawableRes(DrawableRes.common_res_tip_is_new);
			int offsetX = this.getResources().getDimensionPixelSize(DimenResources.menu_counter_padding_horizontal);
			int offsetY = this.getResources().getDimensionPixelSize(DimenResources.menu_counter_padding_vertical);
			if (annotationPaddingHorizontal != offsetX) {
				annotationPaddingHorizontal = offsetX;
				changed = true;
			}
			if (annotationPaddingVertical != offsetY) {
				annotationPaddingVertical = offsetY;
				changed = true;
			}
			if (changed && this.annotationDrawable != null) {
				invalidate();
			}
		} else {
			setAnnotationDrawable(null);
		}
	}

}
