package telecom.mdesk.utils.http;

import c.b.a.a.w;
import c.b.a.a.x;
import c.b.a.a.y;

/**
 * Declares no members; the annotation on it is its whole content.
 */
@w(a = y.NAME, b = x.PROPERTY, c = "dt")
public interface Data {
}
