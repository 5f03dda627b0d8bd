/*
 * Holds the state a MenuPager reads when it rebuilds: the column and row counts, the split pages,
 * an inflater from the context and the page layout id.
 */
package telecom.mdesk.iconmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

final class MenuPagerAdapter {

	final MenuPager pager;
	
	Context context;
	
	int columns;
	
	int rows;
	
	int layoutRes;
	
	ArrayList<List<MenuItem>> pages;
	
	LayoutInflater inflater;
	
	MenuPagerAdapter(MenuPager pager, Context context, int columns, int rows) {
		this.pager = pager;
		this.context = context;
		this.columns = columns;
		this.rows = rows;
		this.inflater = LayoutInflater.from(context);
	}

	public final void setLayoutRes(int res) {
		// Rebuilds only on a real change; layoutRes starts at 0, so the first nonzero id always
		// triggers a rebuild.
		if (layoutRes != res) {
			layoutRes = res;
			pager.rebuildPages();
		}
	}
}
