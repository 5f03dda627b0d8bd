package telecom.mdesk.localserver;

/**
 * Local replacement of the app's server: one part of a multipart/form-data body.
 */
public final class Part {
	public final String name;
	public final String filename;
	public final String contentType;
	public final byte[] content;

	Part(String name, String filename, String contentType, byte[] content) {
		this.name = name;
		this.filename = filename;
		this.contentType = contentType;
		this.content = content;
	}

	public String text() {
		try {
			return new String(content, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
