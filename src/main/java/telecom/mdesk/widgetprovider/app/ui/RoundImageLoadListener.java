package telecom.mdesk.widgetprovider.app.ui;

/** Marks who waits for a round image; the load task only reads a view field of this type. */
public interface RoundImageLoadListener {
}
