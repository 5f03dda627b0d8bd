package telecom.mdesk.localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Local replacement of the app's server (the real one can't be had). A plain JDK HTTP server on
 * the loopback interface and a free port that keeps its state in memory:
 * - POST /request?cmd=NAME: a command. The body is the app's Request JSON (or a multipart body
 *   with it in the "params" part); it is dispatched on the command name to the handler in
 *   {@link #handlers} and answered as the Response JSON {rcd, rm, data, token, nextreq}.
 * - GET /files/PATH: a stored file (see {@link #putFile}), with Range support.
 * - GET /play?id=&uid=&token=: a cloud drive file (see DriveCommands), with Range support.
 * - GET /su?wd=WORD: the search screens' word suggestions (see SearchCommands); the app asks the
 *   host of the system property mdesk.suggest.url, which start sets to this server.
 * - POST /admin/push?svrcmd=NAME (body: the command's data JSON): queues a server-pushed command;
 *   the harness may also call {@link #pushCommand} directly.
 * Commands the server pushes (lock, ring, owner message) wait in a queue and go out on the next
 * long poll ("server cmd request"); the phone's answers ("server cmd response") are kept.
 * The app finds it through the system property mdesk.server.url = {@link #getBaseUrl()}.
 * Each part's commands are added by handle("name", handler) in registerCommands.
 * Start alone: java -cp CLASSPATH telecom.mdesk.localserver.LocalServer [port]
 */
public final class LocalServer {
	public static final String URL_PROPERTY = "mdesk.server.url";
	public static final String SUGGEST_PROPERTY = "mdesk.suggest.url";

	/** Command name -> handler. */
	public final Map<String, CommandHandler> handlers = new ConcurrentHashMap<String, CommandHandler>();
	/** Crash reports received ("upload_exception"), oldest first. */
	public final List<Part> crashReports = Collections.synchronizedList(new ArrayList<Part>());
	/** Server-pushed commands waiting for the next long poll (ServerCmd JSON). */
	public final BlockingQueue<ObjectNode> pushQueue = new LinkedBlockingQueue<ObjectNode>();
	/** The phone's answers to pushed commands ("server cmd response" requests), oldest first. */
	public final List<JsonNode> commandReplies = Collections.synchronizedList(new ArrayList<JsonNode>());
	/** Every command name received, in order. */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	/** Files served under /files/. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	/** Accounts and the sync service's commands. */
	public CloudCommands cloud;
	/** Share links of drive files. */
	public ShareCommands share;
	/** The golden egg and poker game. */
	public PokerCommands poker;
	/** Each account's backups and apps. */
	public BackupCommands backup;
	/** Hot words and recommended search cards. */
	public SearchCommands search;
	/** The app store's catalogue and commands. */
	public StoreCommands store;
	/** The cloud drive and the cloud search. */
	public DriveCommands drive;
	/** Push activities, advert reports, app updates, visit reminders and new-item counts. */
	public PushCommands push;

	private final AtomicLong ids = new AtomicLong(1);
	private long pollWaitMillis = 2000;
	private HttpServer http;
	private ExecutorService executor;

	public LocalServer() {
		registerCommands();
	}

	private void registerCommands() {
		cloud = CloudCommands.register(this);
		share = ShareCommands.register(this);
		poker = PokerCommands.register(this);
		LockScreenCommands.register(this);
		backup = BackupCommands.register(this);
		search = SearchCommands.register(this);
		store = StoreCommands.register(this);
		drive = DriveCommands.register(this);
		push = PushCommands.register(this);
		handle("upload_exception", new CommandHandler() {
			@Override
			public void handle(Call call) {
				Part file = call.part("exception_file");
				if (file == null) {
					call.error(1, "no exception_file part");
					return;
				}
				crashReports.add(file);
			}
		});
		handle("server cmd request", new CommandHandler() {
			@Override
			public void handle(Call call) throws InterruptedException {
				ObjectNode cmd = pushQueue.poll(pollWaitMillis, TimeUnit.MILLISECONDS);
				call.ok(cmd);
			}
		});
		handle("server cmd response", new CommandHandler() {
			@Override
			public void handle(Call call) {
				commandReplies.add(call.request());
			}
		});
	}

	public LocalServer handle(String cmd, CommandHandler handler) {
		handlers.put(cmd, handler);
		return this;
	}

	/** Queues a command for the phone's next long poll; returns its svrcmdid. */
	public long pushCommand(String svrcmd, JsonNode data) {
		long id = ids.getAndIncrement();
		ObjectNode cmd = Call.data("server_cmd");
		cmd.put("svrcmd", svrcmd);
		cmd.put("svrcmdid", id);
		if (data != null) {
			cmd.put("data", data);
		}
		pushQueue.add(cmd);
		return id;
	}

	/** How long a long poll waits for a pushed command before answering with none. */
	public void setPollWaitMillis(long millis) {
		this.pollWaitMillis = millis;
	}

	public void putFile(String path, byte[] content) {
		files.put(path.startsWith("/") ? path.substring(1) : path, content);
	}

	/**
	 * Starts on 127.0.0.1 and the given port (0: a free one) and sets mdesk.server.url and
	 * mdesk.suggest.url.
	 */
	public synchronized LocalServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		executor = Executors.newCachedThreadPool();
		http.setExecutor(executor);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		http.start();
		System.setProperty(URL_PROPERTY, getBaseUrl());
		System.setProperty(SUGGEST_PROPERTY, getBaseUrl());
		return this;
	}

	public LocalServer start() throws IOException {
		return start(0);
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			executor.shutdownNow();
			http = null;
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + getPort();
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			URI uri = exchange.getRequestURI();
			String path = uri.getPath();
			Map<String, String> query = query(uri.getRawQuery());
			if (path.startsWith("/files/")) {
				byte[] content = files.get(path.substring("/files/".length()));
				if (content == null) {
					send(exchange, 404, "text/plain", new byte[0]);
				} else {
					sendBytes(exchange, content, "application/octet-stream", 206);
				}
			} else if (path.equals("/play")) {
				DriveCommands.Node node = drive.play(query);
				if (node == null || node.directory) {
					send(exchange, 404, "text/plain", new byte[0]);
				} else {
					sendBytes(exchange, node.bytes, node.mime, 206);
				}
			} else if (path.equals("/su")) {
				send(exchange, 200, "application/json; charset=UTF-8", search.suggest(query.get("wd")));
			} else if (path.equals("/admin/push")) {
				byte[] body = Call.readAll(exchange.getRequestBody());
				JsonNode data = body.length > 0 ? Call.MAPPER.readTree(body) : null;
				long id = pushCommand(query.get("svrcmd"), data);
				send(exchange, 200, "text/plain", String.valueOf(id).getBytes("UTF-8"));
			} else if (path.equals("/request")) {
				command(exchange, query.get("cmd"));
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		} finally {
			exchange.close();
		}
	}

	private void command(HttpExchange exchange, String cmdName) throws Exception {
		Call call = new Call(this, exchange, cmdName);
		received.add(call.cmd);
		CommandHandler handler = call.cmd == null ? null : handlers.get(call.cmd);
		if (handler == null) {
			call.error(1, "unknown command: " + call.cmd);
		} else {
			handler.handle(call);
		}
		push.announce(call);
		if (call.rawBody != null && call.cutAfter >= 0) {
			exchange.sendResponseHeaders(200, call.rawBody.length);
			exchange.getResponseBody().write(call.rawBody, 0, call.cutAfter);
			exchange.getResponseBody().flush();
			exchange.close(); // short of its length, so the connection drops
		} else if (call.rawBody != null) {
			sendBytes(exchange, call.rawBody, call.rawType, 206);
		} else {
			send(exchange, 200, "application/json; charset=UTF-8", Call.MAPPER.writeValueAsBytes(call.response));
		}
	}

	/**
	 * Sends content; "Range: bytes=N-" (or N-M) gets just that span with partialStatus (206).
	 */
	private static void sendBytes(HttpExchange exchange, byte[] content, String type, int partialStatus) throws IOException {
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range == null || !range.startsWith("bytes=")) {
			send(exchange, 200, type, content);
			return;
		}
		String[] span = range.substring("bytes=".length()).split("-", -1);
		int from = Integer.parseInt(span[0].trim());
		int to = span.length > 1 && span[1].trim().length() > 0 ? Math.min(Integer.parseInt(span[1].trim()), content.length - 1)
				: content.length - 1;
		if (from >= content.length || from > to) {
			exchange.getResponseHeaders().set("Content-Range", "bytes */" + content.length);
			send(exchange, 416, type, new byte[0]);
			return;
		}
		byte[] part = new byte[to - from + 1];
		System.arraycopy(content, from, part, 0, part.length);
		exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + content.length);
		send(exchange, partialStatus, type, part);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	public static void main(String[] args) throws Exception {
		LocalServer server = new LocalServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("local server at " + server.getBaseUrl() + " (set -D" + URL_PROPERTY + "=" + server.getBaseUrl() + ")");
		Thread.currentThread().join();
	}
}
