package telecom.mdesk.localserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Part of the local server replacement: what the server pushes to the phone and what the phone
 * reports back. Push activities queued by whoever drives the run are announced by nextreq on every
 * reply and handed out by the next "get push activity" with the interval to the next fetch; "upload madvert report" keeps the advert logs
 * and answers the report limits set here; "get app ext" offers the app updates set here;
 * "get check interval" answers the visit-reminder settings; "get new items count" answers the
 * new-item counts set here.
 */
public final class PushCommands {
	/** Push activities ("activity" data) for the next fetch, oldest first. */
	public final List<ObjectNode> activities = Collections.synchronizedList(new ArrayList<ObjectNode>());
	/** Milliseconds the phone waits before its next push fetch. */
	public volatile long interval = 3600000L;

	/** Advert report uploads received, oldest first. */
	public final List<JsonNode> advertReports = Collections.synchronizedList(new ArrayList<JsonNode>());
	/** The report limits answered to an upload ("advert_configs"; cycleReportTime in seconds). */
	public final ObjectNode advertConfigs = Call.data("advert_configs");

	/** Updates offered by package ("app_ext" data with vercode, latestName, latestapkurl). */
	public final Map<String, ObjectNode> appUpdates = new ConcurrentHashMap<String, ObjectNode>();

	/** The visit-reminder settings ("check_interval"; intervals in milliseconds). */
	public final ObjectNode checkSettings = Call.data("check_interval");

	/** The new-item counts ("new_items_counter"). */
	public final ObjectNode newItems = Call.data("new_items_counter");

	PushCommands() {
		advertConfigs.put("clickReportCount", 10);
		advertConfigs.put("showReportCount", 10);
		advertConfigs.put("cycleReportTime", 86400);
		advertConfigs.put("positions", Call.array(new ArrayList<JsonNode>()));
		checkSettings.put("allCheck", true);
		checkSettings.put("desktopCheck", true);
		checkSettings.put("backupCheck", true);
		checkSettings.put("themeCheck", true);
		checkSettings.put("desktopInterval", 15 * 86400000L);
		checkSettings.put("backupInterval", 15 * 86400000L);
		checkSettings.put("themeInterval", 15 * 86400000L);
	}

	public static PushCommands register(LocalServer server) {
		PushCommands commands = new PushCommands();
		commands.install(server);
		return commands;
	}

	/** Queues a push activity of a type (1 treasure, 2 poker, 3 web page, 4 upgrade, 5 questionnaire). */
	public ObjectNode queueActivity(long activityId, int type, String title, String url) {
		ObjectNode act = Call.data("activity");
		act.put("activityId", activityId);
		act.put("type", type);
		act.put("title", title);
		act.put("desc", title);
		act.put("url", url);
		act.put("opername", "Open");
		act.put("begin", System.currentTimeMillis() - 60000L);
		act.put("end", System.currentTimeMillis() + 86400000L);
		activities.add(act);
		return act;
	}

	/**
	 * While push activities wait, every JSON reply carries nextreq: the phone's ServerClient then
	 * starts its push service, which fetches them.
	 */
	void announce(Call call) {
		if (!activities.isEmpty() && call.rawBody == null && !call.response.has("nextreq")) {
			call.nextreq(1);
		}
	}

	/** Sets the limits of one advert position ("ThemeStyle", "PushCenter", "NoticeBoard"). */
	public void advertPosition(String name, int count, long flushSeconds, long showSeconds) {
		ObjectNode position = Call.data("advert_position");
		position.put("postionName", name);
		position.put("count", count);
		position.put("flushTime", flushSeconds);
		position.put("showTime", showSeconds);
		((ArrayNode) advertConfigs.path("positions").path("array")).add(position);
	}

	private void install(final LocalServer server) {
		server.handle("get push activity", new CommandHandler() {
			@Override
			public void handle(Call call) {
				List<JsonNode> handed;
				synchronized (activities) {
					handed = new ArrayList<JsonNode>(activities);
					activities.clear();
				}
				ObjectNode reply = Call.data("act_interval");
				reply.put("interval", interval);
				reply.put("actList", Call.array(handed));
				call.ok(reply);
			}
		});
		server.handle("upload madvert report", new CommandHandler() {
			@Override
			public void handle(Call call) {
				advertReports.add(call.data());
				call.ok(advertConfigs);
			}
		});
		server.handle("get app ext", new CommandHandler() {
			@Override
			public void handle(Call call) {
				List<JsonNode> offered = new ArrayList<JsonNode>();
				for (JsonNode app : call.data().path("array")) {
					ObjectNode update = appUpdates.get(app.path("package").asText());
					if (update != null && update.path("vercode").asInt() > app.path("vercode").asInt()) {
						offered.add(update);
					}
				}
				call.ok(Call.array(offered));
			}
		});
		server.handle("get check interval", new CommandHandler() {
			@Override
			public void handle(Call call) {
				call.ok(checkSettings);
			}
		});
		server.handle("get new items count", new CommandHandler() {
			@Override
			public void handle(Call call) {
				if (server.cloud.signedIn(call) != null) {
					call.ok(newItems);
				}
			}
		});
	}

	/** An update of a package to a version, its apk served at path. */
	public void offerUpdate(String pkg, int vercode, String name, String apkUrl) {
		ObjectNode update = Call.data("app_ext");
		update.put("package", pkg);
		update.put("vercode", vercode);
		update.put("latestName", name);
		update.put("latestapkurl", apkUrl);
		appUpdates.put(pkg, update);
	}
}
