// Bridge to the real library class org.apache.commons.io.output.ByteArrayOutputStream (served by commons-io).
package c.a.a.b.b;

import org.apache.commons.io.output.ByteArrayOutputStream;

public class a_2 extends ByteArrayOutputStream {
	public byte[] a() {
		return toByteArray();
	}
}
