package telecom.mdesk.utils.http.data;

/**
 * The kinds of cloud drive folder: the name the server uses for each and the MIME type of what
 * it holds.
 */
public enum FolderType {
	ROOT("root", "*/*"),
	PHOTO("photo", "image/*"),
	VIDEO("video", "video/*"),
	MUSIC("music", "audio/*"),
	DOCUMENT("document", "text/plain"),
	OTHERS("others", "*/*"),
	THEME("theme", "application/vnd.android.package-archive"),
	LOCKER("locker", "application/vnd.android.package-archive"),
	PUBLIC("public", "*/*"),
	SHARED_FILE("shared_file", "*/*"),
	USER_SHARE_FILE("user_share_file", "*/*"),
	USER_APP("user_app", "application/vnd.android.package-archive"),
	FAVORITE_SMS("favorite_sms", "backup/sms"),
	MOBILE_DATA("mobile_data", "backup/sms"),
	MAKE_DIR("make_dir", "*/*"),
	SELF_CREATE("self_create", "*/*");

	private final String name;
	private final String mime;

	private FolderType(String name, String mime) {
		this.name = name;
		this.mime = mime;
	}

	public String getName() {
		return name;
	}

	public String getMime() {
		return mime;
	}

	/**
	 * The type with the given server name, or null.
	 */
	public static FolderType getByName(String name) {
		for (FolderType type : values()) {
			if (type.name.equals(name)) {
				return type;
			}
		}
		return null;
	}
}
