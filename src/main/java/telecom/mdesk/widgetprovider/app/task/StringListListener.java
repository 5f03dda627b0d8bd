package telecom.mdesk.widgetprovider.app.task;

/** Told a list of strings (an ArrayList of String, or null). */
public interface StringListListener {
	void onResult(Object result);
}
