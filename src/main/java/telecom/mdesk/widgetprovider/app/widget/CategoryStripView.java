package telecom.mdesk.widgetprovider.app.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import telecom.mdesk.widgetprovider.app.cache.BoutiqueController;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.model.V2AppType;
import telecom.mdesk.widgetprovider.app.model.V2AppTypeRes;
import telecom.mdesk.widgetprovider.app.task.AppTypeListener;

/**
 * The store widget's categories ("get board app type"), one button each; a tap makes it the chosen
 * category and asks the widget to show its apps (UPDATE_APPS_CATEGORIES_DATA).
 */
@RemoteViews.RemoteView
public class CategoryStripView extends LinearLayout implements AppTypeListener {
	public static final String ACTION_CATEGORY = "telecom.mdesk.v2widgetprovider.UPDATE_APPS_CATEGORIES_DATA";

	public CategoryStripView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		BoutiqueController.refreshAppTypes(context, this);
	}

	@Override
	public void onResult(Object result) {
		if (!(result instanceof V2AppTypeRes)) {
			return;
		}
		removeAllViews();
		for (final V2AppType type : ((V2AppTypeRes) result).largeTypes) {
			Button button = new Button(getContext());
			button.setText(type.typeEnName);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PrefsStore.setSelectedCategoryId(type.typeId);
					PrefsStore.setSelectedCategoryName(type.typeEnName);
					getContext().sendBroadcast(new Intent(ACTION_CATEGORY).setPackage(getContext().getPackageName()));
				}
			});
			addView(button);
		}
	}
}
