/*
 * Loads an image for a parameter into an ImageView, fetching only when
 * ImageViewHelper.checkBinding returns false for the parameter's key.
 */
package telecom.mdesk.utils;

import android.content.Context;
import android.widget.ImageView;

public abstract class ParamImageLoader<Param> extends ImageGetter<Param> {
	
	public ParamImageLoader(Context context) {
		super(context);
	}

	@Override
	public void loadImage(Param param, ImageView iv) {
		String key = buildKey(param);
		
        if(!ImageViewHelper.checkBinding(key, iv)){
            fetchImage(key, param);
        }
	}

}
