/*
 * Watches the search box: text changes show or hide the search and clear buttons, and keyboard
 * actions hide the keyboard and, for the search action, start a search through the activity.
 */
package telecom.mdesk.appwidget.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

final class SearchInputListener2 implements TextWatcher, OnEditorActionListener {

	final SearchActivity activity;

	SearchInputListener2(SearchActivity activity) {
		this.activity = activity;
	}

	// 根据输入内容显示或隐藏搜索按钮和清除按钮
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = s.toString();
		if ("".equals(text) || text == null) {
			// pendingFlag records that the buttons are showing, so visibility changes only when
			// the text switches between empty and non-empty, not on every keystroke.
			if (activity.pendingFlag) {
				activity.clearButton.setVisibility(View.GONE);
				activity.searchButton.setVisibility(View.GONE);
				activity.pendingFlag = false;
			}

		} else {
			if (!activity.pendingFlag) {
				activity.searchButton.setVisibility(View.VISIBLE);
				activity.pendingFlag = true;
				activity.clearButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			activity.hideKeyboard();
		} else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.hideKeyboard();
			activity.submitSearch();
		} else {
			// Other actions return false so the widget's default handling still runs.
			return false;
		}
		return true;
	}
}
