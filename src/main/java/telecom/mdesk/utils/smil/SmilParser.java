package telecom.mdesk.utils.smil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the media references of an MMS SMIL part: the src of each img, text, audio, video or ref
 * element, in document order. A null or empty text gives none.
 */
public final class SmilParser {
	static final Pattern MEDIA_SRC = Pattern.compile(
			"<\\s*(?:img|text|audio|video|ref)\\b[^>]*?\\bsrc\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);

	public static Iterable<String> getRefs(String smil) {
		List<String> refs = new ArrayList<String>();
		if (smil != null) {
			Matcher m = MEDIA_SRC.matcher(smil);
			while (m.find()) {
				refs.add(m.group(1));
			}
		}
		return refs;
	}
}
