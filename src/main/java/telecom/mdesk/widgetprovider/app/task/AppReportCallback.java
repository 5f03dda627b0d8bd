package telecom.mdesk.widgetprovider.app.task;

import telecom.mdesk.widgetprovider.app.model.ReportBoutiqueApp;

/** Told what an install report came to. */
public interface AppReportCallback {
	void onReported(ReportBoutiqueApp result);
}
