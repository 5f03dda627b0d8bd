// Bridge to the real library class org.apache.http.entity.mime.content.ByteArrayBody (served by httpmime 4.5.14).
package c.a.b.a.a.a;

import org.apache.http.entity.mime.content.ByteArrayBody;

@SuppressWarnings("deprecation")
public class b_2 extends ByteArrayBody {
	public b_2(byte[] data, String mimeType, String filename) {
		super(data, mimeType, filename);
	}
}
