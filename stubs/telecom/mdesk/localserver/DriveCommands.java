package telecom.mdesk.localserver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Part of the local server replacement: the cloud drive and the cloud search. Each account has a
 * drive of folders and files kept in memory (name, bytes, mime type, time). It starts with the
 * default folders (photos, music, videos, documents, others, shares, favourite SMS) under the
 * root (id 0); the user adds folders anywhere. Commands: "get netfolder stat", "get virtual file
 * list", "add virtual folder", "backup virtual file" (a zip of one file, multipart), "save file
 * offline" (fetches a link), "download virtual file" / "virtual folder download" (Range honoured),
 * "download virtual thumbnail" / "download thumbnail" (images only), "delete virtual file",
 * "virtual folder delete", "delete virtual file batch", "rename virtual file", "copy virtual file",
 * "guanjia search" and "guanjia search detail"; GET /play?id=&uid=&token= serves a file's bytes.
 * The search looks through the drive's files and what the account backed up (see backedUp).
 */
public final class DriveCommands {
	/** The space each account has. */
	public static final long TOTAL_SPACE = 1L << 30;
	static final String[] DEFAULT_FOLDERS = { "PHOTO", "MUSIC", "VIDEO", "DOCUMENT", "OTHERS", "SHARED_FILE", "USER_SHARE_FILE",
			"FAVORITE_SMS" };
	static final String[] SEARCH_CATEGORIES = { "contact", "calllog", "sms", "file", "uapp", "app" };

	/** A folder or a file of a drive. */
	public static final class Node {
		public final long id;
		public volatile long parentId;
		public volatile String name;
		public final boolean directory;
		public final String folderType;
		public volatile byte[] bytes;
		public final String mime;
		public final long time = System.currentTimeMillis();

		Node(long id, long parentId, String name, boolean directory, String folderType, byte[] bytes, String mime) {
			this.id = id;
			this.parentId = parentId;
			this.name = name;
			this.directory = directory;
			this.folderType = folderType;
			this.bytes = bytes;
			this.mime = mime;
		}
	}

	/** One account's drive: its nodes by id and its numeric user id. */
	public static final class Drive {
		public final long userId;
		public final Map<Long, Node> nodes = Collections.synchronizedMap(new LinkedHashMap<Long, Node>());

		Drive(long userId) {
			this.userId = userId;
		}

		/** The default folder of a type (PHOTO, ...), or null. */
		public Node defaultFolder(String type) {
			synchronized (nodes) {
				for (Node n : nodes.values()) {
					if (n.parentId == 0 && type != null && type.equals(n.folderType) && n.directory) {
						return n;
					}
				}
			}
			return null;
		}

		/** The nodes right under the folder, oldest first. */
		public List<Node> children(long folderId) {
			List<Node> list = new ArrayList<Node>();
			synchronized (nodes) {
				for (Node n : nodes.values()) {
					if (n.parentId == folderId) {
						list.add(n);
					}
				}
			}
			return list;
		}

		/** A file by name in a folder, or null. */
		public Node find(long folderId, String name) {
			for (Node n : children(folderId)) {
				if (n.name.equals(name)) {
					return n;
				}
			}
			return null;
		}

		long usedSpace() {
			long used = 0;
			synchronized (nodes) {
				for (Node n : nodes.values()) {
					used += n.bytes != null ? n.bytes.length : 0;
				}
			}
			return used;
		}
	}

	final LocalServer server;
	final AtomicLong ids = new AtomicLong(100);
	/** Drives by account key (CloudCommands.Account.imsi). */
	public final Map<String, Drive> drives = new ConcurrentHashMap<String, Drive>();
	/** The Range header of each download asked for (null: the whole file), oldest first. */
	public final List<String> downloadRanges = Collections.synchronizedList(new ArrayList<String>());
	/** Bytes the next download sends before its connection drops (-1: none), as a transfer cut midway. */
	public volatile int cutAfter = -1;

	DriveCommands(LocalServer server) {
		this.server = server;
	}

	static DriveCommands register(LocalServer server) {
		DriveCommands commands = new DriveCommands(server);
		commands.install();
		return commands;
	}

