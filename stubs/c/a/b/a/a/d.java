// Bridge to the real library enum org.apache.http.entity.mime.HttpMultipartMode (served by httpmime 4.5.14).
package c.a.b.a.a;

import org.apache.http.entity.mime.HttpMultipartMode;

public class d {
	public static final HttpMultipartMode STRICT = HttpMultipartMode.STRICT;
}
