package telecom.mdesk.widgetprovider.app.widget;

import android.view.View;
import android.widget.Button;

import telecom.mdesk.widgetprovider.StringIds;
import telecom.mdesk.widgetprovider.app.cache.BoutiqueController;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;

/** The install button of a normal app row: starts its download (click page 10000). */
final class V2CellAdapterView$4 implements View.OnClickListener {
	final V2CellAdapterView adapterView;
	final V2BoutiqueApp app;
	final int sourceType;
	final Button button;

	V2CellAdapterView$4(V2CellAdapterView adapterView, V2BoutiqueApp app, int sourceType, Button button) {
		this.adapterView = adapterView;
		this.app = app;
		this.sourceType = sourceType;
		this.button = button;
	}

	@Override
	public void onClick(View view) {
		int tag = adapterView.preferFront ? -1 : 13;
		if (BoutiqueController.getInstance().downloadApp(adapterView.getContext(), app, tag, sourceType, 10000).isAddedSucceed) {
			button.setText(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_downloading);
		}
	}
}
