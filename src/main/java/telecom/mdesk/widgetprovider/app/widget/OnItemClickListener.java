package telecom.mdesk.widgetprovider.app.widget;

import android.view.View;

/** Told which row of a V2CellAdapterView was tapped. */
public interface OnItemClickListener {
	void onItemClick(V2CellAdapterView parent, View view, int position);
}
