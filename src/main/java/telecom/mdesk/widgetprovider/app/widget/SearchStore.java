package telecom.mdesk.widgetprovider.app.widget;

/** Told when a V2CellAdapterView is pulled past its top or bottom (pull to refresh). */
public interface SearchStore {
	/** top: pulled past the top (else the bottom), by distance pixels. */
	void onOverScroll(boolean top, int distance);

	void onOverScrollFinished();

	/** The pull was let go; true when it was handled (no spring back). */
	boolean onOverScrollReleased();
}
