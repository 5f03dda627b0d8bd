package telecom.mdesk.widgetprovider.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import telecom.mdesk.widgetprovider.app.cache.BoutiqueController;

/** The store widget's count of apps with an upgrade (app_upgrade_counter); hidden at 0. */
@RemoteViews.RemoteView
public class UpgradeCounterView extends TextView {
	public UpgradeCounterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The count, or -1: the count the store holds. */
	@RemotableViewMethod
	public void setCounter(int count) {
		if (count < 0) {
			count = BoutiqueController.getUpdatableAppCount();
		}
		setText(String.valueOf(count));
		setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
