/*
 * Image row that loads its picture from a string value through StringResponseLoader and shows an
 * error image on failure.
 */
package telecom.mdesk.cloudmanager;

import android.text.TextUtils;
import android.widget.ImageView;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.utils.StringResponseLoader;

class UrlImageItem extends ImageItem<String> {

    final CloudSearchDetailAdapter host2;

    UrlImageItem(CloudSearchDetailAdapter host, String value) {
        super(host, value);
        this.host2 = host;
    }

    @Override
    protected void bindImage(String value, ImageView imageView) {
        // A null or empty value starts no load, so the row keeps the loading drawable that
        // ImageItem set before calling bindImage.
        if (!TextUtils.isEmpty(value)) {
            StringResponseLoader loader = new StringResponseLoader(host2.getContext());
            loader.setErrorImage(DrawableRes.theme_cloud_error);
            loader.load(value, imageView);
        }
    }
}
