// Bridge to the real library class org.apache.http.entity.mime.MultipartEntity (served by httpmime 4.5.14).
package c.a.b.a.a;

import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

@SuppressWarnings("deprecation")
public class g extends MultipartEntity {
	public g(HttpMultipartMode mode, byte unused) {
		super(mode);
	}

	public void a(FormBodyPart bodyPart) {
		addPart(bodyPart);
	}
}
