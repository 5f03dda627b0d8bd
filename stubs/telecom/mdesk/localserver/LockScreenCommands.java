package telecom.mdesk.localserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Part of the local server replacement: the lock-screen wallpapers ("get ctrip lock message").
 * It keeps the wallpapers of its data file lockscreen/wallpapers.json (beside this class) with
 * their images, serves the images under /files/lockscreen/, and answers a page of them (skip,
 * limit) as the app's Array of lock_wallpaper_info; a page past the end is empty.
 */
public final class LockScreenCommands {
	static final String DIR = "lockscreen/";

	/** The wallpapers, in the data file's order: photo1, photo2 (image names), district, link, description, title. */
	public final List<ObjectNode> wallpapers = Collections.synchronizedList(new ArrayList<ObjectNode>());

	static LockScreenCommands register(LocalServer server) {
		LockScreenCommands commands = new LockScreenCommands();
		try {
			commands.load(server);
		} catch (IOException e) {
			throw new IllegalStateException("lock-screen wallpapers not readable", e);
		}
		commands.install(server);
		return commands;
	}

	/** The data file or image, from the class path or else from the stubs folder of the checkout. */
	static byte[] read(String name) throws IOException {
		return Call.dataFile(DIR + name);
	}

	private void load(LocalServer server) throws IOException {
		for (JsonNode item : Call.MAPPER.readTree(read("wallpapers.json"))) {
			ObjectNode wallpaper = (ObjectNode) item;
			for (String photo : new String[] { "photo1", "photo2" }) {
				String image = wallpaper.get(photo).asText();
				server.putFile(DIR + image, read(image));
			}
			wallpapers.add(wallpaper);
		}
	}

	private void install(final LocalServer server) {
		server.handle("get ctrip lock message", new CommandHandler() {
			@Override
			public void handle(Call call) {
				int skip = Math.max(0, call.data().path("skip").asInt());
				int limit = call.data().path("limit").asInt(10);
				List<ObjectNode> page = new ArrayList<ObjectNode>();
				synchronized (wallpapers) {
					for (int i = skip; i < wallpapers.size() && page.size() < limit; i++) {
						ObjectNode info = Call.data("lock_wallpaper_info");
						info.putAll(wallpapers.get(i));
						info.put("photo1", server.getBaseUrl() + "/files/" + DIR + info.get("photo1").asText());
						info.put("photo2", server.getBaseUrl() + "/files/" + DIR + info.get("photo2").asText());
						page.add(info);
					}
				}
				call.ok(Call.array(page));
			}
		});
	}
}
