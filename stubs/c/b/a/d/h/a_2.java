// Bridge to the real library class org.codehaus.jackson.map.type.ArrayType (served by jackson-mapper-asl 1.9.13).
package c.b.a.d.h;

import org.codehaus.jackson.map.type.ArrayType;
import org.codehaus.jackson.type.JavaType;

public class a_2 {
	public static ArrayType a(JavaType componentType) {
		return ArrayType.construct(componentType, null, null);
	}
}
