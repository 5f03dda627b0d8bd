package host;

import android.net.Uri;

import java.util.List;

/**
 * Stand-in for the host's media store (authority "media": content://media/external/audio/media,
 * .../images/media and .../video/media, each with media/#), for the columns the app reads: the
 * ringtone screen (_id, _data, title) and the cloud drive's media picker (_display_name, _size,
 * date_modified).
 */
public class HostMediaProvider extends HostTableProvider {

	@Override
	protected String databaseName() {
		return "host_media.db";
	}

	@Override
	protected String[] schema() {
		String columns = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, _display_name TEXT, _size INTEGER,"
				+ " mime_type TEXT, date_modified INTEGER)";
		return new String[] { "CREATE TABLE audio" + columns, "CREATE TABLE images" + columns, "CREATE TABLE video" + columns };
	}

	@Override
	public String getType(Uri uri) {
		Target target = target(uri);
		return target.column == null ? "vnd.android.cursor.dir/" + target.table : "audio".equals(target.table) ? "audio/mpeg" : null;
	}

	@Override
	protected Target target(Uri uri) {
		List<String> s = uri.getPathSegments();
		if (s.size() >= 3 && s.get(1).matches("audio|images|video") && "media".equals(s.get(2))) {
			if (s.size() == 3) {
				return new Target(s.get(1), null, null);
			}
			if (s.size() == 4 && isId(s.get(3))) {
				return new Target(s.get(1), "_id", s.get(3));
			}
		}
		throw new IllegalArgumentException("Unknown uri " + uri);
	}
}
