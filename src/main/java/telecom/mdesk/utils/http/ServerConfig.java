package telecom.mdesk.utils.http;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;

/**
 * Where the server is. Its base URL is a setting, never written in code: the system property
 * "mdesk.server.url" or else the environment variable MDESK_SERVER_URL (tests and the start
 * command point it at the local server, e.g. http://127.0.0.1:PORT). Every command goes to
 * BASE/request?cmd=NAME.
 */
public class ServerConfig {
	public static final String PROPERTY = "mdesk.server.url";
	public static final String ENV = "MDESK_SERVER_URL";

	/**
	 * The base URL without a trailing slash; "" when no server is set.
	 */
	public static String getServerHost() {
		String url = setting(PROPERTY, ENV);
		if (url == null) {
			return "";
		}
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}

	/** A setting: the system property, or else the environment variable; null when neither is set. */
	public static String setting(String property, String env) {
		String value = System.getProperty(property);
		if (value == null || value.length() == 0) {
			value = System.getenv(env);
		}
		return value;
	}

	public static URI getCmdUri(String cmd) {
		return URI.create(getServerHost() + "/request?cmd=" + encode(cmd));
	}

	/**
	 * A server-relative path ("/files/a.png" or "files/a.png") becomes absolute on the server;
	 * an absolute URL and null come back unchanged.
	 */
	public static String normalizeUrl(String url) {
		if (url == null || url.contains("://")) {
			return url;
		}
		return getServerHost() + (url.startsWith("/") ? "" : "/") + url;
	}

	public static String toNormalizedUrl(String url) {
		return normalizeUrl(url);
	}

	public static URI toUriNormalized(String url) {
		String normalized = normalizeUrl(url);
		return normalized == null ? null : URI.create(normalized);
	}

	/**
	 * The URL that plays (streams) a cloud file of the given owner for the signed-in user.
	 */
	public static String buildSharePlayUrl(Long id, ServerClient client, Long ownUserId) {
		String token = client.getToken();
		return getServerHost() + "/play?id=" + id + "&uid=" + ownUserId + "&token=" + encode(token == null ? "" : token);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
