/*
 * Shrinks and fades a view toward the centre of the controller's preview image over 200 ms on an
 * accelerating curve. initialize records the preview bounds and their centre as the pivot, and
 * applyTransformation rebuilds the scale matrix and alpha on each frame.
 */
package telecom.mdesk.cloudmanager;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ZoomAnimation extends Animation {

    Rect bounds = new Rect();
    /**
     * Always 1, so time is reversed and the view runs from full size and opacity down to zero.
     */
    final int direction;
    int pivotX;
    int pivotY;
    final CloudDriveController fragment;

    public ZoomAnimation(CloudDriveController fragment) {
        this.fragment = fragment;
        direction = 1;
        setDuration(200L);
        setInterpolator(new AccelerateInterpolator());
    }
    
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        Matrix matrix = transformation.getMatrix();
        // Reset each frame so the scale is absolute rather than compounded with the previous
        // frame's.
        matrix.reset();
        if (direction == 1) {
            // At an interpolated time of 0.25 this gives 0.75 for both scale and alpha.
            interpolatedTime = 1 - interpolatedTime;
        }
        matrix.preScale(interpolatedTime, interpolatedTime, pivotX, pivotY);
        transformation.setAlpha(interpolatedTime);
        transformation.setTransformationType(Transformation.TYPE_BOTH);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        bounds.set(fragment.previewImage.getLeft(), fragment.previewImage.getTop(),
                fragment.previewImage.getRight(), fragment.previewImage.getBottom());
        // Centre of the preview image: with left 0 and right 200, pivotX is 100.
        pivotX = (bounds.left + bounds.right) / 2;
        pivotY = (bounds.top + bounds.bottom) / 2;
    }
}
