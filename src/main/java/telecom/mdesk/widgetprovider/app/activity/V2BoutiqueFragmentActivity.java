package telecom.mdesk.widgetprovider.app.activity;

import android.os.Bundle;

import telecom.mdesk.appwidget.mdeskglue.ApplicationThemeFontFragmentActivity;
import telecom.mdesk.widgetprovider.app.cache.BoutiqueController;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueRes;
import telecom.mdesk.widgetprovider.app.task.AppListCallback;
import telecom.mdesk.widgetprovider.app.widget.BoutiqueAdapter;
import telecom.mdesk.widgetprovider.app.widget.V2CellAdapterView;

/**
 * The store's main screen (opened from push messages): the store list of the chosen category,
 * banners, recommended and normal apps, as the store widget shows it.
 */
public class V2BoutiqueFragmentActivity extends ApplicationThemeFontFragmentActivity implements AppListCallback {
	public static final String EXTRA_FLOW_TAB = "the data flow earning tab is selected default";

	V2CellAdapterView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new V2CellAdapterView(this) {
			// no pull-to-refresh header on this screen
			@Override
			protected int getRefreshingLoadingState() {
				return 0;
			}

			@Override
			protected android.view.View getRefreshingLoadingView() {
				return null;
			}
		};
		setContentView(listView);
		BoutiqueController.refreshFirstPage(this, PrefsStore.getSelectedCategoryId(), this);
	}

	@Override
	public void onResult(int resultCode, Object data) {
		if (data instanceof V2BoutiqueRes) {
			V2BoutiqueRes res = (V2BoutiqueRes) data;
			listView.setAdapter(new BoutiqueAdapter(this, res.mCurrentBannerSubjects, res.mRecommendedApps, res.mBoutiqueApps,
					res.mHistoricalBannerSubjects));
		}
	}
}
