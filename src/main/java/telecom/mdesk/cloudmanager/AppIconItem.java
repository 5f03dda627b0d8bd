/*
 * Shows a backup entry's image as an app icon cell. The inherited image layout is reused, then the
 * image view is resized to its content with vertical margins. The picture is fetched through a
 * BackupEntryLoader sized from the adapter's screen width. Because getView runs the parent's
 * inflate-and-bind first, bindImage has already started by the time the layout params change.
 */
package telecom.mdesk.cloudmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import telecom.mdesk.DimenResources;
import telecom.mdesk.DrawableRes;
import telecom.mdesk.ViewIds;
import telecom.mdesk.backup.BackupEntry;

final class AppIconItem extends ImageItem<BackupEntry> {

	final CloudSearchDetailAdapter host;
	
	AppIconItem(CloudSearchDetailAdapter host, BackupEntry value) {
		super(host, value);
		this.host = host;
	}

	@Override
	public final View getView(View convertView, ViewGroup parent) {
		View view = super.getView(convertView, parent);
		ImageView img = (ImageView)view.findViewById(ViewIds.img);
		// The cast assumes the image sits directly inside a LinearLayout in the inflated layout;
		// any other parent type throws ClassCastException here.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)img.getLayoutParams();
		params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		params.topMargin = host.resources.getDimensionPixelSize(
				DimenResources.cloud_search_app_icon_top_margin);
		// The bottom margin reuses the top-margin dimension, so the icon gets equal spacing above
		// and below.
		params.bottomMargin = host.resources.getDimensionPixelSize(
				DimenResources.cloud_search_app_icon_top_margin);
		img.setLayoutParams(params);
		return view;
	}
	
	@Override
	protected final void bindImage(BackupEntry value, ImageView imageView) {
		// The target width is 60% of the screen width, truncated: a 1080-pixel screen gives 648.
		final int icon_width = (int)(CloudSearchDetailAdapter.screenWidth * 0.6);
		// A new loader is created on every bind, so no loader state carries over between rows.
		BackupEntryLoader loader = new BackupEntryLoader(host, host.getContext());
		loader.setErrorImage(DrawableRes.theme_cloud_error);
		loader.load(value, imageView, icon_width);
	}
}
