/*
 * Multipart body part that reads from a stream and declares whatever size the caller passes in.
 */
package telecom.mdesk.utils;

import org.apache.http.entity.mime.content.InputStreamBody;
import java.io.InputStream;

/**
 * getContentLength() reports the length passed to the constructor; nothing here measures the stream.
 */
public final class LengthAwareEntity extends InputStreamBody {
	/**
	 * This should equal the number of bytes the stream will yield; a wrong value is reported
	 * unchanged.
	 */
	final long contentLength;
	
	public LengthAwareEntity(final InputStream stream, final String mimeType, long contentLength) {
		super(stream, mimeType);
		this.contentLength = contentLength;
	}
	
	public LengthAwareEntity(final InputStream stream, final String mimeType, 
			final String charset, long contentLength) {
		super(stream, mimeType, charset);
		this.contentLength = contentLength;
	}

	@Override
	public final long getContentLength() {
		return contentLength;
	}
	
}
