package telecom.mdesk.floatwidget;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import telecom.mdesk.floatwidget.remote.FloatWidgetServiceStub;
import telecom.mdesk.utils.Logger;

/**
 * Keeps small floating windows built from RemoteViews (such as the remote-control state window of
 * the cloud manager) for its clients. A window shows once it has layout params and views, is
 * active and visible. Unbinding the last client removes them all.
 */
public class FloatWidgetService extends Service {
	static final String TAG = "FloatWidgetService";

	static final class FloatView {
		WindowManager.LayoutParams params;
		RemoteViews views;
		View view;
		boolean active;
		boolean visible = true;
	}

	final SparseArray<FloatView> floatViews = new SparseArray<FloatView>();
	int nextId = 1;

	public static WindowManager.LayoutParams createLayoutParams() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		return params;
	}

	final FloatWidgetServiceStub binder = new FloatWidgetServiceStub() {
		@Override
		public int createView() {
			int id = nextId++;
			floatViews.put(id, new FloatView());
			return id;
		}

		@Override
		public void updateView(int id, WindowManager.LayoutParams params, RemoteViews views) {
			FloatView fv = floatViews.get(id);
			if (fv == null) {
				return;
			}
			detach(fv);
			fv.params = params;
			fv.views = views;
			refresh(fv);
		}

		@Override
		public void setViewActive(int id, boolean active) {
			FloatView fv = floatViews.get(id);
			if (fv != null) {
				fv.active = active;
				refresh(fv);
			}
		}

		@Override
		public void setViewVisible(int id, boolean visible) {
			FloatView fv = floatViews.get(id);
			if (fv != null) {
				fv.visible = visible;
				refresh(fv);
			}
		}

		@Override
		public void removeView(int id) {
			FloatView fv = floatViews.get(id);
			if (fv != null) {
				detach(fv);
				floatViews.remove(id);
			}
		}
	};

	final void refresh(FloatView fv) {
		boolean show = fv.active && fv.visible && fv.params != null && fv.views != null;
		if (!show) {
			detach(fv);
			return;
		}
		if (fv.view != null) {
			return;
		}
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		try {
			fv.view = fv.views.apply(this, null);
			wm.addView(fv.view, fv.params);
		} catch (RuntimeException e) {
			// The window token of the client may be gone already.
			Logger.warn(TAG, "add float view failed", e);
			fv.view = null;
		}
	}

	final void detach(FloatView fv) {
		if (fv.view != null) {
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			try {
				wm.removeView(fv.view);
			} catch (RuntimeException e) {
				Logger.warn(TAG, "remove float view failed", e);
			}
			fv.view = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		for (int i = 0; i < floatViews.size(); i++) {
			detach(floatViews.valueAt(i));
		}
		floatViews.clear();
		return false;
	}
}
