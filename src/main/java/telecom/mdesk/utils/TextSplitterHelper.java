package telecom.mdesk.utils;

import java.util.List;

/** The transliterators TextSplitter uses: Han to pinyin, and accented latin to ASCII. */
final class TextSplitterHelper {
	private static TextSplitterHelper instance;

	final ReflectiveTransliterator transliterator;
	final ReflectiveTransliterator latinTransliterator;

	private TextSplitterHelper() {
		ReflectiveTransliterator han = new ReflectiveTransliterator("Han-Latin/Names; Latin-Ascii; Any-Upper");
		transliterator = han.isAvailable() ? han : null;
		ReflectiveTransliterator latin = new ReflectiveTransliterator("Latin-Ascii");
		latinTransliterator = latin.isAvailable() ? latin : null;
	}

	static synchronized TextSplitterHelper getInstance() {
		if (instance == null) {
			instance = new TextSplitterHelper();
		}
		return instance;
	}

	/** Adds the builder's text as one segment of the given type and empties the builder. */
	static void addToken(StringBuilder builder, List<TextSegment> list, int type) {
		TextSegment segment = new TextSegment();
		segment.type = type;
		segment.source = builder.toString();
		segment.target = segment.source;
		list.add(segment);
		builder.setLength(0);
	}
}
