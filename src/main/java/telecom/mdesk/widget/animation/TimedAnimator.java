/*
 * Works out an animation progress from 0 to 1 over durationMs on each draw and calls
 * host.drawContent. While running, it invalidates the host container until progress reaches 1,
 * then stops. setHost must be called before draw. Example: 100 ms into 200 gives 0.5, and 250 ms
 * is clamped to 1, which ends the run.
 */
package telecom.mdesk.widget.animation;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.SparseArray;

public class TimedAnimator<T> {

    private long startTime = -1;
    private float progress;
    private int durationMs = 200;
    private boolean running;

    protected AnimationHost host;

    protected SparseArray<T> positions;

    public TimedAnimator() {
        positions = new SparseArray<T>();
    }

    public final void draw(Canvas canvas) {
        if (running) {
            long time = 0;
            // The first draw of a run records the start time and uses progress 0.
            if (startTime == -1) {
                startTime = SystemClock.uptimeMillis();
            } else {
                time = SystemClock.uptimeMillis() - startTime;
            }
            progress = time / (float) durationMs;
            progress = progress > 1 ? 1 : progress;
        } else {
            // When not running, content is always drawn at its final state.
            progress = 1;
        }
        host.drawContent(canvas);
        if (running) {
            if (progress < 1) {
                host.getContainer().postInvalidate();
            } else {
                running = false;
            }
        }
    }

    public final void setHost(AnimationHost host) {
        this.host = host;
    }

}
