// Bridge to the real library class org.apache.commons.collections.map.Flat3Map (served by commons-collections 3.2.2).
package c.a.a.a.d;

import org.apache.commons.collections.map.Flat3Map;

public class l extends Flat3Map {
	private static final long serialVersionUID = 1L;
}
