// Bridge to the real library class org.apache.commons.io.IOUtils (served by commons-io).
package c.a.a.b;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class d {
	public static void a(Closeable closeable) {
		IOUtils.closeQuietly(closeable);
	}

	public static int a(InputStream input, OutputStream output) throws IOException {
		return IOUtils.copy(input, output);
	}

	public static String a(InputStream input, String charsetName) throws IOException {
		return IOUtils.toString(input, charsetName);
	}

	public static byte[] b(InputStream input) throws IOException {
		return IOUtils.toByteArray(input);
	}
}
