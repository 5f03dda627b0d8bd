// Bridge to the real library class org.codehaus.jackson.map.ObjectMapper (served by jackson-mapper-asl 1.9.13); the same bridge as ai under the name JsonUtils uses.
package c.b.a.d;

public class ObjectMapper extends ai {
}
