package telecom.mdesk.backup;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.cloud.util.UserAppAdapter;

public final class SelectionWindowCallback implements Window.Callback {
	
	private final static int selectAllId = StringResourceIds.selectAll;
	
	private final static int selectReverseId = StringResourceIds.selectReverse;
	
	private final Window.Callback delegate;
	
	private final UserAppAdapter adapter;
	
	public SelectionWindowCallback(UserAppAdapter adapter, Window.Callback delegate) {
		this.adapter = adapter;
		this.delegate = delegate;
	}
	
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		return delegate.dispatchGenericMotionEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return delegate.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchKeyShortcutEvent(KeyEvent event) {
		return delegate.dispatchKeyShortcutEvent(event);
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		return delegate.dispatchPopulateAccessibilityEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return delegate.dispatchTouchEvent(event);
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent event) {
		return delegate.dispatchTrackballEvent(event);
	}

	@Override
	public void onActionModeFinished(ActionMode mode) {
		delegate.onActionModeFinished(mode);
	}

	@Override
	public void onActionModeStarted(ActionMode mode) {
		delegate.onActionModeStarted(mode);
	}

	@Override
	public void onAttachedToWindow() {
		delegate.onAttachedToWindow();
	}

	@Override
	public void onContentChanged() {
		delegate.onContentChanged();
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		
		if (featureId == Window.FEATURE_OPTIONS_PANEL) {
			menu.add(Menu.FIRST, Menu.FIRST, Menu.NONE, selectAllId);
			menu.add(Menu.FIRST, Menu.FIRST + 1, Menu.NONE, selectReverseId);
			return true;
		}
		return false;
	}

	@Override
	public View onCreatePanelView(int featureId) {
		return delegate.onCreatePanelView(featureId);
	}

	@Override
	public void onDetachedFromWindow() {
		delegate.onDetachedFromWindow();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			adapter.selectAll();
			adapter.notifyDataSetChanged();
			break;
		case Menu.FIRST + 1:
			adapter.invertSelection();
			adapter.notifyDataSetChanged();
			break;
		default:
			return delegate.onMenuItemSelected(featureId, item);
		}
		return true;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return delegate.onMenuOpened(featureId, menu);
	}

	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		delegate.onPanelClosed(featureId, menu);
	}

	@Override
	public boolean onPreparePanel(int featureId, View view, Menu menu) {
		if (featureId == Window.FEATURE_OPTIONS_PANEL && menu != null) {
			menu.setGroupVisible(Menu.FIRST, true);
			return menu.hasVisibleItems();
		}
		return true;
	}

	@Override
	public boolean onSearchRequested() {
		return delegate.onSearchRequested();
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
		delegate.onWindowAttributesChanged(attrs);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		delegate.onWindowFocusChanged(hasFocus);
	}

	@Override
	public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
		return delegate.onWindowStartingActionMode(callback);
	}

	@Override
	public boolean onSearchRequested(android.view.SearchEvent searchEvent) {
		return delegate.onSearchRequested(searchEvent);
	}

	@Override
	public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
		return delegate.onWindowStartingActionMode(callback, type);
	}

}
