/*
 * Shows an image attached to an MMS message, loading it from the given path with a
 * Base64ImageLoader sized to the screen width.
 */
package telecom.mdesk.cloudmanager;

import android.widget.ImageView;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.utils.Base64ImageLoader;

final class MmsImageItem extends ImageItem<String> {

	final CloudSearchDetailAdapter host;
	final String mmsId;
	
	MmsImageItem(CloudSearchDetailAdapter host, String path, String mmsId) {
		super(host, path);
		this.host = host;
		this.mmsId = mmsId;
	}
	
	@Override
	protected final void bindImage(String path, ImageView imageView) {
		final Base64ImageLoader loader = new Base64ImageLoader(
				host.getContext(), "mms:" + mmsId, CloudSearchDetailAdapter.screenWidth, -1);
		loader.setErrorImage(DrawableRes.theme_cloud_error);
		loader.load(path, imageView);
	}

}
