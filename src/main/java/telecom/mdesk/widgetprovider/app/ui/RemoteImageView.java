/*
 * ImageView that shows a picture given by URL. It first checks a process-wide cache of
 * soft-referenced bitmaps, and otherwise shows an optional default image and starts an
 * ImageLoadTask. A bitmap that is found can be rotated upright and is passed to an optional
 * BitmapLoadListener. cacheBitmap fills the shared cache.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ListView;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;

import telecom.mdesk.widgetprovider.app.cache.IconCache;

public class RemoteImageView extends ImageView {

	Context  context;
    
    public RemoteImageView(Context context) {
        super(context);
        this.context = context;
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Null means no placeholder, so showDefaultImage leaves the current image as it is.
     */
    private Integer defaultImageRes;

    private void showDefaultImage() {        
        if (defaultImageRes != null) {
            this.setImageResource(defaultImageRes);
        }
    }

    int index;
    ListView listView;
    
    /**
     * Weak keys let views be collected, and the synchronized wrapper guards concurrent access;
     * setImageUrl stores this view's latest URL under itself.
     */
    final Map<ImageView, String> viewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    
    public boolean getIsNeedRotated(){
    	return needRotated;
    }
    
    public void setDefaultImage(Integer res) { // 设置默认图片
        this.defaultImageRes = res;
    }

    /**
     * The listener is called here only when a bitmap is at hand; otherwise the default image shows
     * while ImageLoadTask runs.
     */
    public final void setImageUrl(String url) {
        this.url = url;
        cachePath = null;
        
        viewUrls.put(this, url);
        
        SoftReference<Bitmap> reference = imageCache.get(url);
        // The collector may have cleared a soft reference, so a present entry can still yield null
        // and take the load path.
        Bitmap bmp = reference == null ? null : reference.get();
        if (bmp != null) {
        	// With rotation on, a landscape bitmap gets a 90-degree rotated copy, so 800x600
        	// becomes 600x800; portrait or square bitmaps are shown as they are.
        	if(needRotated){
             	if(bmp.getWidth() > bmp.getHeight()){
             		Matrix matrix = new Matrix();
                    matrix.setRotate(90);
                    bmp = Bitmap.createBitmap(bmp,0,0,bmp.getWidth(),bmp.getHeight(), matrix, true);
             	}
            }     	
            setImageBitmap(bmp);
            if(loadListener != null){
            	loadListener.onBitmapLoaded(bmp);
            }
        } else {
            
            bmp = cachePath != null ? IconCache.getIcon(cachePath) : null;
                                                
            if (bmp != null) {
            	if(needRotated){
                 	if(bmp.getWidth() > bmp.getHeight()){
                 		Matrix matrix = new Matrix();
                        matrix.setRotate(90);
                        bmp = Bitmap.createBitmap(bmp,0,0,bmp.getWidth(),bmp.getHeight(), matrix, true);
                 	}
                }
                setImageBitmap(bmp);
                if(loadListener != null){
                	loadListener.onBitmapLoaded(bmp);
                }
            } else {
                showDefaultImage();
                try {
                    new ImageLoadTask(this).execute(url);
                } catch (RejectedExecutionException e) {
                    // the executor refused the task; the default image stays
                }
            }
        }
    }

    private String url;
    private static int poolSize = 3;
    private String cachePath;

    /**
     * Static, so every RemoteImageView in the process shares it; soft values let the system
     * reclaim bitmaps under memory pressure.
     */
    final static ConcurrentHashMap<String, SoftReference<Bitmap>> imageCache
        = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
    
    // keeps a soft reference to a loaded bitmap; null bitmaps are not cached
    static void cacheBitmap(String url, Bitmap bitmap) {
        if (bitmap != null) {
            imageCache.put(url, new SoftReference<Bitmap>(bitmap));
        }
    }
    
    BitmapLoadListener loadListener;
    
    public void setLoadBitmapCompleteListener(BitmapLoadListener l){
    	this.loadListener = l;
    }
    
    /**
     * Off by default; set it before setImageUrl, because rotation is applied only at that point.
     */
    boolean needRotated = false;
    public void setNeedRotated(boolean need){
    	this.needRotated = need;
    }
    
    
}
