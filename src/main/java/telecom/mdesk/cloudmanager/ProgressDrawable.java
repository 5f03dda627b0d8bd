/*
 * Draws a download progress pie behind a wrapped drawable. Size, opacity, alpha, color filter and
 * bounds are passed through to the wrapped drawable. The level, kept in the shared
 * ProgressDrawableState, decides how much of the circle stays filled, and a level change triggers
 * a redraw.
 */
package telecom.mdesk.cloudmanager;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** 云文件下载状态的下载进度显示图 */
final class ProgressDrawable extends Drawable {

  ProgressDrawableState state;

  final CloudDriveHomeFragment owner;

  Rect paddingRect;

  RectF arcBounds;

  ProgressDrawable(CloudDriveHomeFragment owner, Drawable drawable) {
    this.state = new ProgressDrawableState(this);
    this.paddingRect = new Rect();
    this.arcBounds = new RectF();
    this.owner = owner;
    state.drawable = drawable;
  }

  @Override
  public final int getIntrinsicHeight() {
    return state.drawable.getIntrinsicHeight();
  }

  @Override
  public final int getIntrinsicWidth() {
    return state.drawable.getIntrinsicWidth();
  }

  @Override
  public final int getOpacity() {
    return state.drawable.getOpacity();
  }

  @Override
  protected final void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    state.drawable.setBounds(bounds);
  }

  @Override
  protected final boolean onLevelChange(int level) {
    // Returns true and invalidates only when the level differs, so setting the same level again
    // does nothing.
    boolean levelChanged = false;
    if (state.level != level) {
      state.level = level;
      invalidateSelf();
      levelChanged = true;
    }
    return levelChanged;
  }

  @Override
  public final void setAlpha(int alpha) {
    state.drawable.setAlpha(alpha);
  }

  @Override
  public final void setColorFilter(ColorFilter cf) {
    state.drawable.setColorFilter(cf);
    state.paint.setColorFilter(cf);
  }

  @Override
  public final void draw(Canvas canvas) {

    // The pie is inset by the wrapped drawable's padding. paddingRect and arcBounds are reused, so
    // draw allocates nothing.
    Rect bounds = getBounds();
    Rect padding = paddingRect;
    state.drawable.getPadding(padding);

    RectF arcBounds = this.arcBounds;
    arcBounds.set(bounds.left + padding.left, bounds.top + padding.top, bounds.right
        - padding.right, bounds.bottom - padding.bottom);

    final Paint paint = state.paint;
    paint.setColor(state.color);

    // Level runs from 0 to 10000. For level 2500 the angle is 90, so the arc starts at 0 degrees
    // (three o'clock) and sweeps 270 degrees clockwise back to the top. The completed quarter
    // stays empty and the rest is filled.
    float angle = state.level * 360.0f / 10000.0f;
    canvas.drawArc(arcBounds, angle - 90, 360 - angle, true, paint);

    // The wrapped drawable is drawn last, on top of the pie.
    state.drawable.draw(canvas);
  }

}
