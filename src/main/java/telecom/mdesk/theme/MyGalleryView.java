/*
 * A Gallery that replaces fling scrolling with one-item steps and keeps its parent from taking
 * touches when it holds more than one item.
 */
package telecom.mdesk.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGalleryView extends Gallery
{

    public MyGalleryView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public MyGalleryView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private boolean flingEnabled = false;

    private int maxSwipeDistance;

    private int minSwipeDistance;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // While flingEnabled is false, every fling is consumed with no movement. When it is
        // enabled, a horizontal travel strictly between the min and max distances, both converted
        // with dpToPx, moves one item by simulating a D-pad key.
        if (flingEnabled) {
            float distance2D = Math.abs(e2.getX() - e1.getX());
            boolean swipeBan = distance2D > ThemeUtils.dpToPx(getContext(), minSwipeDistance)
                    && distance2D < ThemeUtils.dpToPx(getContext(), maxSwipeDistance);
            if (swipeBan) {
                boolean swipeLeft = e2.getX() > e1.getX();
                onKeyDown(swipeLeft ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT,
                        null);
            }
        }
        // Returning true marks every fling as handled, so the base Gallery never runs its own
        // fling.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (getCount() > 1) {
            // With two or more items, ancestors are told not to intercept this gesture, so
            // horizontal swipes reach the gallery.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

}
