package telecom.mdesk.utils;

/** The network connection failed during a download. */
public class ConnectNetworkException extends java.io.IOException {
	private static final long serialVersionUID = 1L;

	public ConnectNetworkException() {
	}

	public ConnectNetworkException(Throwable cause) {
		super(cause);
	}
}
