/*
 * Holds the paint, color, level and wrapped drawable of a ProgressDrawable. newDrawable builds a
 * new ProgressDrawable around the same wrapped drawable with a fresh state, so its level and color
 * start from their defaults.
 */
package telecom.mdesk.cloudmanager;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

final class ProgressDrawableState extends Drawable.ConstantState {

  final ProgressDrawable owner;

  int color = 0xff44b2ff;

  Drawable drawable;

  int level;

  Paint paint;

  ProgressDrawableState(ProgressDrawable owner) {
    paint = new Paint();
    this.owner = owner;
    paint.setAntiAlias(true);
  }

  @Override
  public final int getChangingConfigurations() {
    return 0;
  }

  @Override
  public final Drawable newDrawable() {
    return new ProgressDrawable(owner.owner, drawable);
  }

  @Override
  public final Drawable newDrawable(Resources res) {
    return new ProgressDrawable(owner.owner, drawable);
  }

}
