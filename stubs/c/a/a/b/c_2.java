// Bridge to the real library class org.apache.commons.io.FilenameUtils (served by commons-io).
package c.a.a.b;

import org.apache.commons.io.FilenameUtils;

public class c_2 {
	public static String a(String basePath, String fullFilenameToAdd) {
		return FilenameUtils.concat(basePath, fullFilenameToAdd);
	}

	public static String a(String fileName) {
		return FilenameUtils.getName(fileName);
	}

	public static String b(String fileName) {
		return FilenameUtils.getBaseName(fileName);
	}

	public static String c(String fileName) {
		return FilenameUtils.getExtension(fileName);
	}
}
