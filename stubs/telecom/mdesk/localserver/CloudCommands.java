package telecom.mdesk.localserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Part of the local server replacement: the account commands ("imsi login", "udb token login",
 * "send sms vericode", "third account login" with phone binding, "logout") and the
 * commands of the sync service (phone safety settings, remote connection, item counts, reports).
 * Accounts are kept by IMSI; only the carrier's IMSIs (46003, 46005, 46011, 46012) may sign in,
 * others get rcd 5. Each login hands out a new token "<epochMillis>:<random>"; "logout" ends the
 * request's token, or the one in its data (cloud_token) when the phone has already dropped it.
 */
public final class CloudCommands {
	/** A phone account. */
	public static final class Account {
		public final String imsi;
		public final String mdn;
		public volatile String token;
		public volatile String safePass;
		public volatile String safePhone;
		public volatile boolean enableLocker;
		public volatile boolean connected;

		Account(String imsi) {
			this(imsi, mdnOf(imsi));
		}

		Account(String key, String mdn) {
			this.imsi = key;
			this.mdn = mdn;
		}
	}

	/** Accounts by IMSI ("imsi login") or by "mdn:" and the phone number (other sign-ins). */
	public final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	/** The SMS codes sent ("send sms vericode") by phone number. */
	public final Map<String, String> vericodes = new ConcurrentHashMap<String, String>();
	/** Third-party sign-ins ("qq"/"sina" and token) bound to a phone number. */
	public final Map<String, String> thirdPartyBindings = new ConcurrentHashMap<String, String>();
	/** Reports received (golden egg events, share and download reports), oldest first. */
	public final List<JsonNode> reports = Collections.synchronizedList(new ArrayList<JsonNode>());

	/** The phone number the server gives the account of an IMSI: 189 and its last 8 digits. */
	public static String mdnOf(String imsi) {
		return "189" + imsi.substring(imsi.length() - 8);
	}

	static boolean isCarrierImsi(String imsi) {
		return imsi != null && imsi.length() == 15 && imsi.matches("\\d+")
				&& (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011") || imsi.startsWith("46012"));
	}

	/** The account signed in with the call's token, or null. */
	public Account byToken(String token) {
		if (token != null) {
			for (Account account : accounts.values()) {
				if (token.equals(account.token)) {
					return account;
				}
			}
		}
		return null;
	}

	Account accountOf(String mdn) {
		Account account = accounts.get("mdn:" + mdn);
		if (account == null) {
			account = new Account("mdn:" + mdn, mdn);
			accounts.put(account.imsi, account);
		}
		return account;
	}

	/** Answers a sign-in: a new token and the account's user info (its number as Crypto sends it). */
	static void signIn(Call call, Account account) {
		account.token = System.currentTimeMillis() + ":" + UUID.randomUUID();
		ObjectNode user = Call.data("user_register");
		user.put("phone", Base64.getUrlEncoder().withoutPadding().encodeToString(account.mdn.getBytes()));
		user.put("nickname", account.mdn);
		ObjectNode result = Call.data("login_result");
		result.put("userInfo", user);
		call.ok(result).token(account.token);
	}

	static CloudCommands register(LocalServer server) {
		CloudCommands commands = new CloudCommands();
		commands.install(server);
		return commands;
	}

	private void install(LocalServer server) {
		server.handle("imsi login", new CommandHandler() {
			@Override
			public void handle(Call call) {
				String imsi = Call.text(call.data(), "imsi");
				if (!isCarrierImsi(imsi)) {
					call.error(5, "invalid imsi");
					return;
				}
				Account account = accounts.get(imsi);
				if (account == null) {
					account = new Account(imsi);
					accounts.put(imsi, account);
				}
				signIn(call, account);
			}
		});
		server.handle("udb token login", new CommandHandler() {
			@Override
			public void handle(Call call) {
				String user = Call.text(call.data(), "udbUserID");
				if (Call.text(call.data(), "surfingToken") == null || user == null) {
					call.error(1, "no e-account token");
					return;
				}
				signIn(call, accountOf(isCarrierImsi(user) ? mdnOf(user) : user));
			}
		});
		server.handle("send sms vericode", new CommandHandler() {
			@Override
			public void handle(Call call) {
				String mdn = Call.text(call.data(), "mdn");
				if (mdn == null || !mdn.matches("\\d{11}")) {
					call.error(1, "invalid phone number");
					return;
				}
				vericodes.put(mdn, String.valueOf(1000 + (int) (Math.random() * 9000)));
			}
		});
		server.handle("third account login", new CommandHandler() {
			@Override
			public void handle(Call call) {
				String key = Call.text(call.data(), "tokenType") + ":" + Call.text(call.data(), "thirdToken");
				String mdn = Call.text(call.data(), "mdn");
				if (mdn == null) {
					String bound = thirdPartyBindings.get(key);
					if (bound == null) {
						call.error(101, "bind a phone number first");
					} else {
						signIn(call, accountOf(bound));
					}
					return;
				}
				String code = vericodes.get(mdn);
				if (code == null || !code.equals(Call.text(call.data(), "vercode"))) {
					call.error(3, "wrong verification code");
					return;
				}
				if (thirdPartyBindings.containsValue(mdn) && !mdn.equals(thirdPartyBindings.get(key))) {
					call.error(2, "number already bound");
					return;
				}
				vericodes.remove(mdn);
				thirdPartyBindings.put(key, mdn);
				signIn(call, accountOf(mdn));
			}
		});
		server.handle("logout", new CommandHandler() {
			@Override
			public void handle(Call call) {
				// the token ended goes as data; the request's own may already be the next sign-in's
				String ended = Call.text(call.data(), "cloudToken");
				String token = ended != null ? ended : call.token();
				Account account = byToken(token);
				if (account != null) {
					account.token = null;
					account.connected = false;
				}
			}
		});
		server.handle("get safe info", new AccountHandler() {
			@Override
			void handle(Call call, Account account) {
				ObjectNode info = Call.data("safe_info");
				info.put("safePass", account.safePass);
				info.put("safePhone", account.safePhone);
				info.put("enableLocker", account.enableLocker);
				call.ok(info);
			}
		});
		server.handle("set safe pass", new AccountHandler() {
			@Override
			void handle(Call call, Account account) {
				account.safePass = Call.text(call.data(), "safePass");
				account.enableLocker = call.data().path("enableLocker").asBoolean();
			}
		});
		server.handle("set safe phone", new AccountHandler() {
			@Override
			void handle(Call call, Account account) {
				account.safePhone = Call.text(call.data(), "safePhone");
			}
		});
		server.handle("connect phone", new AccountHandler() {
			@Override
			void handle(Call call, Account account) {
				account.connected = "CONNECTED".equals(Call.text(call.data(), "status"));
			}
		});
		CommandHandler report = new CommandHandler() {
			@Override
			public void handle(Call call) {
				reports.add(call.request());
			}
		};
		server.handle("golden egg report", report);
		server.handle("share weibo report", report);
		server.handle("app download report", report);
	}

	/** The account of the call's token; without one the call is answered rcd 2 and this is null. */
	Account signedIn(Call call) {
		Account account = byToken(call.token());
		if (account == null) {
			call.error(2, "not signed in");
		}
		return account;
	}

	/** A command for a signed-in account; without one it answers rcd 2. */
	abstract class AccountHandler implements CommandHandler {
		@Override
		public final void handle(Call call) throws Exception {
			Account account = signedIn(call);
			if (account != null) {
				handle(call, account);
			}
		}

		abstract void handle(Call call, Account account) throws Exception;
	}
}
