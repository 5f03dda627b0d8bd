package telecom.mdesk.widgetprovider.app.widget;

/** Wants to know that a V2CellAdapterView scrolls (set with setOnScrollListener). */
public interface CloudManagerCore {
}
