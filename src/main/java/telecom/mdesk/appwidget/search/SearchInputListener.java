/*
 * Reacts to typing, keyboard actions and focus changes in the search fields, driving the
 * activity's views and data according to a search mode set per instance. Mode 0 filters bookmarks
 * into suggestions, mode 1 fetches prompts or shows history, and mode 2 builds local results. The
 * keyboard search action submits in mode 0 and otherwise opens the engine URL. onFocusChange
 * records the current field, which onEditorAction later reads, so editor actions outside mode 0
 * depend on a prior focus change.
 */
package telecom.mdesk.appwidget.search;

import org.apache.commons.lang3.StringUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;

final class SearchInputListener implements TextWatcher,
        TextView.OnEditorActionListener, View.OnFocusChangeListener {

    SearchInputListener(AppSearchActivity activity, int searchMode) {
        this.activity = activity;
        this.searchMode = searchMode;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Input is trimmed and lower-cased once, so every mode matches regardless of case or
        // surrounding spaces.
        String keywords = s.toString().trim().toLowerCase();
        if (this.searchMode == 0) {
            if (!StringUtils.isEmpty(keywords)) {
                // On the first non-empty input after the field was empty, bookmarks are loaded by
                // the first character only; later keystrokes filter that loaded set locally.
                // Example: typing "map" loads for "m", then filters by "ma" and "map".
                if (this.activity.firstRun) {
                    keywords = keywords.substring(0, 1);
                    this.activity.loadBookmarks(keywords);
                } else {
                    this.activity.bookmarkResults = this.activity.filterBookmarks(
                            keywords, this.activity.bookmarks);
                    this.activity.promptAdapter.notifyDataSetChanged();
                }
                this.activity.detailParent.setVisibility(View.GONE);
                this.activity.inputParent.setVisibility(View.GONE);
                this.activity.promptList.setVisibility(View.VISIBLE);
                this.activity.deleteImage.setVisibility(View.VISIBLE);
                this.activity.searchGoParent.setVisibility(View.VISIBLE);
                this.activity.iconImage.setVisibility(View.GONE);
                this.activity.goImage.setImageResource(DrawableRes.app_search_id_go);
                this.activity.firstRun = false;
                return;
            }
            // Empty input resets firstRun and drops the loaded bookmarks so the next keystroke
            // loads afresh, and restores the default panels.
            this.activity.firstRun = true;
            this.activity.bookmarks.clear();
            this.activity.bookmarkResults.clear();
            this.activity.detailParent.setVisibility(View.VISIBLE);
            this.activity.inputParent.setVisibility(View.VISIBLE);
            this.activity.promptList.setVisibility(View.GONE);
            this.activity.deleteImage.setVisibility(View.GONE);
            this.activity.iconImage.setVisibility(View.VISIBLE);
            this.activity.goImage.setImageResource(DrawableRes.app_search_id_go_cancle);
            return;
        }
        if (this.searchMode == 1) {
            if (!StringUtils.isEmpty(keywords)) {
                // Non-empty input hides the history footer while prompts load; empty input shows
                // the history instead.
                this.activity.historyFooter.setVisibility(View.GONE);
                this.activity.loadPrompts(keywords);
            } else {
                this.activity.showPrompts(this.activity.history, keywords);
                this.activity.historyFooter.setVisibility(View.VISIBLE);
                this.activity.refreshHistoryFooter();
            }
            // Runs on both branches so the cancel button always matches the current text.
            this.activity.updateCancelButton(keywords);
            return;
        }
        if (this.searchMode == 2) {
            if (!StringUtils.isEmpty(keywords)) {
                this.activity.clearImage.setVisibility(View.VISIBLE);
                this.activity.detailParent.setVisibility(View.GONE);
                this.activity.detailList.setVisibility(View.VISIBLE);
                // Results are rebuilt before detailAdapter is notified so the list reflects the
                // new keywords.
                this.activity.buildSearchResults(keywords);
                this.activity.detailAdapter.notifyDataSetChanged();
                this.activity.topWordButton.setVisibility(View.VISIBLE);
            } else {
                this.activity.clearImage.setVisibility(View.GONE);
                this.activity.detailParent.setVisibility(View.VISIBLE);
                this.activity.detailList.setVisibility(View.GONE);
                this.activity.topWordButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean ret = false;
        // Action 6 is EditorInfo.IME_ACTION_DONE and 3 is IME_ACTION_SEARCH; both are consumed,
        // but only search does anything.
        if (actionId == 6) {
            ret = true;
        }
        if (actionId == 3) {
            ret = true;
            this.activity.hideKeyboard();
            if (this.searchMode == 0) {
                this.activity.submitSearch();
            } else {
                // Reads the field last recorded by onFocusChange; blank input opens nothing and
                // adds nothing to history.
                String keyword = this.activity.currentInput.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    android.net.Uri searchUri = AppSearchActivity.buildSearchUri(this.activity.engineUrl,
                            keyword);
                    this.activity.openUri(searchUri);
                    this.activity.addWordToHistory(keyword);
                }
            }
        }
        return ret;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Recorded on both gaining and losing focus, so this listener must be attached only to
        // EditText views or the cast fails.
        this.activity.currentInput = (EditText) view;
        if ((view.getId() == ViewIds.input_search_editext) && hasFocus) {
            this.activity.updateHints();
            this.activity.searchInput.setHint(StringResourceIds.app_search_id_word_hint);
            this.activity.showInputPanel();
            this.activity.loadPromptSuggestions();
            this.activity.updateGoButtonVisibility();
            this.activity.searchIcon.setImageResource(DrawableRes.search_id_word_icon);
        } else if ((view.getId() == ViewIds.search_id_editext) && hasFocus
                && this.activity.resultShown) {
            this.activity.showSearchBox();
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    final AppSearchActivity activity;
    int searchMode;
}
