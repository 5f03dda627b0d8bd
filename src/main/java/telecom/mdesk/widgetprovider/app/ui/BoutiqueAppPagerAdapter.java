/*
 * Supplies the pages of the BoutiqueAppPics gallery: one RemoteImageView per URL in the activity's
 * app.imagelist, each loading remotely behind a loading placeholder. Tapping any page closes the
 * activity with the same zoom animations as the back key. It reads the activity's inflater and app
 * fields, so pages can only be built after onCreate has set them.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView.ScaleType;

import telecom.mdesk.widgetprovider.AnimRes;
import telecom.mdesk.widgetprovider.DrawableResourceIds;
import telecom.mdesk.widgetprovider.LayoutIds;

final class BoutiqueAppPagerAdapter extends PagerAdapter {
    final BoutiqueAppPics pics;
    
    BoutiqueAppPagerAdapter(BoutiqueAppPics pics) {
        this.pics = pics;
    }
    
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public final int getCount() {
        // The count follows the activity's list, so app must be non-null before the adapter is
        // attached.
        return pics.app.imagelist.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == ((View)object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, final int position) {
        RemoteImageView img = (RemoteImageView) pics.inflater.inflate(
                LayoutIds.boutique_app_app_img, null);
        img.setDefaultImage(DrawableResourceIds.botique_app_theme_cloud_loading);
        img.setScaleType(ScaleType.FIT_CENTER);
        img.setBackgroundColor(Color.TRANSPARENT);
        // The position indexes imagelist directly, so page n shows the nth URL.
        img.setImageUrl(pics.app.imagelist.get(position));
        img.setOnClickListener(new OnClickListener(){        	
			public void onClick(View clickView) {
				pics.finish();
				pics.overridePendingTransition(
					AnimRes.boutique_app_zoom_enter1, 
					AnimRes.boutique_app_zoom_exit);
			}
        });
        ((ViewPager) container).addView(img, 0);
        // The view itself serves as the page key, compared by identity in isViewFromObject and
        // removed in destroyItem.
        return img;
    }
  
}
