// Bridge to the real library class org.codehaus.jackson.map.type.TypeFactory (served by jackson-mapper-asl 1.9.13; final there, so this wraps it).
package c.b.a.d.h;

import java.util.Collection;
import java.util.Map;

import org.codehaus.jackson.map.type.CollectionType;
import org.codehaus.jackson.map.type.MapType;
import org.codehaus.jackson.map.type.TypeFactory;

public class k {
	private final TypeFactory factory;

	private k(TypeFactory factory) {
		this.factory = factory;
	}

	public static k a() {
		return new k(TypeFactory.defaultInstance());
	}

	public MapType a(Class<? extends Map> mapClass, Class<?> keyClass, Class<?> valueClass) {
		return factory.constructMapType(mapClass, keyClass, valueClass);
	}

	public CollectionType a(Class<? extends Collection> collectionClass, Class<?> elementClass) {
		return factory.constructCollectionType(collectionClass, elementClass);
	}
}
