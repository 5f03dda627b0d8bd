package telecom.mdesk.widgetprovider.app.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.RemoteViews;

import telecom.mdesk.widgetprovider.app.cache.BoutiqueController;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueRes;
import telecom.mdesk.widgetprovider.app.task.AppListCallback;

/**
 * The store widget's list (pull_to_refresh_listview): the chosen category's banners, recommended
 * and normal apps. The widget provider hands it a Bundle (setNewData): "may cause the cell adpter
 * view to clear itself" loads the list again, "reset key the scroll of refresh view" scrolls back
 * to the top.
 */
@RemoteViews.RemoteView
public class StoreListView extends V2CellAdapterView implements AppListCallback {
	public StoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getRefreshingLoadingState() {
		return 0;
	}

	@Override
	protected View getRefreshingLoadingView() {
		return null;
	}

	@RemotableViewMethod
	public void setNewData(Bundle data) {
		if (data.containsKey("may cause the cell adpter view to clear itself")) {
			BoutiqueController.refreshFirstPage(getContext(), PrefsStore.getSelectedCategoryId(), this);
		}
		if (data.containsKey("reset key the scroll of refresh view")) {
			scrollTo(0, 0);
		}
	}

	@Override
	public void onResult(int resultCode, Object data) {
		if (data instanceof V2BoutiqueRes) {
			V2BoutiqueRes res = (V2BoutiqueRes) data;
			setAdapter(new BoutiqueAdapter(getContext(), res.mCurrentBannerSubjects, res.mRecommendedApps, res.mBoutiqueApps,
					res.mHistoricalBannerSubjects));
		}
	}
}
