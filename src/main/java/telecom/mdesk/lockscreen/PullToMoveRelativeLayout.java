/*
 * Acts as a ValueListener by scrolling its children by the negated value, so 200 shifts the
 * content 200 pixels down and 0 puts it back; it fits ChangeAlphaTouchImageView's pull listener.
 */
package telecom.mdesk.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PullToMoveRelativeLayout extends RelativeLayout implements ValueListener{

	public PullToMoveRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PullToMoveRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToMoveRelativeLayout(Context context) {
		super(context);
	}

	@Override
	public final void onValueChanged(float value) {
		scrollTo(0, (int)-value);
	}
}