	/** The drive of an account, made with its default folders on first use. */
	public synchronized Drive drive(CloudCommands.Account account) {
		Drive drive = drives.get(account.imsi);
		if (drive == null) {
			drive = new Drive(drives.size() + 1);
			for (String type : DEFAULT_FOLDERS) {
				add(drive, new Node(ids.incrementAndGet(), 0, type.toLowerCase(Locale.US), true, type, null, null));
			}
			drives.put(account.imsi, drive);
		}
		return drive;
	}

	/** Adds a node; a file also becomes shareable ("get share file url"). */
	Node add(Drive drive, Node node) {
		drive.nodes.put(node.id, node);
		if (!node.directory && server.share != null) {
			server.share.putDriveFile(node.id, drive.userId, node.name, node.bytes);
		}
		return node;
	}

	/** The backup kinds (BackupCommands' types) each search category looks through. */
	static final String[][] BACKUP_KINDS = { { "contact", "backup/contact" }, { "sms", "backup/sms", "backup/mms" },
			{ "calllog", "backup/calllog" } };

	/**
	 * What the account has backed up in a search category, each item as the phone sent it: the
	 * contacts, SMS/MMS and calls of its latest backups (MContact, MSms, Mms, MCallLog, read from
	 * the backup zips that BackupCommands keeps), its uploaded apps (app_use_info, with their
	 * BackupCommands id), or for "app" the store's catalogue (recommend_app).
	 */
	List<JsonNode> backedUp(CloudCommands.Account account, String category) {
		List<JsonNode> items = new ArrayList<JsonNode>();
		if (category.equals("app")) {
			for (ObjectNode app : server.store.apps.values()) {
				items.add(server.store.appJson(app, "recommend_app"));
			}
			return items;
		}
		BackupCommands.Store store = server.backup.storeOf(account.imsi);
		if (category.equals("uapp")) {
			for (BackupCommands.App app : BackupCommands.listApps(store, true)) {
				items.add(app.info);
			}
			return items;
		}
		for (String[] kinds : BACKUP_KINDS) {
			for (int k = 1; k < kinds.length && kinds[0].equals(category); k++) {
				for (BackupCommands.Backup b : BackupCommands.latest(store, 0)) {
					if (b.type.equals(kinds[k]) && !b.file.endsWith("/")) {
						items.addAll(read(b));
					}
				}
			}
		}
		return items;
	}

	/** The items of a backup: its file in its zip is a JSON array. */
	static List<JsonNode> read(BackupCommands.Backup b) {
		List<JsonNode> items = new ArrayList<JsonNode>();
		try {
			byte[] json = unzip(b.zip).get(b.file);
			for (JsonNode item : json != null ? Call.MAPPER.readTree(json) : Call.MAPPER.createArrayNode()) {
				items.add(item);
			}
		} catch (IOException e) {
			// a backup that isn't JSON has no items to find
		}
		return items;
	}

	/**
	 * The folder a request names: its id when above 0, else the default folder of its type, else
	 * the root (0).
	 */
	static long folderOf(Drive drive, JsonNode id, JsonNode type) {
		if (id != null && id.asLong() > 0) {
			return id.asLong();
		}
		Node folder = type != null ? drive.defaultFolder(type.asText()) : null;
		return folder != null ? folder.id : 0;
	}

	/** The app's CloudFile ("backup_file") of a node. */
	ObjectNode json(Drive drive, Node node) {
		ObjectNode o = Call.data("backup_file");
		o.put("id", node.id);
		o.put("file", node.name);
		o.put("folderId", node.parentId);
		String type = node.folderType;
		if (type == null) {
			Node parent = drive.nodes.get(node.parentId);
			type = parent != null && parent.folderType != null ? parent.folderType : "SELF_CREATE";
		}
		o.put("folderType", type);
		o.put("directory", node.directory);
		o.put("displayAble", true);
		boolean fixed = node.directory && node.parentId == 0 && node.folderType != null && !"SELF_CREATE".equals(node.folderType);
		o.put("deleteAble", !fixed);
		o.put("writeAble", !"SHARED_FILE".equals(type) && !"USER_SHARE_FILE".equals(type));
		o.put("underRoot", node.parentId == 0);
		o.put("lastBackupTime", node.time);
		o.put("ownUserId", drive.userId);
		if (!node.directory) {
			o.put("size", (long) node.bytes.length);
			o.put("type", node.mime);
		}
		return o;
	}

