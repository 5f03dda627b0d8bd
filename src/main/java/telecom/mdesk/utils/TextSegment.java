package telecom.mdesk.utils;

/** One piece of split text: the source characters and their latin (pinyin) form. */
public class TextSegment {
	public static final int LATIN = 1;
	public static final int PINYIN = 2;
	public static final int UNKNOWN = 3;

	public int type;
	public String source;
	public String target;
}
