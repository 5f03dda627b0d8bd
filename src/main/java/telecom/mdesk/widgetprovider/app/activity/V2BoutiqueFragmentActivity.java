package telecom.mdesk.widgetprovider.app.activity;

import android.os.Bundle;

import telecom.mdesk.appwidget.mdeskglue.ApplicationThemeFontFragmentActivity;
import telecom.mdesk.widgetprovider.R;
import telecom.mdesk.widgetprovider.ViewIds;
import telecom.mdesk.widgetprovider.app.cache.BoutiqueController;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.widget.StoreListView;

/**
 * The store's main screen (opened from push messages): the store list of the chosen category,
 * banners, recommended and normal apps, as the store widget shows it.
 */
public class V2BoutiqueFragmentActivity extends ApplicationThemeFontFragmentActivity {
	public static final String EXTRA_FLOW_TAB = "the data flow earning tab is selected default";

	StoreListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_boutique_store_list);
		listView = (StoreListView) findViewById(ViewIds.pull_to_refresh_listview);
		BoutiqueController.refreshFirstPage(this, PrefsStore.getSelectedCategoryId(), listView);
	}
}
