// Bridge to the real library enum org.codehaus.jackson.map.DeserializationConfig.Feature (served by jackson-mapper-asl 1.9.13).
package c.b.a.d;

import org.codehaus.jackson.map.DeserializationConfig;

public class n {
	public static final DeserializationConfig.Feature FAIL_ON_UNKNOWN_PROPERTIES = DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES;
}
