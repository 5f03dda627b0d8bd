/*
 * Frame layout that loads three animations from resources at construction. When its own animation
 * ends while rotating is set, it starts the rotation animation on the descendant with id
 * rotate_view.
 */
package telecom.mdesk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import telecom.mdesk.AnimResources;
import telecom.mdesk.ViewIds;

public class ScaleUpRotateAnimateView extends FrameLayout {

	public ScaleUpRotateAnimateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		loadAnimations();
	}

	public ScaleUpRotateAnimateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		loadAnimations();
	}
	
	private void loadAnimations() {
		enterAnimation = AnimationUtils.loadAnimation(getContext(), AnimResources.changelog_item_enter);
		exitAnimation = AnimationUtils.loadAnimation(getContext(), AnimResources.changelog_item_exit);
		rotateAnimation = AnimationUtils.loadAnimation(getContext(), AnimResources.changelog_item_rotate);
	}

	/**
	 * False by default and never set inside this class; while it is false, onAnimationEnd starts
	 * nothing.
	 */
	boolean rotating;
	Animation enterAnimation, exitAnimation, rotateAnimation;
	
	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		if(rotating) {
			View v = findViewById(ViewIds.rotate_view);
			// No rotation is started if the layout holds no such child.
			if(v != null) {
				v.startAnimation(rotateAnimation);
			}
		}
		
	}
}
