package telecom.mdesk.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Splitting for API 17 and below, where no transliterator exists: runs of ASCII become latin
 * segments, every other character an unknown one.
 */
final class TextSplitterFallback {
	private static final TextSplitterFallback instance = new TextSplitterFallback();

	static TextSplitterFallback getInstance() {
		return instance;
	}

	List<TextSegment> split(String text) {
		ArrayList<TextSegment> list = new ArrayList<TextSegment>();
		if (TextUtils.isEmpty(text)) {
			return list;
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch < '\u0080') {
				if (!Character.isSpaceChar(ch)) {
					builder.append(ch);
				} else if (builder.length() > 0) {
					TextSplitterHelper.addToken(builder, list, TextSegment.LATIN);
				}
			} else {
				if (builder.length() > 0) {
					TextSplitterHelper.addToken(builder, list, TextSegment.LATIN);
				}
				builder.append(ch);
				TextSplitterHelper.addToken(builder, list, TextSegment.UNKNOWN);
			}
		}
		if (builder.length() > 0) {
			TextSplitterHelper.addToken(builder, list, TextSegment.LATIN);
		}
		return list;
	}
}
