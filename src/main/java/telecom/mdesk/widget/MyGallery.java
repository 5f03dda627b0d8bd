/*
 * Gallery that moves at most one item per fling instead of scrolling freely. At construction it
 * looks up Gallery's private moveNext and movePrevious methods by reflection. onTouchEvent records
 * the selected position at each touch down, and onFling steps one item only if the selection has
 * not changed since then.
 */
package telecom.mdesk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Gallery;

import java.lang.reflect.Method;

import telecom.mdesk.utils.Logger;

public class MyGallery extends Gallery {

	private int lastSelectedPosition = -1;
	private Method moveNextMethod;
	private Method movePreviousMethod;

	public MyGallery(Context context) {
		super(context);
		cacheScrollMethods();
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		cacheScrollMethods();
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		cacheScrollMethods();
	}

	private void cacheScrollMethods() {
		try {
			moveNextMethod = Gallery.class.getDeclaredMethod("moveNext");
			movePreviousMethod = Gallery.class.getDeclaredMethod("movePrevious");
			moveNextMethod.setAccessible(true);
			movePreviousMethod.setAccessible(true);
		} catch (Exception e) {
			Logger.error("GallerySpinner", "", e);
		}
	}
	
	@Override
	public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return super.generateLayoutParams(p);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Always returns true without calling super, so Gallery's own fling scrolling never runs.
		// Positive velocityX steps back one item and any other value steps forward. If the
		// reflection lookup failed, invoking the null method throws inside the try and is only
		// logged.
		if(lastSelectedPosition == getSelectedItemPosition()) {
			try {
				if (velocityX > 0) {
					movePreviousMethod.invoke(this);
				}
				else {
					moveNextMethod.invoke(this);
				} 
			} catch (Exception e) {
				Logger.error("GallerySpinner", "", e);
			}
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		// Recorded after super handles the event, so the position is the one in place when the
		// gesture starts.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
			lastSelectedPosition = getSelectedItemPosition();
		return handled;
	}
}
