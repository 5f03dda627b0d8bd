/*
 * Shows one app-usage entry in the cloud search detail list. The base item builds the row, then
 * getView resizes its icon view, and bindImage decodes the app's Base64 icon into that view at the
 * adapter's app-icon size.
 */
package telecom.mdesk.cloudmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import telecom.mdesk.DimenResources;
import telecom.mdesk.DrawableRes;
import telecom.mdesk.ViewIds;
import telecom.mdesk.utils.Base64ImageLoader;
import telecom.mdesk.utils.http.data.AppUseInfo;

final class AppUseItem extends ImageItem {

    /**
     * Kept as the subclass's own reference so getView can read resources and bindImage can read
     * the context.
     */
    final CloudSearchDetailAdapter adapter;    
    
    AppUseItem(CloudSearchDetailAdapter adapter, AppUseInfo appInfo) {
        super(adapter, appInfo);
        this.adapter = adapter;
    }
    
    
    @Override
    public final View getView(View v, ViewGroup viewGroup) {

    	v = super.getView(v, viewGroup);    

    	ImageView imageView = (ImageView)v.findViewById(ViewIds.img);
    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
    	params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
    	params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
    	// Both margins use the top-margin dimension, so the icon gets equal space above and below.
    	params.topMargin = adapter.resources.getDimensionPixelSize(DimenResources.cloud_search_app_icon_top_margin);
    	params.bottomMargin = adapter.resources.getDimensionPixelSize(DimenResources.cloud_search_app_icon_top_margin);
    	imageView.setLayoutParams(params);
    	
    	return v;
    }
    
    @Override
    protected final void bindImage(Object value, ImageView imageView) {
        
        AppUseInfo appUseInfo = (AppUseInfo)value;        
        // The loader's key is "userapp:" plus the MD5 of this item's own value field, not of the
        // parameter, and both width and height are appIconSize.
        Base64ImageLoader imageLoader = new Base64ImageLoader(
            adapter.getContext(), "userapp:" + ((AppUseInfo)this.value).getMd5(), CloudSearchDetailAdapter.appIconSize, CloudSearchDetailAdapter.appIconSize);
        imageLoader.prepare();
        // The error image is set before load, so it is already in place if the icon cannot be
        // decoded.
        imageLoader.setErrorImage(DrawableRes.theme_cloud_error);
        imageLoader.load(appUseInfo.getIcon(), imageView);
    }
    
}
