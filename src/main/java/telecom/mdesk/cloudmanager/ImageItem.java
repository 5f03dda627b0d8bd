package telecom.mdesk.cloudmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;

/**
 * Item showing a single image; subclasses load the image into the view.
 *
 * @param <Param> the value the image is loaded from
 */
abstract class ImageItem<Param> extends BaseItem {

	final CloudSearchDetailAdapter host;
	Param value;

	ImageItem(CloudSearchDetailAdapter host, Object value) {
		super(host);
		this.host = host;
		// Unchecked cast: a value of the wrong type is not caught here, only when it is used as
		// Param later.
		this.value = (Param)value;
	}
	
	@Override
	public View getView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = host.getInflater().inflate(
					LayoutResources.cloud_search_detail_image_item, parent, false);
		}
		ImageView imageView = (ImageView)convertView.findViewById(ViewIds.img);
        // The placeholder is set before loading so a recycled view never shows the previous item's
        // image while this one loads.
        imageView.setImageResource(DrawableRes.theme_cloud_loading);
        bindImage(value, imageView);
		return convertView;
	}
	
	// bind image to imageView
	protected abstract void bindImage(Param value, ImageView imageView);
}
