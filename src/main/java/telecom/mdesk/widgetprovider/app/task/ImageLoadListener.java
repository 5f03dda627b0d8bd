package telecom.mdesk.widgetprovider.app.task;

/** Told the local path of a loaded image, then that loading is over. */
public interface ImageLoadListener {
	void onImageLoaded(String path);

	void onLoadFinished();
}
