package telecom.mdesk.localserver;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Part of the local server replacement: the app store. Its catalogue (categories, apps, subjects)
 * is the data file store/catalogue.json beside this class, with each app's icon, screenshots and
 * APK as small files there; the files are served under /files/store/ (Range honoured). Commands:
 * categories ("get board app type"), the list of a category ("get subject app list", "get
 * boutique app"), a subject's page ("get subject multiple app list"), one app ("get app detail"),
 * the latest versions of installed packages ("get app detail with package"), search ("search
 * app", keyword tips "search key match app"), "guess you like", the data version ("get app data
 * version"), the signed-in user's points apps ("get user integral app") and the reports the phone
 * sends ("record user operation", kept in {@link #reports}).
 */
public final class StoreCommands {
	/** The catalogue's apps by package name, in file order. */
	public final Map<String, ObjectNode> apps = new LinkedHashMap<String, ObjectNode>();
	public final List<ObjectNode> types = new ArrayList<ObjectNode>();
	public final List<ObjectNode> subjects = new ArrayList<ObjectNode>();
	/** What the phone reported ("record user operation" records), oldest first. */
	public final List<JsonNode> reports = Collections.synchronizedList(new ArrayList<JsonNode>());

	private final LocalServer server;

	private StoreCommands(LocalServer server) {
		this.server = server;
	}

	static StoreCommands register(LocalServer server) {
		StoreCommands commands = new StoreCommands(server);
		try {
			commands.load();
		} catch (IOException e) {
			throw new IllegalStateException("store catalogue", e);
		}
		commands.install();
		return commands;
	}

	/** The catalogue folder: on the class path (resources) or under stubs/ of the checkout. */
	private static byte[] read(String name) throws IOException {
		return Call.dataFile("store/" + name);
	}

	private void load() throws IOException {
		JsonNode catalogue = Call.MAPPER.readTree(read("catalogue.json"));
		for (JsonNode type : catalogue.path("types")) {
			types.add((ObjectNode) type);
		}
		for (JsonNode entry : catalogue.path("apps")) {
			ObjectNode app = (ObjectNode) entry;
			byte[] apk = read(app.get("apk").asText());
			server.putFile("store/" + app.get("apk").asText(), apk);
			server.putFile("store/" + app.get("icon").asText(), read(app.get("icon").asText()));
			for (JsonNode shot : app.path("screenshots")) {
				server.putFile("store/" + shot.asText(), read(shot.asText()));
			}
			app.put("size", apk.length);
			app.put("fileMd5", md5(apk));
			apps.put(app.get("package").asText(), app);
		}
		for (JsonNode subject : catalogue.path("subjects")) {
			server.putFile("store/" + subject.get("picture").asText(), read(subject.get("picture").asText()));
			subjects.add((ObjectNode) subject);
		}
	}

	private static String md5(byte[] bytes) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private String url(String file) {
		return server.getBaseUrl() + "/files/store/" + file;
	}

	/** An app as the store's lists send it (dt marks its list). */
	ObjectNode appJson(ObjectNode app, String dt) {
		ObjectNode json = Call.data(dt);
		for (String field : new String[] { "package", "title", "vername", "vercode", "description", "rate", "downloadcount",
				"updatedate", "size", "fileMd5" }) {
			json.put(field, app.get(field));
		}
		json.put("packSize", app.get("size"));
		json.put("icon", url(app.get("icon").asText()));
		// the pictures a store list row shows (large and small screens): its icon
		json.put("normalImg", url(app.get("icon").asText()));
		json.put("smallImg", url(app.get("icon").asText()));
		json.put("downloadurl", url(app.get("apk").asText()));
		ArrayNode images = json.putArray("imagelist");
		for (JsonNode shot : app.path("screenshots")) {
			images.add(url(shot.asText()));
		}
		return json;
	}

	private ObjectNode subjectJson(ObjectNode subject) {
		ObjectNode json = Call.data("subject_banner_info");
		json.put("subjectId", subject.get("subjectId"));
		json.put("subjectTitle", subject.get("subjectTitle"));
		json.put("isRecommend", subject.get("isRecommend"));
		json.put("normalImg", url(subject.get("picture").asText()));
		json.put("smallImg", url(subject.get("picture").asText()));
		return json;
	}

	private static int intOf(JsonNode data, String field, int fallback) {
		JsonNode v = data.get(field);
		return v == null || v.isNull() ? fallback : v.asInt(fallback);
	}

	/** One page (1-based) of a list. */
	private static <T> List<T> page(List<T> list, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
	}

	/** The category's apps (typeId 0: all); recommended apps when recommended. */
	private List<ObjectNode> appsOf(int typeId, boolean recommended) {
		List<ObjectNode> list = new ArrayList<ObjectNode>();
		for (ObjectNode app : apps.values()) {
			if ((typeId == 0 || app.get("typeId").asInt() == typeId) && (!recommended || app.get("recommend").asInt() == 1)) {
				list.add(app);
			}
		}
		return list;
	}

	private ObjectNode subject(int id) {
		for (ObjectNode subject : subjects) {
			if (subject.get("subjectId").asInt() == id) {
				return subject;
			}
		}
		return null;
	}

	private List<ObjectNode> matching(String keyword) {
		List<ObjectNode> list = new ArrayList<ObjectNode>();
		String q = keyword == null ? "" : keyword.trim().toLowerCase();
		for (ObjectNode app : apps.values()) {
			if (q.length() > 0 && (app.get("title").asText().toLowerCase().contains(q) || app.get("package").asText().contains(q))) {
				list.add(app);
			}
		}
		return list;
	}

	/** A category list page: its apps, and on page 1 the banners and recommended apps. */
	private ObjectNode listPage(int typeId, int page, int size, String appsKey) {
		ObjectNode data = Call.data("boutique_app_res");
		data.put("tversion", 1);
		if (page == 1) {
			ArrayNode banners = data.putArray("subjectBanner");
			for (ObjectNode subject : subjects) {
				banners.add(subjectJson(subject));
			}
			ArrayNode recommended = data.putArray("subjectSingalApp");
			for (ObjectNode app : appsOf(typeId, true)) {
				recommended.add(appJson(app, "subject_app_info"));
			}
		}
		ArrayNode list = data.putArray(appsKey);
		for (ObjectNode app : page(appsOf(typeId, false), page, size)) {
			list.add(appJson(app, "app_desktop_conent"));
		}
		return data;
	}

	private void install() {
		server.handle("get board app type", new CommandHandler() {
			@Override
			public void handle(Call call) {
				ObjectNode data = Call.data("board_app_type");
				data.putArray("largeType").addAll(new ArrayList<JsonNode>(types));
				ArrayNode soft = data.putArray("softType");
				ArrayNode game = data.putArray("gameType");
				for (ObjectNode type : types) {
					(type.get("typeId").asInt() == 2 ? game : soft).add(type);
				}
				call.ok(data);
			}
		});
		server.handle("get subject app list", new CommandHandler() {
			@Override
			public void handle(Call call) {
				JsonNode d = call.data();
				call.ok(listPage(intOf(d, "typeId", 0), intOf(d, "page", 1), intOf(d, "pagesize", 10), "appList"));
			}
		});
		server.handle("get boutique app", new CommandHandler() {
			@Override
			public void handle(Call call) {
				JsonNode d = call.data();
				int limit = intOf(d, "limit", 10);
				int page = intOf(d, "offset", 0) / Math.max(1, limit);
				call.ok(listPage(intOf(d, "type", 0), Math.max(1, page), limit, "apps"));
			}
		});
		server.handle("get subject multiple app list", new CommandHandler() {
			@Override
			public void handle(Call call) {
				JsonNode d = call.data();
				ObjectNode subject = subject(intOf(d, "subjectId", -1));
				if (subject == null) {
					call.error(1, "no such subject");
					return;
				}
				ObjectNode data = Call.data("subject_multiple_app_res");
				data.put("title", subject.get("subjectTitle"));
				data.put("sNormalImg", url(subject.get("picture").asText()));
				data.put("sSmallImg", url(subject.get("picture").asText()));
				List<ObjectNode> list = new ArrayList<ObjectNode>();
				for (JsonNode pkg : subject.path("apps")) {
					list.add(apps.get(pkg.asText()));
				}
				ArrayNode appList = data.putArray("appList");
				for (ObjectNode app : page(list, intOf(d, "page", 1), intOf(d, "pagesize", 10))) {
					appList.add(appJson(app, "app_desktop_conent"));
				}
				call.ok(data);
			}
		});
		server.handle("get app detail", new CommandHandler() {
			@Override
			public void handle(Call call) {
				ObjectNode app = apps.get(Call.text(call.data(), "packageName"));
				if (app == null) {
					call.error(1, "no such app");
					return;
				}
				call.ok(appJson(app, "app"));
			}
		});
		server.handle("get app detail with package", new CommandHandler() {
			@Override
			public void handle(Call call) {
				List<ObjectNode> found = new ArrayList<ObjectNode>();
				for (JsonNode asked : call.data().path("array")) {
					ObjectNode app = apps.get(Call.text(asked, "package"));
					if (app != null) {
						found.add(appJson(app, "app"));
					}
				}
				call.ok(Call.array(found));
			}
		});
		server.handle("search app", new CommandHandler() {
			@Override
			public void handle(Call call) {
				JsonNode d = call.data();
				int skip = intOf(d, "skip", 0);
				int limit = intOf(d, "limit", 20);
				List<ObjectNode> found = new ArrayList<ObjectNode>();
				List<ObjectNode> all = matching(Call.text(d, "q"));
				for (ObjectNode app : all.subList(Math.min(skip, all.size()), Math.min(all.size(), skip + limit))) {
					found.add(appJson(app, "app"));
				}
				ObjectNode data = Call.data("search_res");
				data.put("apps", Call.array(found));
				call.ok(data);
			}
		});
		server.handle("search key match app", new CommandHandler() {
			@Override
			public void handle(Call call) {
				StringBuilder match = new StringBuilder();
				for (ObjectNode app : matching(Call.text(call.data(), "key"))) {
					match.append(match.length() > 0 ? "," : "").append(app.get("title").asText());
				}
				ObjectNode data = Call.data("board_key_match");
				data.put("match", match.toString());
				call.ok(data);
			}
		});
		server.handle("get guess like app list", new CommandHandler() {
			@Override
			public void handle(Call call) {
				ObjectNode asked = apps.get(Call.text(call.data(), "packageName"));
				List<ObjectNode> like = new ArrayList<ObjectNode>();
				for (ObjectNode app : apps.values()) {
					// as many of the category's other apps as the detail's row holds: four
					if (asked != null && app != asked && like.size() < 4 && app.get("typeId").equals(asked.get("typeId"))) {
						like.add(appJson(app, "app"));
					}
				}
				call.ok(Call.array(like));
			}
		});
		server.handle("get app data version", new CommandHandler() {
			@Override
			public void handle(Call call) {
				int typeId = intOf(call.data(), "typeId", 0);
				for (ObjectNode type : types) {
					if (type.get("typeId").asInt() == typeId) {
						call.ok(type);
						return;
					}
				}
				call.error(1, "no such category");
			}
		});
		server.handle("get user integral app", new CommandHandler() {
			@Override
			public void handle(Call call) {
				// nobody has earned points apps here: an empty list
				call.ok(Call.array(new ArrayList<ObjectNode>()));
			}
		});
		server.handle("record user operation", new CommandHandler() {
			@Override
			public void handle(Call call) {
				for (JsonNode record : call.data().path("array")) {
					reports.add(record);
				}
			}
		});
	}
}
