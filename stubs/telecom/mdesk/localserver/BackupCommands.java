package telecom.mdesk.localserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Part of the local server replacement: the backup commands of the backup and restore tabs.
 * Each signed-in account keeps its uploaded backups ("network backup": the zip and the metadata
 * entry of each kind, with its time and item count) and its uploaded apps ("userapp backup" asks
 * which to send, "userapp upload" stores the APK, served under /files/apps/). "network restore"
 * answers the counts of the latest backups (type 0: every stored APK, type 1: one per package) or,
 * with type 2, builds the restore package of the chosen kinds backed up within the last days,
 * which "network restore download" serves (Range honoured). "get backup app" pages the apps.
 * An upload past the account's quota ({@link #quotaBytes}) is refused with rcd 7.
 */
public final class BackupCommands {
	/** One uploaded backup of one kind (a BackupEntry of a "network backup"). */
	public static final class Backup {
		public final String type;
		public final String file;
		public final Integer itemCount;
		public final long time;
		final ObjectNode entry;
		final byte[] zip;

		Backup(ObjectNode entry, byte[] zip, long time) {
			this.entry = entry;
			this.type = Call.text(entry, "type");
			this.file = Call.text(entry, "file");
			this.itemCount = entry.path("itemCount").isNumber() ? entry.get("itemCount").asInt() : null;
			this.zip = zip;
			this.time = time;
		}
	}

	/** One uploaded app (its AppUseInfo as the server lists it). */
	public static final class App {
		public final long id;
		public final String pkg;
		public final int vercode;
		public final String md5;
		final ObjectNode info;

		App(long id, ObjectNode info) {
			this.id = id;
			this.info = info;
			this.pkg = Call.text(info, "package");
			this.vercode = info.path("vercode").asInt();
			this.md5 = Call.text(info, "md5");
		}
	}

	/** What one account holds. */
	public static final class Store {
		public final List<Backup> backups = Collections.synchronizedList(new ArrayList<Backup>());
		public final List<App> apps = Collections.synchronizedList(new ArrayList<App>());

		/** Bytes of the backup packages uploaded. */
		public volatile long usedBytes;
	}

	private static final String[][] KINDS = { { "backup/contact", "contactrestore" }, { "backup/sms", "smsrestore" },
			{ "backup/mms", "mmsrestore" }, { "backup/calllog", "calllogrestore" }, { "backup/settings", "settingsrestore" } };

	/** Each account's backups, by the account's key (its IMSI, or "mdn:" and its number). */
	public final Map<String, Store> stores = new ConcurrentHashMap<String, Store>();
	/** Restore packages built by "network restore" type 2, by their MD5. */
	final Map<String, byte[]> packages = new ConcurrentHashMap<String, byte[]>();
	/** Bytes of backups an account may keep. */
	public volatile long quotaBytes = 64L << 20;

	private final LocalServer server;
	private final AtomicLong ids = new AtomicLong(1);

	private BackupCommands(LocalServer server) {
		this.server = server;
	}

	static BackupCommands register(LocalServer server) {
		BackupCommands commands = new BackupCommands(server);
		commands.install();
		return commands;
	}

	/** The store of the signed-in account of an IMSI (empty when it has none yet). */
	public Store storeOf(String accountKey) {
		Store store = stores.get(accountKey);
		if (store == null) {
			store = new Store();
			Store old = ((ConcurrentHashMap<String, Store>) stores).putIfAbsent(accountKey, store);
			store = old != null ? old : store;
		}
		return store;
	}

