/*
 * Horizontal strip of theme preview images for the search detail view. bindContent fills the strip
 * once, with one ImageView per URL. Each view shows a loading image until the loader replaces it,
 * and an error image if the load fails.
 */
package telecom.mdesk.cloudmanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.theme.ThemeUtils;
import telecom.mdesk.utils.StringResponseLoader;

final class ThemeImageAdapter extends ScrollItem implements View.OnClickListener {
    final CloudSearchDetailAdapter owner;

    private final List<String> imageUrls;

    public ThemeImageAdapter (CloudSearchDetailAdapter owner, List urls) {
      super(owner);
      this.owner = owner;
      imageUrls = urls;
    }

    @Override
    public final void bindContent (LinearLayout scrollView) {
      // Children are built only while the strip is empty, so binding the same strip again adds no
      // duplicates and also ignores any new URLs.
      if (scrollView.getChildCount() == 0) {
        int count = imageUrls.size();
        for (int i = 0; i < count; i++) {
          ImageView imageView = new ImageView(owner.getContext());
          LinearLayout.LayoutParams params =
              new LinearLayout.LayoutParams(ThemeUtils.createThumbnailLayoutParams(owner.getContext()));
          // The first image sits flush, and every later one sits 25 dp from the one before it.
          if (i == 0) {
            params.setMargins(0, 0, 0, 0);
          } else {
            params.setMargins(ThemeUtils.dpToPx(owner.getContext(), 25), 0, 0, 0);
          }
          imageView.setLayoutParams(params);
          imageView.setScaleType(ImageView.ScaleType.FIT_XY);
          imageView.setBackgroundResource(DrawableRes.ts_bg_theme);
          imageView.setImageResource(DrawableRes.theme_cloud_loading);
          // The tag holds the image's index for the click handler.
          imageView.setTag(Integer.valueOf(i));
          imageView.setOnClickListener(this);
          // Loads the image at the thumbnail size taken from the layout params.
          StringResponseLoader imageLoader =
              new StringResponseLoader(owner.getContext(), params.width, params.height);
          imageLoader.setErrorImage(DrawableRes.theme_cloud_error);
          imageLoader.load(imageUrls.get(i), imageView);
          scrollView.addView(imageView);
        }
      }
    }

    @Override
    public final void onClick (View v) {
      ((Integer) v.getTag()).intValue();
    }
}
