// Bridge to the real library enum org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion (served by jackson-mapper-asl 1.9.13).
package c.b.a.d.a;

import org.codehaus.jackson.map.annotate.JsonSerialize;

public class f {
	public static final JsonSerialize.Inclusion NON_NULL = JsonSerialize.Inclusion.NON_NULL;
}