	private void install() {
		server.handle("network backup", new StoreHandler() {
			@Override
			void handle(Call call, Store store) throws Exception {
				Part zip = call.part("backup.zip");
				JsonNode files = call.data().path("fileList");
				if (zip == null || !files.isArray() || files.size() == 0) {
					call.error(1, "no backup package");
					return;
				}
				if (!md5(zip.content).equalsIgnoreCase(String.valueOf(Call.text(call.data(), "md5")))) {
					call.error(3, "the package arrived damaged");
					return;
				}
				if (store.usedBytes + zip.content.length > quotaBytes) {
					call.error(7, "cloud storage full");
					return;
				}
				long now = System.currentTimeMillis();
				store.usedBytes += zip.content.length;
				for (JsonNode entry : files) {
					ObjectNode copy = copy(entry);
					copy.put("lastBackupTime", now);
					// the app sends settings without a count; the restore tab enables a row of count 1 and up
					if ("backup/settings".equals(Call.text(copy, "type")) && !copy.path("itemCount").isNumber()) {
						copy.put("itemCount", 1);
					}
					store.backups.add(new Backup(copy, zip.content, now));
				}
			}
		});
		server.handle("network restore", new StoreHandler() {
			@Override
			void handle(Call call, Store store) throws Exception {
				JsonNode sel = call.data();
				int type = sel.path("type").asInt();
				if (type == 2) {
					restorePackage(call, store, sel);
				} else {
					call.ok(summary(store, type == 1));
				}
			}
		});
		server.handle("network restore download", new StoreHandler() {
			@Override
			void handle(Call call, Store store) {
				byte[] pkg = packages.get(String.valueOf(Call.text(call.data(), "md5")));
				if (pkg == null) {
					call.error(4, "no such restore package");
					return;
				}
				call.bytes(pkg, "application/zip");
			}
		});
		server.handle("userapp backup", new StoreHandler() {
			@Override
			void handle(Call call, Store store) {
				List<JsonNode> wanted = new ArrayList<JsonNode>();
				for (JsonNode app : call.data().path("array")) {
					String pkg = Call.text(app, "package");
					if (pkg != null && findApp(store, pkg, Call.text(app, "md5")) == null) {
						ObjectNode base = Call.data("MAppBaseInfo");
						base.put("package", pkg);
						base.put("type", "0");
						wanted.add(base);
					}
				}
				call.ok(Call.array(wanted));
			}
		});
		server.handle("userapp upload", new StoreHandler() {
			@Override
			void handle(Call call, Store store) throws Exception {
				Part apk = call.part("upload.apk");
				String pkg = Call.text(call.data(), "package");
				if (apk == null || pkg == null) {
					call.error(1, "no apk");
					return;
				}
				String md5 = md5(apk.content);
				if (findApp(store, pkg, md5) != null) {
					return;
				}
				long id = ids.getAndIncrement();
				ObjectNode info = copy(call.data());
				info.put("dt", "app_use_info");
				info.put("id", id);
				info.put("md5", md5);
				info.put("size", apk.content.length);
				info.put("type", "0");
				String path = "apps/" + id + "/" + pkg + ".apk";
				info.put("downloadurl", "/files/" + path);
				server.putFile(path, apk.content);
				store.apps.add(new App(id, info));
			}
		});
		server.handle("get backup app", new StoreHandler() {
			@Override
			void handle(Call call, Store store) {
				List<App> list = listApps(store, "1".equals(Call.text(call.data(), "type")));
				int skip = Math.max(0, call.data().path("skip").asInt());
				int limit = call.data().path("limit").asInt(list.size());
				List<JsonNode> page = new ArrayList<JsonNode>();
				for (int i = skip; i < list.size() && page.size() < limit; i++) {
					page.add(list.get(i).info);
				}
				call.ok(Call.array(page));
			}
		});
	}

	static App findApp(Store store, String pkg, String md5) {
		synchronized (store.apps) {
			for (App app : store.apps) {
				if (app.pkg.equals(pkg) && app.md5.equalsIgnoreCase(String.valueOf(md5))) {
					return app;
				}
			}
		}
		return null;
	}

	/** Every stored app by id, or with newestOnly the highest version of each package. */
	static List<App> listApps(Store store, boolean newestOnly) {
		Map<String, App> byPackage = new LinkedHashMap<String, App>();
		List<App> all = new ArrayList<App>();
		synchronized (store.apps) {
			for (App app : store.apps) {
				all.add(app);
				App held = byPackage.get(app.pkg);
				if (held == null || app.vercode > held.vercode) {
					byPackage.put(app.pkg, app);
				}
			}
		}
		return newestOnly ? new ArrayList<App>(byPackage.values()) : all;
	}

