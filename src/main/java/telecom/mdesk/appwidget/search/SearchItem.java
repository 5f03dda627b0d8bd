/*
 * Holds one search entry's display and launch data; equality and hashing use word and uri only, so
 * entries that differ just in title, icon or other fields are equal and hash alike.
 */
package telecom.mdesk.appwidget.search;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

/**
 * 搜索词条数据
 *
 */
public final class SearchItem {

	String word;
	String uri;
	Drawable icon;
	String url;
	String title;
	String summary;
	SpannableStringBuilder highlightedTitle;
	ComponentName componentName;
	String intentData;

	@Override
	public boolean equals(Object obj) {
		boolean flag = true;

		if (this != obj) {
			if (obj == null) {
				flag = false;
			} else if (getClass() != obj.getClass()) {
				flag = false;
			} else {
				SearchItem other = (SearchItem) obj;
				if (word == null) {
					if (other.word != null) {
						return false;
					}
				} else if (!word.equals(other.word)) {
					return false;
				}

				if (uri == null) {
					if (other.uri != null) {
						flag = false;
					}
				} else if (!uri.equals(other.uri)) {
					flag = false;
				}
			}
		}
		return flag;
	}

	@Override
	public int hashCode() {
		final int word_multiplier = 31;
		final int uri_multiplier = 31;

		// Each step is 31 times the running result plus the field's hash, starting from 1, with
		// null counted as 0; when word and uri are both null the result is 31 * 31 = 961.
		int result = 1;
		result = word_multiplier * result + ((word == null) ? 0 : word.hashCode());
		result = uri_multiplier * result + ((uri == null) ? 0 : uri.hashCode());
		return result;
	}
}
