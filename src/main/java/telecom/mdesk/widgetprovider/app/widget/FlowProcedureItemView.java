package telecom.mdesk.widgetprovider.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One step of earning an app's points: its number, its text and whether it is done. */
public class FlowProcedureItemView extends LinearLayout {
	private final TextView orderView;
	private final TextView descView;

	public FlowProcedureItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		orderView = new TextView(context);
		descView = new TextView(context);
		addView(orderView);
		addView(descView);
	}

	public void setProcedure(int order, String desc, boolean done) {
		orderView.setText(order + ".");
		descView.setText(desc);
		descView.setEnabled(!done);
		setSelected(done);
	}
}
