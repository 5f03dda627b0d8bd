// Stand-in for the gandulf drag-and-drop library (no served artifact), written from its callers in
// appwidget/switches: the layout a drag happens in; while a drag runs it takes the touches and hands
// them to its controller, and it holds the DragView.
package com.gandulf.guilib.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class DragLayer extends FrameLayout {
	a_2<?> controller;

	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragController(a_2<?> controller) {
		this.controller = controller;
		controller.layer = this;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return controller != null && controller.b();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (controller != null && controller.b()) {
			controller.onTouch(ev);
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
