package telecom.mdesk.localserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Part of the local server replacement: the search screens' commands. "get hot words" answers a
 * page of hot words (fancy_hot_words) from skip on, at most limit, going round the list; each word
 * carries in skip where the next page starts. "get search words" answers the recommended cards
 * (widget_search_word: key hot / picture / picture_text) of the asked type, their icons served
 * under /files/search/. Words and cards come from the data file search/search_words.json beside
 * this class; what the lists hold when a command comes is what it answers. The word suggestions
 * ("GET /su?wd=WORD") are the hot words that hold the typed word.
 */
public final class SearchCommands {
	static final String DIR = "search/";

	/** The hot words: word, url, weight. */
	public final List<ObjectNode> hotWords = Collections.synchronizedList(new ArrayList<ObjectNode>());
	/** The recommended cards: key, word, url, icon (image name), orderNum, type. */
	public final List<ObjectNode> cards = Collections.synchronizedList(new ArrayList<ObjectNode>());

	static SearchCommands register(LocalServer server) {
		SearchCommands commands = new SearchCommands();
		try {
			commands.load(server);
		} catch (IOException e) {
			throw new IllegalStateException("search words not readable", e);
		}
		commands.install(server);
		return commands;
	}

	/** The data file or image, from the class path or else from the stubs folder of the checkout. */
	static byte[] read(String name) throws IOException {
		return Call.dataFile(DIR + name);
	}

	private void load(LocalServer server) throws IOException {
		JsonNode data = Call.MAPPER.readTree(read("search_words.json"));
		for (JsonNode word : data.path("hotWords")) {
			hotWords.add((ObjectNode) word);
		}
		for (JsonNode card : data.path("cards")) {
			String icon = card.path("icon").asText();
			if (!server.files.containsKey(DIR + icon)) {
				server.putFile(DIR + icon, read(icon));
			}
			cards.add((ObjectNode) card);
		}
	}

	/** The suggestions for a typed word as the search screens read them: [word, [hot words holding it]]. */
	byte[] suggest(String word) throws IOException {
		ArrayNode answer = Call.MAPPER.createArrayNode();
		String typed = word == null ? "" : word.trim().toLowerCase();
		answer.add(typed);
		ArrayNode words = answer.addArray();
		synchronized (hotWords) {
			for (ObjectNode hot : hotWords) {
				String text = hot.path("word").asText();
				if (typed.length() > 0 && text.toLowerCase().contains(typed)) {
					words.add(text);
				}
			}
		}
		return Call.MAPPER.writeValueAsBytes(answer);
	}

	private void install(final LocalServer server) {
		server.handle("get hot words", new CommandHandler() {
			@Override
			public void handle(Call call) {
				List<ObjectNode> page = new ArrayList<ObjectNode>();
				synchronized (hotWords) {
					int size = hotWords.size();
					if (size > 0) {
						int skip = Math.max(0, call.data().path("skip").asInt()) % size;
						int limit = Math.min(size, Math.max(0, call.data().path("limit").asInt(size)));
						int next = (skip + limit) % size;
						for (int i = 0; i < limit; i++) {
							ObjectNode word = Call.data("fancy_hot_words");
							word.putAll(hotWords.get((skip + i) % size));
							word.put("skip", next);
							page.add(word);
						}
					}
				}
				call.ok(Call.array(page));
			}
		});
		server.handle("get search words", new CommandHandler() {
			@Override
			public void handle(Call call) {
				JsonNode type = call.data().get("type");
				List<ObjectNode> page = new ArrayList<ObjectNode>();
				synchronized (cards) {
					for (ObjectNode card : cards) {
						if (type != null && type.asLong() != card.path("type").asLong()) {
							continue;
						}
						ObjectNode item = Call.data("widget_search_word");
						item.put("key", card.path("key").asText());
						item.put("word", card.path("word").asText());
						item.put("url", card.path("url").asText());
						item.put("iconUrl", server.getBaseUrl() + "/files/" + DIR + card.path("icon").asText());
						item.put("orderNum", card.path("orderNum").asInt());
						item.put("type", card.path("type").asLong());
						page.add(item);
					}
				}
				call.ok(Call.array(page));
			}
		});
	}
}
