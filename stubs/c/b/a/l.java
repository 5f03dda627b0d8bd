// Bridge to the real library enum org.codehaus.jackson.JsonParser.Feature (served by jackson-core-asl 1.9.13).
package c.b.a;

import org.codehaus.jackson.JsonParser;

public class l {
	public static final JsonParser.Feature AUTO_CLOSE_SOURCE = JsonParser.Feature.AUTO_CLOSE_SOURCE;
}
