/*
 * A ScrollView that intercepts a touch gesture only once it looks vertical, so horizontally
 * scrolling children keep their swipes. ScrollGestureListener adds up movement into scrollDx and
 * scrollDy, and this view acts on its verdict.
 */
package telecom.mdesk.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView
{
    private GestureDetector gestureDetector;

    int scrollDy;

    int scrollDx;

    public MyScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener(this));
    }

    public MyScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener(this));
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Each new gesture starts its distance tally from zero.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            scrollDx = 0;
            scrollDy = 0;
        }
        // Interception needs both the base class and the detector to agree. The listener returns
        // true only after either tally passes 10 and vertical movement exceeds horizontal.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }
}
