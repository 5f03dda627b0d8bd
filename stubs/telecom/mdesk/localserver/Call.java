package telecom.mdesk.localserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Local replacement of the app's server: one command call. The Request JSON (cmd, cmdtype, token,
 * data with its "dt" tag) comes as the body, or as the "params" part of a multipart body with the
 * other parts beside it. The answer is the Response JSON {rcd, rm, data, token, nextreq} that the
 * app's ServerClient parses, or raw bytes (Range honoured) for downloads.
 */
public final class Call {
	static final ObjectMapper MAPPER = new ObjectMapper();

	public final LocalServer server;
	public final String cmd;
	final HttpExchange exchange;
	private final JsonNode request;
	private final List<Part> parts;

	final ObjectNode response = MAPPER.createObjectNode();
	byte[] rawBody;
	String rawType;
	/** Bytes of rawBody sent before the connection drops, as a transfer cut midway; -1 sends all. */
	int cutAfter = -1;

	Call(LocalServer server, HttpExchange exchange, String cmd) throws IOException {
		this.server = server;
		this.exchange = exchange;
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		JsonNode json = null;
		if (type != null && type.startsWith("multipart/")) {
			parts = Multipart.parse(body, type);
			Part params = part("params");
			if (params != null) {
				json = MAPPER.readTree(params.content);
			}
		} else {
			parts = Collections.emptyList();
			if (body.length > 0) {
				json = MAPPER.readTree(body);
			}
		}
		this.request = json != null ? json : MAPPER.createObjectNode();
		this.cmd = cmd != null ? cmd : text(request, "cmd");
		response.put("rcd", 0);
	}

	/** The whole Request JSON. */
	public JsonNode request() {
		return request;
	}

	/** The Request's data (with its "dt"), or a missing node. */
	public JsonNode data() {
		return request.path("data");
	}

	public String token() {
		return text(request, "token");
	}

	public String header(String name) {
		return exchange.getRequestHeaders().getFirst(name);
	}

	public List<Part> parts() {
		return parts;
	}

	public Part part(String name) {
		for (Part p : parts) {
			if (name.equals(p.name)) {
				return p;
			}
		}
		return null;
	}

	/** A data object of the given "dt" type, for ok(...). */
	public static ObjectNode data(String dt) {
		ObjectNode node = MAPPER.createObjectNode();
		node.put("dt", dt);
		return node;
	}

	/** The app's Array data type holding items. */
	public static ObjectNode array(List<? extends JsonNode> items) {
		ObjectNode node = data("array");
		ArrayNode list = node.putArray("array");
		list.addAll(new ArrayList<JsonNode>(items));
		return node;
	}

	/** Answers rcd 0 with data (null for none). */
	public Call ok(JsonNode data) {
		response.put("rcd", 0);
		if (data != null) {
			response.put("data", data);
		}
		return this;
	}

	/** Answers an error: rcd not 0 and its message. */
	public Call error(int rcd, String rm) {
		response.put("rcd", rcd);
		response.put("rm", rm);
		return this;
	}

	public Call token(String token) {
		response.put("token", token);
		return this;
	}

	public Call nextreq(int id) {
		response.put("nextreq", id);
		return this;
	}

	/** Answers raw bytes instead of JSON; a "Range: bytes=N-" request gets the tail (status 206). */
	public void bytes(byte[] body, String contentType) {
		this.rawBody = body;
		this.rawType = contentType;
	}

	static String text(JsonNode node, String field) {
		JsonNode v = node.get(field);
		return v == null || v.isNull() ? null : v.asText();
	}

	/**
	 * A data file beside the server's code (path below telecom/mdesk/localserver/), from the class
	 * path or else from the stubs folder of the checkout.
	 */
	static byte[] dataFile(String path) throws IOException {
		InputStream in = Call.class.getResourceAsStream(path);
		if (in == null) {
			in = new FileInputStream(new File("stubs/telecom/mdesk/localserver/" + path));
		}
		try {
			return readAll(in);
		} finally {
			in.close();
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
