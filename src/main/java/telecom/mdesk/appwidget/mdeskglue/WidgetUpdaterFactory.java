package telecom.mdesk.appwidget.mdeskglue;

import telecom.mdesk.widgetprovider.app.BoutiqueApplication;

/** Hands out the widget updater of this process. */
public final class WidgetUpdaterFactory {
	private WidgetUpdaterFactory() {
	}

	public static WidgetUpdater getUpdater() {
		return new WidgetUpdater(BoutiqueApplication.context);
	}
}
