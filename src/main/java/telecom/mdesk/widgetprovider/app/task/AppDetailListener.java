package telecom.mdesk.widgetprovider.app.task;

import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;

/** Told an app's details (null when they could not be had). */
public interface AppDetailListener {
	void onAppDetailLoaded(V2BoutiqueApp app);
}