	static String mimeOf(String name) {
		String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "";
		if (ext.equals("jpg") || ext.equals("jpeg")) {
			return "image/jpeg";
		} else if (ext.equals("png") || ext.equals("gif") || ext.equals("bmp")) {
			return "image/" + ext;
		} else if (ext.equals("mp3") || ext.equals("amr")) {
			return "audio/mpeg";
		} else if (ext.equals("mp4") || ext.equals("3gp")) {
			return "video/" + ext;
		} else if (ext.equals("txt") || ext.equals("vcf")) {
			return "text/plain";
		}
		return "application/octet-stream";
	}

	/** A file node with its bytes; a name taken in that folder gets " (2)", " (3)", ... */
	public Node addFile(Drive drive, long folderId, String name, byte[] bytes, String mime) {
		String unique = name;
		for (int i = 2; drive.find(folderId, unique) != null; i++) {
			int dot = name.lastIndexOf('.');
			unique = dot > 0 ? name.substring(0, dot) + " (" + i + ")" + name.substring(dot) : name + " (" + i + ")";
		}
		return add(drive, new Node(ids.incrementAndGet(), folderId, unique, false, null, bytes, mime != null ? mime : mimeOf(name)));
	}

	void remove(Drive drive, long id) {
		for (Node child : drive.children(id)) {
			remove(drive, child.id);
		}
		drive.nodes.remove(id);
		if (server.share != null) {
			server.share.driveFiles.remove(id);
		}
	}

	Node copy(Drive drive, Node node, long folderId) {
		if (!node.directory) {
			return addFile(drive, folderId, node.name, node.bytes, node.mime);
		}
		Node folder = add(drive, new Node(ids.incrementAndGet(), folderId, node.name, true, "SELF_CREATE", null, null));
		for (Node child : drive.children(node.id)) {
			copy(drive, child, folder.id);
		}
		return folder;
	}

	/** The node a request's entry names, or null after answering rcd 4. */
	static Node entry(Call call, Drive drive, JsonNode entry) {
		Node node = drive.nodes.get(entry.path("id").asLong());
		if (node == null) {
			call.error(4, "no such file");
		}
		return node;
	}

