package telecom.mdesk.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MeasueSpecConfigImageView extends ImageView {
	
	/** width measure spec used instead of the given one, if set. */
	Integer width;
	
	/** height measure spec used instead of the given one, if set. */
	Integer height;
	
	public MeasueSpecConfigImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MeasueSpecConfigImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// A non-null width or height replaces the parent's spec outright. It must be a packed
		// MeasureSpec, e.g. makeMeasureSpec(100, EXACTLY), not a plain pixel size.
		super.onMeasure(width != null ? width : widthMeasureSpec, height != null ? height : heightMeasureSpec);
	}
}
