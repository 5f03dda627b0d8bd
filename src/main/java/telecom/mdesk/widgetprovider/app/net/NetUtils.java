package telecom.mdesk.widgetprovider.app.net;

/** The name BoutiqueController calls the store's network checks by. */
public final class NetUtils extends NetworkUtils {
	private NetUtils() {
	}
}