	private void install() {
		server.handle("get netfolder stat", new DriveHandler() {
			@Override
			void handle(Call call, Drive drive) {
				ObjectNode stat = Call.data("netfolder_stat");
				stat.put("totalSpace", TOTAL_SPACE);
				stat.put("usedSpace", drive.usedSpace());
				call.ok(stat);
			}
		});
		server.handle("get virtual file list", new DriveHandler() {
			@Override
			void handle(Call call, final Drive drive) {
				JsonNode p = call.data().path("parameter");
				long folderId = "ROOT".equals(p.path("type").asText()) ? 0 : folderOf(drive, p.get("fatherId"), p.get("type"));
				List<Node> list = drive.children(folderId);
				final int order = "asc".equals(p.path("descType").asText()) ? 1 : -1;
				Collections.sort(list, new Comparator<Node>() {
					@Override
					public int compare(Node a, Node b) {
						int c = a.time < b.time ? -1 : a.time > b.time ? 1 : (a.id < b.id ? -1 : 1);
						return c * order;
					}
				});
				int skip = Math.max(0, call.data().path("skip").asInt());
				int limit = call.data().path("limit").asInt(Integer.MAX_VALUE);
				List<ObjectNode> page = new ArrayList<ObjectNode>();
				for (int i = skip; i < list.size() && page.size() < limit; i++) {
					page.add(json(drive, list.get(i)));
				}
				call.ok(Call.array(page));
			}
		});
		server.handle("add virtual folder", new DriveHandler() {
			@Override
			void handle(Call call, Drive drive) {
				String name = Call.text(call.data(), "file");
				long parent = call.data().path("folderId").asLong();
				if (name == null || name.trim().length() == 0) {
					call.error(1, "no folder name");
				} else if (parent != 0 && drive.nodes.get(parent) == null) {
					call.error(4, "no such folder");
				} else if (drive.find(parent, name) != null) {
					call.error(100000, "folder exists");
				} else {
					call.ok(json(drive, add(drive, new Node(ids.incrementAndGet(), parent, name, true, "SELF_CREATE", null, null))));
				}
			}
		});
		server.handle("backup virtual file", new DriveHandler() {
			@Override
			void handle(Call call, Drive drive) throws IOException {
				JsonNode files = call.data().path("fileList");
				Part zip = call.part("backup.zip");
				if (zip == null || files.size() == 0) {
					call.error(1, "no backup.zip or file list");
					return;
				}
				Map<String, byte[]> contents = unzip(zip.content);
				List<ObjectNode> saved = new ArrayList<ObjectNode>();
				for (JsonNode f : files) {
					byte[] bytes = contents.get(Call.text(f, "file"));
					if (bytes == null) {
						call.error(1, "not in the zip: " + Call.text(f, "file"));
						return;
					}
					if (drive.usedSpace() + bytes.length > TOTAL_SPACE) {
						call.error(6, "no space left");
						return;
					}
					long folder = folderOf(drive, f.get("folderId"), f.get("folderType"));
					saved.add(json(drive, addFile(drive, folder, Call.text(f, "file"), bytes, Call.text(f, "type"))));
				}
				call.ok(Call.array(saved));
			}
		});
		server.handle("save file offline", new DriveHandler() {
			@Override
			void handle(Call call, Drive drive) {
				String uri = Call.text(call.data(), "uri");
				byte[] bytes;
				String mime;
				try {
					URLConnection connection = new URL(uri).openConnection();
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					InputStream in = connection.getInputStream();
					try {
						bytes = Call.readAll(in);
					} finally {
						in.close();
					}
					mime = connection.getContentType();
				} catch (Exception e) {
					call.error(1, "cannot fetch " + uri);
					return;
				}
				String name = Call.text(call.data(), "fileName");
				if (name == null) {
					name = uri.substring(uri.lastIndexOf('/') + 1);
				}
				long folder = folderOf(drive, call.data().get("folderId"), call.data().get("folderType"));
				call.ok(json(drive, addFile(drive, folder, name, bytes, mime)));
			}
		});
		server.handle("download virtual file", new BytesHandler(false));
		server.handle("virtual folder download", new BytesHandler(false));
		server.handle("download virtual thumbnail", new BytesHandler(true));
		server.handle("download thumbnail", new BytesHandler(true));
		AccountDriveHandler delete = new AccountDriveHandler() {
			@Override
			void handle(Call call, CloudCommands.Account account, Drive drive) {
				if ("USER_APP".equals(Call.text(call.data(), "folderType"))) {
					// an uploaded app, deleted from the search's detail
					List<BackupCommands.App> apps = server.backup.storeOf(account.imsi).apps;
					if (!apps.remove(appById(apps, call.data().path("id").asLong()))) {
						call.error(4, "no such app");
					}
					return;
				}
				Node node = entry(call, drive, call.data());
				if (node != null) {
					remove(drive, node.id);
				}
			}
		};
		server.handle("delete virtual file", delete);
		server.handle("virtual folder delete", delete);
		server.handle("delete virtual file batch", new DriveHandler() {
			@Override
			void handle(Call call, Drive drive) {
				for (JsonNode e : call.data().path("array")) {
					remove(drive, e.path("id").asLong());
				}
			}
		});
		server.handle("rename virtual file", new DriveHandler() {
			@Override
			void handle(Call call, Drive drive) {
				Node node = entry(call, drive, call.data());
				String name = Call.text(call.data(), "file");
				if (node == null) {
					return;
				} else if (name == null || name.trim().length() == 0) {
					call.error(1, "no name");
				} else if (!name.equals(node.name) && drive.find(node.parentId, name) != null) {
					call.error(3, "name taken");
				} else {
					node.name = name;
					if (!node.directory && server.share != null) {
						server.share.putDriveFile(node.id, drive.userId, name, node.bytes);
					}
					call.ok(json(drive, node));
				}
			}
		});
		server.handle("copy virtual file", new DriveHandler() {
			@Override
			void handle(Call call, Drive drive) {
				Node node = entry(call, drive, call.data().path("sourceFile"));
				JsonNode target = call.data().path("targetDir");
				long folder = folderOf(drive, target.get("id"), target.get("folderType"));
				if (node != null && folder == 0) {
					call.error(1, "no target folder");
				} else if (node != null) {
					call.ok(json(drive, copy(drive, node, folder)));
				}
			}
		});
		server.handle("guanjia search", new AccountDriveHandler() {
			@Override
			void handle(Call call, CloudCommands.Account account, Drive drive) {
				JsonNode p = call.data().path("parameter");
				String q = p.path("q").asText().trim().toLowerCase(Locale.getDefault());
				String type = p.has("type") ? p.path("type").asText() : "all";
				int skip = Math.max(0, call.data().path("skip").asInt());
				int limit = call.data().path("limit").asInt(Integer.MAX_VALUE);
				List<ObjectNode> found = new ArrayList<ObjectNode>();
				for (String category : SEARCH_CATEGORIES) {
					if (q.length() == 0 || !type.equals("all") && !type.equals(category)) {
						continue;
					}
					// "all" gives the first `limit` of each category, a category its page
					List<ObjectNode> hits = search(account, drive, category, q);
					int from = type.equals("all") ? 0 : skip;
					for (int i = from; i < hits.size() && i < from + limit; i++) {
						found.add(hits.get(i));
					}
				}
				call.ok(Call.array(found));
			}
		});
		server.handle("guanjia search detail", new AccountDriveHandler() {
			@Override
			void handle(Call call, CloudCommands.Account account, Drive drive) {
				String category = call.data().path("type").asText();
				long id = call.data().path("id").asLong();
				JsonNode data = null;
				if (category.equals("file")) {
					Node node = drive.nodes.get(id);
					data = node != null ? json(drive, node) : null;
				} else if (category.equals("uapp")) {
					BackupCommands.App app = appById(server.backup.storeOf(account.imsi).apps, id);
					data = app != null ? app.info : null;
				} else {
					List<JsonNode> items = backedUp(account, category);
					data = id >= 1 && id <= items.size() ? items.get((int) id - 1) : null;
				}
				if (data == null) {
					call.error(4, "no such item");
					return;
				}
				ObjectNode detail = Call.data("search_item_detail");
				detail.put("id", id);
				detail.put("type", category);
				detail.put("data", data);
				call.ok(detail);
			}
		});
	}

