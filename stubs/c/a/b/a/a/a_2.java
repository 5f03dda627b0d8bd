// Bridge to the real library class org.apache.http.entity.mime.FormBodyPart (served by httpmime 4.5.14).
package c.a.b.a.a;

import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.content.ContentBody;

@SuppressWarnings("deprecation")
public class a_2 extends FormBodyPart {
	public a_2(String name, ContentBody body) {
		super(name, body);
	}
}
