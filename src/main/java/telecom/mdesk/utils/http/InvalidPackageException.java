package telecom.mdesk.utils.http;

import java.io.IOException;

/**
 * A downloaded package is empty or shorter than announced.
 */
public class InvalidPackageException extends IOException {
	private static final long serialVersionUID = 1L;

	public InvalidPackageException() {
		super("invalid package");
	}
}