	static BackupCommands.App appById(List<BackupCommands.App> apps, long id) {
		synchronized (apps) {
			for (BackupCommands.App app : apps) {
				if (app.id == id) {
					return app;
				}
			}
		}
		return null;
	}

	/** The hits of q in one category, as search_item ("id" finds the detail). */
	List<ObjectNode> search(CloudCommands.Account account, Drive drive, String category, String q) {
		List<ObjectNode> hits = new ArrayList<ObjectNode>();
		if (category.equals("file")) {
			synchronized (drive.nodes) {
				for (Node n : drive.nodes.values()) {
					if (!n.directory && n.name.toLowerCase(Locale.getDefault()).contains(q)) {
						ObjectNode item = item(n.id, category, n.name);
						item.put("size", (long) n.bytes.length);
						item.put("dir", String.valueOf(n.parentId));
						hits.add(item);
					}
				}
			}
			return hits;
		}
		List<JsonNode> items = backedUp(account, category);
		for (int i = 0; i < items.size(); i++) {
			JsonNode it = items.get(i);
			if (!matches(it, q)) {
				continue;
			}
			ObjectNode item;
			if (category.equals("contact")) {
				item = item(i + 1, category, Call.text(it, "displayName"));
				for (JsonNode row : it.path("data")) {
					if ("vnd.android.cursor.item/phone_v2".equals(Call.text(row, "mimetype"))) {
						item.put("phone", Call.text(row, "data1"));
						break;
					}
				}
			} else if (category.equals("uapp") || category.equals("app")) {
				// an uploaded app goes by its id on the server, a store app by its place
				long id = category.equals("app") ? i + 1 : BackupCommands.listApps(server.backup.storeOf(account.imsi), true).get(i).id;
				item = item(id, category, Call.text(it, "title"));
			} else {
				String phone = category.equals("sms") ? Call.text(it, "address") : Call.text(it, "number");
				item = item(i + 1, category, category.equals("sms") ? Call.text(it, "body") : phone);
				item.put("phone", phone);
				item.put("contact", Call.text(it, "name"));
			}
			hits.add(item);
		}
		return hits;
	}