	/** The latest backup of each kind and file, newest first, taken after notBefore. */
	static List<Backup> latest(Store store, long notBefore) {
		Map<String, Backup> byFile = new LinkedHashMap<String, Backup>();
		synchronized (store.backups) {
			for (int i = store.backups.size() - 1; i >= 0; i--) {
				Backup b = store.backups.get(i);
				String key = b.type + "|" + b.file;
				if (b.time >= notBefore && !byFile.containsKey(key)) {
					byFile.put(key, b);
				}
			}
		}
		return new ArrayList<Backup>(byFile.values());
	}

	/** Counts of the latest backups: one entry per kind, with the most items of its files. */
	static ObjectNode summary(Store store, boolean newestAppsOnly) {
		Map<String, ObjectNode> byType = new LinkedHashMap<String, ObjectNode>();
		for (Backup b : latest(store, 0)) {
			ObjectNode held = byType.get(b.type);
			if (held == null || (b.itemCount != null && b.itemCount > held.path("itemCount").asInt())) {
				byType.put(b.type, b.entry);
			}
		}
		ObjectNode meta = Call.data("backup_meta_data");
		ArrayNode files = meta.putArray("fileList");
		files.addAll(new ArrayList<JsonNode>(byType.values()));
		files.add(appEntry(listApps(store, newestAppsOnly).size()));
		return meta;
	}

	static ObjectNode appEntry(int count) {
		ObjectNode app = Call.data("backup_entry");
		app.put("type", "backup/app");
		app.put("file", "app/");
		app.put("itemCount", count);
		return app;
	}

	/** Builds the package of the chosen kinds backed up within the selection's days. */
	void restorePackage(Call call, Store store, JsonNode sel) throws IOException {
		long days = sel.path("days").asLong(3);
		List<Backup> chosen = new ArrayList<Backup>();
		for (Backup b : latest(store, System.currentTimeMillis() - days * 24L * 3600 * 1000)) {
			String flag = "filerestore";
			for (String[] kind : KINDS) {
				if (kind[0].equals(b.type)) {
					flag = kind[1];
				}
			}
			if (sel.path(flag).asBoolean()) {
				chosen.add(b);
			}
		}
		int apps = sel.path("userapprestore").asBoolean() ? listApps(store, true).size() : 0;
		if (chosen.isEmpty() && apps == 0) {
			call.error(6, "no backup of the chosen kinds in the last " + days + " days");
			return;
		}
		ObjectNode meta = Call.data("backup_meta_data");
		ArrayNode files = meta.putArray("fileList");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (Backup b : chosen) {
			copyEntries(b, zip);
			files.add(b.entry);
		}
		if (apps > 0) {
			zip.putNextEntry(new ZipEntry("app/"));
			zip.closeEntry();
			files.add(appEntry(apps));
		}
		zip.close();
		byte[] pkg = bytes.toByteArray();
		String md5 = md5(pkg);
		packages.put(md5, pkg);
		meta.put("md5", md5);
		meta.put("fileLength", pkg.length);
		call.ok(meta);
	}

	/** Copies the entries of a backup's file (a folder name takes all under it) from its zip. */
	static void copyEntries(Backup b, ZipOutputStream out) throws IOException {
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(b.zip));
		for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
			String name = e.getName();
			if (name.equals(b.file) || (b.file.endsWith("/") && name.startsWith(b.file))) {
				out.putNextEntry(new ZipEntry(name));
				out.write(Call.readAll(in));
				out.closeEntry();
			}
		}
	}

	static ObjectNode copy(JsonNode node) {
		return (ObjectNode) Call.MAPPER.valueToTree(node);
	}

	static String md5(byte[] content) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A command of a signed-in account; without one it answers rcd 2. */
	abstract class StoreHandler implements CommandHandler {
		@Override
		public final void handle(Call call) throws Exception {
			CloudCommands.Account account = server.cloud.signedIn(call);
			if (account != null) {
				handle(call, storeOf(account.imsi));
			}
		}

		abstract void handle(Call call, Store store) throws Exception;
	}
}
