package telecom.mdesk.localserver;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Local replacement of the app's server: splits a multipart/form-data body into its parts.
 */
final class Multipart {
	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	static List<Part> parse(byte[] body, String contentType) throws UnsupportedEncodingException {
		List<Part> parts = new ArrayList<Part>();
		Matcher m = BOUNDARY.matcher(contentType);
		if (!m.find()) {
			return parts;
		}
		byte[] delimiter = ("--" + m.group(1)).getBytes("ISO-8859-1");
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the delimiter
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
			String headers = new String(body, start, headerEnd - start, "UTF-8");
			int contentEnd = next - 2; // CRLF before the delimiter
			byte[] content = new byte[Math.max(0, contentEnd - (headerEnd + 4))];
			System.arraycopy(body, headerEnd + 4, content, 0, content.length);
			parts.add(new Part(find(NAME, headers), find(FILENAME, headers), header(headers, "Content-Type"), content));
			pos = next;
		}
		return parts;
	}

	private static String find(Pattern p, String headers) {
		Matcher m = p.matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static String header(String headers, String name) {
		for (String line : headers.split("\r\n")) {
			if (line.toLowerCase().startsWith(name.toLowerCase() + ":")) {
				return line.substring(name.length() + 1).trim();
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