	static ObjectNode item(long id, String category, String title) {
		ObjectNode item = Call.data("search_item");
		item.put("id", id);
		item.put("type", category);
		item.put("title", title);
		return item;
	}

	/** Fields of an item the search passes over: type tags, mimetypes, pictures, links, checksums. */
	static final java.util.Set<String> NOT_SEARCHED = new java.util.HashSet<String>(java.util.Arrays.asList("dt", "mimetype",
			"icon", "imagelist", "downloadurl", "md5", "fileMd5"));

	/** True when a text value of the item (not the fields in NOT_SEARCHED) holds q. */
	static boolean matches(JsonNode node, String q) {
		if (node.isTextual()) {
			return node.asText().toLowerCase(Locale.getDefault()).contains(q);
		}
		Iterator<Map.Entry<String, JsonNode>> fields = node.getFields();
		while (fields.hasNext()) {
			Map.Entry<String, JsonNode> f = fields.next();
			if (!NOT_SEARCHED.contains(f.getKey()) && matches(f.getValue(), q)) {
				return true;
			}
		}
		if (node.isArray()) {
			for (JsonNode e : node) {
				if (matches(e, q)) {
					return true;
				}
			}
		}
		return false;
	}

	static Map<String, byte[]> unzip(byte[] zip) throws IOException {
		Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
		try {
			ZipEntry e;
			while ((e = in.getNextEntry()) != null) {
				entries.put(e.getName(), Call.readAll(in));
			}
		} finally {
			in.close();
		}
		return entries;
	}

	/** GET /play?id=&uid=&token=: the file's bytes for a signed-in account, or null. */
	Node play(Map<String, String> query) {
		CloudCommands.Account account = server.cloud.byToken(query.get("token"));
		if (account == null || query.get("id") == null) {
			return null;
		}
		return drive(account).nodes.get(Long.valueOf(query.get("id")));
	}

	/** Answers a file's bytes (Range honoured); thumbnails only for images. */
	final class BytesHandler extends DriveHandler {
		final boolean thumbnail;

		BytesHandler(boolean thumbnail) {
			this.thumbnail = thumbnail;
		}

		@Override
		void handle(Call call, Drive drive) {
			Node node = entry(call, drive, call.data());
			if (node != null && (node.directory || thumbnail && (node.mime == null || !node.mime.startsWith("image/")))) {
				call.error(1, node.directory ? "a folder" : "no thumbnail");
			} else if (node != null) {
				if (!thumbnail) {
					downloadRanges.add(call.header("Range"));
					call.cutAfter = cutAfter;
					cutAfter = -1;
				}
				call.bytes(node.bytes, node.mime);
			}
		}
	}

	/** A drive command for a signed-in account; without one it answers rcd 2. */
	abstract class AccountDriveHandler implements CommandHandler {
		@Override
		public final void handle(Call call) throws Exception {
			CloudCommands.Account account = server.cloud.signedIn(call);
			if (account != null) {
				handle(call, account, drive(account));
			}
		}

		abstract void handle(Call call, CloudCommands.Account account, Drive drive) throws Exception;
	}

	abstract class DriveHandler extends AccountDriveHandler {
		@Override
		final void handle(Call call, CloudCommands.Account account, Drive drive) throws Exception {
			handle(call, drive);
		}

		abstract void handle(Call call, Drive drive) throws Exception;
	}
}
