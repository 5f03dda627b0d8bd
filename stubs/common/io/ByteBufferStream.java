package common.io;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for common.io.ByteBufferStream (no served artifact), written from its one caller
 * (InstalledAppStore): an in-memory OutputStream whose bytes toByteArray() returns.
 */
public class ByteBufferStream extends ByteArrayOutputStream {
}
