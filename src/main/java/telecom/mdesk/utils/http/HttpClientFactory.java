package telecom.mdesk.utils.http;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * Builds the HTTP clients the app talks to the server with.
 */
public class HttpClientFactory {
	private static final int DEFAULT_TIMEOUT = 60 * 1000;
	private final Context context;

	public HttpClientFactory(Context context) {
		this.context = context;
	}

	public HttpClient createDefaultClient() {
		return createClientWithTimeout(DEFAULT_TIMEOUT);
	}

	/**
	 * timeout (ms) bounds connecting and each wait for data.
	 */
	public HttpClient createClientWithTimeout(int timeout) {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout).setSocketTimeout(timeout)
				.setConnectionRequestTimeout(timeout).build();
		return HttpClientBuilder.create().setDefaultRequestConfig(config).setUserAgent("eLauncher").build();
	}
}
