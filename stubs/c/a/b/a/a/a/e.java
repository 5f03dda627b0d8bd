// Bridge to the real library class org.apache.http.entity.mime.content.InputStreamBody (served by httpmime 4.5.14).
package c.a.b.a.a.a;

import java.io.InputStream;

import org.apache.http.entity.mime.content.InputStreamBody;

@SuppressWarnings("deprecation")
public class e extends InputStreamBody {
	public e(InputStream in, String filename) {
		super(in, filename);
	}

	public e(InputStream in, String mimeType, String filename) {
		super(in, mimeType, filename);
	}

	// getContentLength under its short name; subclasses that know the length override d().
	public long d() {
		return super.getContentLength();
	}

	@Override
	public long getContentLength() {
		return d();
	}
}
