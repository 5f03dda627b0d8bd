package telecom.mdesk.utils.download;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * What the download runner needs from the system: connections and the clock.
 */
public class EngineMenu {
	final Context context;

	public EngineMenu(Context context) {
		this.context = context;
	}

	public HttpURLConnection open(String url, int timeoutMillis) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeoutMillis);
		conn.setReadTimeout(timeoutMillis);
		conn.setInstanceFollowRedirects(true);
		return conn;
	}

	public long now() {
		return System.currentTimeMillis();
	}
}
