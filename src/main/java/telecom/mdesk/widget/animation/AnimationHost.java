/*
 * Surface that a TimedAnimator draws into and invalidates while animating.
 */
package telecom.mdesk.widget.animation;

import android.graphics.Canvas;
import android.view.ViewGroup;

public interface AnimationHost {

    public abstract void drawContent(Canvas canvas);

    public abstract ViewGroup getContainer();

}
