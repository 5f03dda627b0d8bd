package telecom.mdesk.widgetprovider.app.task;

/** Told the store's categories (a V2AppTypeRes, or null). */
public interface AppTypeListener {
	void onResult(Object result);
}
