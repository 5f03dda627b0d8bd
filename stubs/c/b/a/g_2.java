// Bridge to the real library enum org.codehaus.jackson.JsonGenerator.Feature (served by jackson-core-asl 1.9.13).
package c.b.a;

import org.codehaus.jackson.JsonGenerator;

public class g_2 {
	public static final JsonGenerator.Feature AUTO_CLOSE_TARGET = JsonGenerator.Feature.AUTO_CLOSE_TARGET;
}
