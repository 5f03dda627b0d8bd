package telecom.mdesk.widgetprovider.app.widget;

import android.view.View;
import android.view.ViewGroup;

/** The rows a V2CellAdapterView shows: how many, of which type, and the view of each. */
public abstract class EngineMenu {
	public abstract int getCount();

	public abstract Object getItem(int position);

	public abstract int getItemViewType(int position);

	public abstract View getView(int position, View convertView, ViewGroup parent);
}
