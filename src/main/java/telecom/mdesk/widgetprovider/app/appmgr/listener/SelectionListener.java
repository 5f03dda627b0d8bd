package telecom.mdesk.widgetprovider.app.appmgr.listener;

/** Told when a tab of the app manager enters edit (multi-select) mode. */
public interface SelectionListener {
	void onEditModeTriggered(int selectedIndex);
}
