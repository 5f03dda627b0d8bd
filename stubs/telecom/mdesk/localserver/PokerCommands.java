package telecom.mdesk.localserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Part of the local server replacement: the golden egg and poker game. Every action the phone
 * reports ("golden egg report") deals it one card of the day from a shuffled deck. Five cards
 * in a day earn the poker reward ("POKER"), a red ace (hearts or diamonds) the red ace reward
 * ("HONGA"); each can be claimed once a day ("get golden egg reward") and is then listed in the
 * reward history ("get golden egg rewards", page by page, newest first). Cards are indexes
 * suit * 13 + value, suits spades, hearts, clubs, diamonds, values A to K.
 */
public final class PokerCommands {
	public static final int CARDS_FOR_REWARD = 5;
	static final int HEARTS_ACE = 13;
	static final int DIAMONDS_ACE = 39;

	/** Today's cards, in the order dealt. */
	public final List<Integer> cards = Collections.synchronizedList(new ArrayList<Integer>());
	/** Rewards claimed, newest first. */
	public final List<ObjectNode> rewards = Collections.synchronizedList(new ArrayList<ObjectNode>());
	/** The games ("POKER", "HONGA") whose reward was claimed today. */
	final List<String> claimedToday = Collections.synchronizedList(new ArrayList<String>());
	final List<Integer> deck = new ArrayList<Integer>();
	LocalDate day = LocalDate.now();
	long nextId = 1;

	public static PokerCommands register(LocalServer server) {
		PokerCommands commands = new PokerCommands();
		commands.install(server);
		return commands;
	}

	/** Starts the day again with a deck shuffled by seed. */
	public synchronized void newDay(long seed) {
		day = LocalDate.now();
		cards.clear();
		claimedToday.clear();
		deck.clear();
		for (int i = 0; i < 52; i++) {
			deck.add(i);
		}
		Collections.shuffle(deck, new Random(seed));
	}

	synchronized void checkDay() {
		if (deck.isEmpty() || !LocalDate.now().equals(day)) {
			newDay(System.nanoTime());
		}
	}

	synchronized void deal() {
		checkDay();
		if (!deck.isEmpty()) {
			cards.add(deck.remove(0));
		}
	}

	synchronized boolean rewardDue(String type) {
		checkDay();
		if (claimedToday.contains(type)) {
			return false;
		}
		if ("HONGA".equals(type)) {
			return cards.contains(HEARTS_ACE) || cards.contains(DIAMONDS_ACE);
		}
		return cards.size() >= CARDS_FOR_REWARD;
	}

	private void install(LocalServer server) {
		final CommandHandler report = server.handlers.get("golden egg report");
		server.handle("golden egg report", new CommandHandler() {
			@Override
			public void handle(Call call) throws Exception {
				if (report != null) {
					report.handle(call);
				}
				deal();
			}
		});
		server.handle("get golden egg result", new CommandHandler() {
			@Override
			public void handle(Call call) {
				String type = Call.text(call.data(), "type");
				ObjectNode result = Call.data("golden_egg_result");
				result.put("type", type);
				synchronized (PokerCommands.this) {
					checkDay();
					ArrayNode list = result.putArray("cards");
					for (int card : cards) {
						list.add(card);
					}
				}
				result.put("reward", rewardDue(type));
				call.ok(result);
			}
		});
		server.handle("get golden egg reward", new CommandHandler() {
			@Override
			public void handle(Call call) {
				String type = Call.text(call.data(), "type");
				synchronized (PokerCommands.this) {
					if (!rewardDue(type)) {
						call.error(1, "no reward to claim today");
						return;
					}
					claimedToday.add(type);
					ObjectNode reward = Call.data("golden_egg_reward");
					reward.put("id", nextId++);
					reward.put("type", type);
					reward.put("name", "HONGA".equals(type) ? "Red ace prize: 50 points" : "Poker prize: 100 points");
					reward.put("time", System.currentTimeMillis());
					rewards.add(0, reward);
					call.ok(reward);
				}
			}
		});
		server.handle("get golden egg rewards", new CommandHandler() {
			@Override
			public void handle(Call call) {
				int skip = call.data().path("skip").asInt(0);
				int limit = call.data().path("limit").asInt(10);
				List<JsonNode> page = new ArrayList<JsonNode>();
				synchronized (rewards) {
					for (int i = skip; i < rewards.size() && i < skip + limit; i++) {
						page.add(rewards.get(i));
					}
				}
				call.ok(Call.array(page));
			}
		});
	}
}
