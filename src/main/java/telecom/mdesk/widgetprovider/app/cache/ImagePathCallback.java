package telecom.mdesk.widgetprovider.app.cache;

import android.content.Context;

import telecom.mdesk.widgetprovider.app.task.ImageLoadListener;
import telecom.mdesk.widgetprovider.app.task.NetworkImageTask;
import telecom.mdesk.widgetprovider.app.task.StatusListener;

/** When the image is not in the local cache (status other than 1), fetches it from the network. */
final class ImagePathCallback implements StatusListener {
	final BoutiqueController controller;
	final Context context;
	final ImageLoadListener listener;
	final String url;

	ImagePathCallback(BoutiqueController controller, Context context, ImageLoadListener listener, String url) {
		this.controller = controller;
		this.context = context;
		this.listener = listener;
		this.url = url;
	}

	@Override
	public void onStatus(int status) {
		if (status != 1) {
			new NetworkImageTask(context, listener).execute(url);
		}
	}
}
