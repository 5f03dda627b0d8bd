package telecom.mdesk.localserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Part of the local server replacement: sharing cloud drive files ("get share file url"). The
 * request names the files as "id&owner;id&owner" and may carry phone numbers ("131;132;") and a
 * comment. Each share gets a link, BASE/files/share/CODE, that downloads the file (or, for several
 * files, lists one link per file, BASE/files/share/CODE/ID). Files that are not in the drive come
 * back in shareFailedId. Numbers of accounts of this server get the share in their inbox; the
 * other numbers come back in phoneNumber, for the phone to text the link to.
 * The drive files a share can link to are {@link #driveFiles} (id -> name, owner, bytes), which
 * DriveCommands keeps in step with the accounts' drives.
 */
public final class ShareCommands {
	/** A drive file that can be shared. */
	public static final class DriveFile {
		public final long id;
		public final Long owner;
		public final String name;
		public final byte[] bytes;

		public DriveFile(long id, Long owner, String name, byte[] bytes) {
			this.id = id;
			this.owner = owner;
			this.name = name;
			this.bytes = bytes;
		}
	}

	/** One share: who shared which files with which numbers, with what comment. */
	public static final class Share {
		public final String code;
		public final String from;
		public final List<DriveFile> files;
		public final List<String> phones;
		public final String message;

		Share(String code, String from, List<DriveFile> files, List<String> phones, String message) {
			this.code = code;
			this.from = from;
			this.files = files;
			this.phones = phones;
			this.message = message;
		}
	}

	/** The drive files shares can link to, by id. */
	public final Map<Long, DriveFile> driveFiles = new ConcurrentHashMap<Long, DriveFile>();
	/** Every share made, oldest first. */
	public final List<Share> shares = Collections.synchronizedList(new ArrayList<Share>());
	/** Shares that reached an account of this server, by its phone number. */
	public final Map<String, List<Share>> inbox = new ConcurrentHashMap<String, List<Share>>();

	private final AtomicLong codes = new AtomicLong(1);
	private final LocalServer server;

	ShareCommands(LocalServer server) {
		this.server = server;
	}

	public DriveFile putDriveFile(long id, Long owner, String name, byte[] bytes) {
		DriveFile file = new DriveFile(id, owner, name, bytes);
		driveFiles.put(id, file);
		return file;
	}

	static ShareCommands register(LocalServer server) {
		final ShareCommands commands = new ShareCommands(server);
		server.handle("get share file url", server.cloud.new AccountHandler() {
			@Override
			void handle(Call call, CloudCommands.Account account) {
				commands.shareFiles(call, account);
			}
		});
		return commands;
	}

	void shareFiles(Call call, CloudCommands.Account account) {
		String fileIds = Call.text(call.data(), "fileid");
		if (fileIds == null || fileIds.length() == 0) {
			call.error(1, "no files to share");
			return;
		}
		List<DriveFile> files = new ArrayList<DriveFile>();
		StringBuilder shared = new StringBuilder();
		StringBuilder failed = new StringBuilder();
		for (String idAndOwner : fileIds.split(";")) {
			String[] parts = idAndOwner.split("&");
			DriveFile file = parts[0].matches("\\d+") ? driveFiles.get(Long.valueOf(parts[0])) : null;
			boolean ownerMatches = file != null
					&& (parts.length < 2 || "null".equals(parts[1]) || parts[1].equals(String.valueOf(file.owner)));
			StringBuilder into = ownerMatches ? shared : failed;
			into.append(into.length() > 0 ? ";" : "").append(idAndOwner);
			if (ownerMatches) {
				files.add(file);
			}
		}
		ObjectNode rec = Call.data("share_file_rec");
		rec.put("mobileId", shared.toString());
		rec.put("shareFailedId", failed.toString());
		if (files.isEmpty()) {
			call.ok(rec);
			return;
		}
		String code = String.valueOf(codes.getAndIncrement());
		List<String> phones = new ArrayList<String>();
		StringBuilder toText = new StringBuilder();
		String numbers = Call.text(call.data(), "phoneNumber");
		if (numbers != null) {
			for (String phone : numbers.split(";")) {
				if (phone.trim().length() > 0) {
					phones.add(phone.trim());
				}
			}
		}
		Share share = new Share(code, account.mdn, files, phones, Call.text(call.data(), "message"));
		shares.add(share);
		for (String phone : phones) {
			if (cloudAccountOf(phone)) {
				List<Share> received = inbox.get(phone);
				if (received == null) {
					received = Collections.synchronizedList(new ArrayList<Share>());
					inbox.put(phone, received);
				}
				received.add(share);
			} else {
				toText.append(phone).append(";");
			}
		}
		String link = "share/" + code;
		if (files.size() == 1) {
			server.putFile(link, files.get(0).bytes);
		} else {
			StringBuilder list = new StringBuilder();
			for (DriveFile file : files) {
				server.putFile(link + "/" + file.id, file.bytes);
				list.append(file.name).append(": ").append(server.getBaseUrl()).append("/files/").append(link).append("/")
						.append(file.id).append("\n");
			}
			server.putFile(link, list.toString().getBytes(StandardCharsets.UTF_8));
		}
		rec.put("downloadurl", server.getBaseUrl() + "/files/" + link);
		if (toText.length() > 0) {
			rec.put("phoneNumber", toText.toString());
		}
		call.ok(rec);
	}

	private boolean cloudAccountOf(String phone) {
		for (CloudCommands.Account account : server.cloud.accounts.values()) {
			if (phone.equals(account.mdn)) {
				return true;
			}
		}
		return false;
	}
}
