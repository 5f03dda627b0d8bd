/*
 * Search-result list item that shows an app icon loaded from a URL. getView takes the row built by
 * UrlImageItem, sizes its image to wrap content and sets its margins. bindImage loads the icon as
 * a square of appIconSize, with an error image for failed loads.
 */
package telecom.mdesk.cloudmanager;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import telecom.mdesk.DimenResources;
import telecom.mdesk.DrawableRes;
import telecom.mdesk.ViewIds;
import telecom.mdesk.utils.StringResponseLoader;

final class CloudSearchAppAdapter extends UrlImageItem {
    final CloudSearchDetailAdapter owner;

    CloudSearchAppAdapter (CloudSearchDetailAdapter owner, String url) {
      super(owner, url);
      this.owner = owner;
    }

    @Override
    public final View getView (View convertView, ViewGroup parent) {
      View result = super.getView(convertView, parent);
      ImageView imageView = (ImageView) result.findViewById(ViewIds.img);
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
      params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
      params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
      // Both margins are read from the same dimension, so the icon has equal space above and below
      // it.
      params.topMargin = owner.resources.getDimensionPixelSize(DimenResources.cloud_search_app_icon_top_margin);
      params.bottomMargin = owner.resources.getDimensionPixelSize(DimenResources.cloud_search_app_icon_top_margin);
      imageView.setLayoutParams(params);
      return result;
    }

    @Override
    protected final void bindImage (String imageUrl, ImageView imageView) {
      // A null or empty URL loads nothing and leaves the image view as it was.
      if (!TextUtils.isEmpty(imageUrl)) {
        StringResponseLoader imageLoader =
            new StringResponseLoader(owner.getContext(), CloudSearchDetailAdapter.appIconSize, CloudSearchDetailAdapter.appIconSize);
        imageLoader.prepare();
        imageLoader.setErrorImage(DrawableRes.theme_cloud_error);
        imageLoader.load(imageUrl, imageView);
      }
    }
}
