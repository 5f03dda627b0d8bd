package telecom.mdesk.widgetprovider.app.widget;

import android.view.View;
import android.widget.Button;

import telecom.mdesk.widgetprovider.StringIds;
import telecom.mdesk.widgetprovider.app.cache.BoutiqueController;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;

final class V2CellAdapterView$3 implements
		View.OnClickListener {

	final Button button;

	final V2BoutiqueApp app;

	final int sourceType;

	final V2CellAdapterView adapterView;

	V2CellAdapterView$3(V2CellAdapterView adapterview,
			V2BoutiqueApp v2boutiqueapp, int i, Button button1) {
		adapterView = adapterview;
		app = v2boutiqueapp;
		sourceType = i;
		button = button1;
	}

	@Override
	public final void onClick(View view) {
		// preferFront selects -1 or 13 as the third argument to downloadApp.
		if ((adapterView.preferFront
				? BoutiqueController.getInstance().downloadApp(
						adapterView.getContext(), app, -1, sourceType,
						10001)
				: BoutiqueController.getInstance().downloadApp(
						adapterView.getContext(), app, 13, sourceType,
						10001)).isAddedSucceed)
			button
					.setText(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_downloading);
	}
}
