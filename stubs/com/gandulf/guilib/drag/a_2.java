// Stand-in for the gandulf drag-and-drop library (no served artifact), written from its callers in
// appwidget/switches: the drag controller. a(g) adds a drop target; a(view, source, data) starts
// dragging view's picture with data; b() says whether a drag runs. The DragLayer feeds it the touches:
// the target under the finger gets a(data) on entering and b(data) on leaving; on release the target
// under the finger (if it takes drops) gets b(data) then a(x, y, data), and the source hears the end.
package com.gandulf.guilib.drag;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class a_2<T> {
	/** The move action, the only one this controller has. */
	public static final int b = 1;

	final Activity activity;
	final ArrayList<g> targets = new ArrayList<g>();
	DragLayer layer;
	private DragView dragView;
	private e<T> source;
	private T data;
	private g over;
	private final int[] origin = new int[2];
	private final int[] location = new int[2];
	private final Rect bounds = new Rect();

	public a_2(Activity activity) {
		this.activity = activity;
	}

	public void a(g target) {
		targets.add(target);
	}

	public boolean b() {
		return dragView != null;
	}

	public DragView a(View view, e<T> source, T data) {
		Bitmap picture = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		dragView = new DragView(activity, picture);
		this.source = source;
		this.data = data;
		this.over = null;
		if (layer != null) {
			view.getLocationInWindow(location);
			layer.getLocationInWindow(origin);
			layer.addView(dragView, new ViewGroup.LayoutParams(picture.getWidth(), picture.getHeight()));
			dragView.setX(location[0] - origin[0]);
			dragView.setY(location[1] - origin[1]);
		}
		return dragView;
	}

	/** The target whose view holds the point (x, y of the DragLayer), or null. */
	private g targetAt(int x, int y) {
		if (layer != null) {
			layer.getLocationInWindow(origin);
		}
		for (g target : targets) {
			View view = target.a;
			if (view.getWindowToken() == null || !view.isShown()) {
				continue;
			}
			view.getLocationInWindow(location);
			bounds.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
			if (bounds.contains(origin[0] + x, origin[1] + y)) {
				return target;
			}
		}
		return null;
	}

	void onTouch(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE: {
			dragView.setX(x - dragView.getWidth() / 2f);
			dragView.setY(y - dragView.getHeight() / 2f);
			g target = targetAt(x, y);
			if (target != over) {
				if (over != null) {
					over.b(data);
				}
				if (target != null && target.a()) {
					target.a(data);
					over = target;
				} else {
					over = null;
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			g target = targetAt(x, y);
			if (over != null) {
				over.b(data);
			}
			boolean success = false;
			if (target != null && target.a()) {
				success = target.a(x, y, data);
			}
			end(new f<T>(target, data), success);
			break;
		}
		case MotionEvent.ACTION_CANCEL:
			if (over != null) {
				over.b(data);
			}
			end(new f<T>(null, data), false);
			break;
		default:
			break;
		}
	}

	private void end(f<T> result, boolean success) {
		if (layer != null) {
			layer.removeView(dragView);
		}
		dragView = null;
		over = null;
		e<T> done = source;
		source = null;
		done.a(result, success);
	}
}
