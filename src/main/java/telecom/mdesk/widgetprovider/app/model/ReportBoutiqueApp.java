package telecom.mdesk.widgetprovider.app.model;

/** What an install report said: the app, its points and whether the server took it. */
public class ReportBoutiqueApp {
	public String pkg;
	public int integralAmountV;
	public boolean result;
}
