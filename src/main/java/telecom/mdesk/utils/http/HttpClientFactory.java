package telecom.mdesk.utils.http;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * Builds the HTTP clients the app talks to the server with. Plain http only: the framework's
 * legacy org.apache.http classes shadow the SSL socket factory of HttpClient 4.5.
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
		PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(RegistryBuilder
				.<ConnectionSocketFactory> create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		return HttpClientBuilder.create().setConnectionManager(connections).setDefaultRequestConfig(config)
				.setUserAgent("eLauncher").build();
	}
}
