/*
 * Orders matched apps for buildSearchResults. Labels containing the lowercase keyword come before
 * apps matched only through their pinyin, and within each group an earlier match position sorts
 * first. Example: with keyword "ma", "maps" (index 0) precedes "amazing" (index 1), and both
 * precede an app matched only through intentData.
 */
package telecom.mdesk.appwidget.search;

import java.util.Comparator;

final class SearchResultComparator implements Comparator {

	final AppSearchActivity activity;
	final String keyword;
	final String pinyinKeyword;

	SearchResultComparator(AppSearchActivity activity, String keyword,
			String pinyinKeyword) {
		this.activity = activity;
		this.keyword = keyword;
		this.pinyinKeyword = pinyinKeyword;
	}

	@Override
	public final int compare(Object obj, Object obj1) {
		SearchItem item = (SearchItem) obj;
		SearchItem item1 = (SearchItem) obj1;
		String lhs = item.word.toLowerCase();
		String rhs = item1.word.toLowerCase();
		int i;
		if (lhs.contains(keyword) && rhs.contains(keyword)) {
			int j = lhs.indexOf(keyword);
			int k = rhs.indexOf(keyword);
			Integer integer = new Integer(j);
			i = integer.compareTo(Integer.valueOf(k));
		} else if (lhs.contains(keyword)) {
			i = -1;
		} else if (rhs.contains(keyword)) {
			i = 1;
		} else {
			// Reached only when neither label contains the keyword, so both items are ordered by
			// where the keyword's pinyin appears in their stored pinyin.
			lhs = item.intentData.toLowerCase();
			rhs = item1.intentData.toLowerCase();
			int l = lhs.indexOf(pinyinKeyword);
			int i1 = rhs.indexOf(pinyinKeyword);
			Integer integer1 = new Integer(l);
			i = integer1.compareTo(Integer.valueOf(i1));
		}
		return i;
	}
}
