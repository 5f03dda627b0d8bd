// Bridge to the real library class org.apache.commons.io.FileUtils (served by commons-io).
package c.a.a.b;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.commons.io.FileUtils;

public class b_2 {
	public static FileInputStream a(File file) throws IOException {
		return FileUtils.openInputStream(file);
	}

	public static FileOutputStream b(File file) throws IOException {
		return FileUtils.openOutputStream(file);
	}

	public static String e(File file) throws IOException {
		return FileUtils.readFileToString(file, Charset.defaultCharset());
	}

	public static void a(File srcFile, File destFile) throws IOException {
		FileUtils.copyFile(srcFile, destFile);
	}

	public static void b(File srcFile, File destFile) throws IOException {
		FileUtils.moveFile(srcFile, destFile);
	}

	public static void a(InputStream source, File destination) throws IOException {
		FileUtils.copyInputStreamToFile(source, destination);
	}
}
