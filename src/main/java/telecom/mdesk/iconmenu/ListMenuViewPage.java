/*
 * An item page that lays out one column with an unbounded number of rows, and inflates list-row
 * items instead of icons.
 */
package telecom.mdesk.iconmenu;

import android.content.Context;
import android.util.AttributeSet;

import telecom.mdesk.LayoutResources;

public class ListMenuViewPage extends IconMenuViewPage {

	public ListMenuViewPage(Context context) {
		super(context);
		super.setDimensions(1, Integer.MAX_VALUE);
	}
	
	public ListMenuViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setDimensions(1, Integer.MAX_VALUE);
	}
	
	public ListMenuViewPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setDimensions(1, Integer.MAX_VALUE);
	}
	
	@Override
	public final void setDimensions(int columns, int rows) {
		super.setDimensions(1, Integer.MAX_VALUE);
	}
	
	@Override
	protected int getItemLayoutRes() {
		return itemLayout;
	}

	private static final int itemLayout = LayoutResources.general_list_menu_item;
}
