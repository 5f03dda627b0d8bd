package telecom.mdesk.popupmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A drop-down list shown under an anchor view. A picked row goes to the item listener by its
 * position in the adapter.
 */
public class PopupMenuWindow {
	final Context context;
	View anchor;
	PopupWindow window;
	ListView list;
	PopupMenuItemListener itemListener;

	public PopupMenuWindow(Context context, View anchor) {
		this.context = context;
		this.anchor = anchor;
	}

	public final void init() {
		if (window != null) {
			return;
		}
		list = new ListView(context);
		list.setBackgroundColor(Color.WHITE);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (itemListener != null) {
					itemListener.onItemSelected(position);
				}
			}
		});
		int width = context.getResources().getDisplayMetrics().widthPixels / 2;
		window = new PopupWindow(list, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		window.setOutsideTouchable(true);
	}

	public final void setAdapter(ListAdapter adapter) {
		init();
		list.setAdapter(adapter);
	}

	public final void setItemListener(PopupMenuItemListener listener) {
		itemListener = listener;
	}

	public final void setAnchor(View anchor) {
		this.anchor = anchor;
	}

	public final void showAt(View anchor, boolean show) {
		this.anchor = anchor;
		if (show) {
			show();
		}
	}

	public final void show() {
		init();
		if (window.isShowing()) {
			window.update(anchor, -1, -1);
		} else if (anchor != null && anchor.getWindowToken() != null) {
			window.showAsDropDown(anchor);
		}
	}

	public final boolean isShowing() {
		return window != null && window.isShowing();
	}

	public final void dismiss() {
		if (window != null && window.isShowing()) {
			window.dismiss();
		}
	}
}
