package telecom.mdesk.utils;

import java.io.InputStream;

/** The MD5 (lower-case hex) of what a stream holds. */
public final class Checksums {
	public static String compute(InputStream stream) {
		return Md5Utils.streamMd5(stream);
	}
}
