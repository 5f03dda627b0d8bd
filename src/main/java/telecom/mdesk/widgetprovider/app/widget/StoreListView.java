package telecom.mdesk.widgetprovider.app.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;

import telecom.mdesk.widgetprovider.app.cache.BoutiqueController;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueRes;
import telecom.mdesk.widgetprovider.app.task.AppListCallback;

/**
 * The store list of the widget and the browse screen (pull_to_refresh_listview): the chosen
 * category's banners, recommended and normal apps. The widget provider hands it a Bundle
 * (setNewData): "may cause the cell adpter view to clear itself" loads the list again, "reset key
 * the scroll of refresh view" scrolls back to the top. Let go pulled past its end, it loads the
 * category's next page and appends its apps.
 */
@RemoteViews.RemoteView
public class StoreListView extends V2CellAdapterView implements AppListCallback, SearchStore {
	/** The normal apps shown (the adapter's list) and the last page they came on. */
	private ArrayList<V2BoutiqueApp> apps;
	private int page;
	private boolean pulledPastEnd;
	private boolean loadingNextPage;

	public StoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollListener(this);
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
			apps = res.mBoutiqueApps;
			page = 1;
			setAdapter(new BoutiqueAdapter(getContext(), res.mCurrentBannerSubjects, res.mRecommendedApps, res.mBoutiqueApps,
					res.mHistoricalBannerSubjects));
		}
	}

	@Override
	public void onOverScroll(boolean top, int distance) {
		pulledPastEnd = !top && distance > 0;
	}

	@Override
	public void onOverScrollFinished() {
		pulledPastEnd = false;
	}

	/** Let go past the end: the list stays pulled while the next page loads, then takes its apps. */
	@Override
	public boolean onOverScrollReleased() {
		if (!pulledPastEnd || apps == null || loadingNextPage) {
			return false;
		}
		loadingNextPage = true;
		final ArrayList<V2BoutiqueApp> shown = apps;
		BoutiqueController.refreshAppList(getContext(), PrefsStore.getSelectedCategoryId(), page + 1, new AppListCallback() {
			@Override
			public void onResult(int resultCode, Object data) {
				loadingNextPage = false;
				if (resultCode == 0 && shown == apps) {
					shown.addAll(((V2BoutiqueRes) data).mBoutiqueApps);
					page++;
					((BaseListAdapter) getAdapter()).notifyDataSetChanged();
				}
				correctOverScroll();
			}
		});
		return true;
	}
}
