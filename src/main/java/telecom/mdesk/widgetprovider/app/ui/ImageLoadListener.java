/*
 * Declares no methods; RemoteImageLoadTask reads a view's loadListener as this type.
 */
package telecom.mdesk.widgetprovider.app.ui;

public interface ImageLoadListener {
}
