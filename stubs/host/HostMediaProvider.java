package host;

import android.net.Uri;

import java.util.List;

/**
 * Stand-in for the host's media store (authority "media": content://media/external/audio/media
 * and media/#), for the audio columns the app's ringtone screen reads (_id, _data, title).
 */
public class HostMediaProvider extends HostTableProvider {

	@Override
	protected String databaseName() {
		return "host_media.db";
	}

	@Override
	protected String[] schema() {
		return new String[] { "CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT)" };
	}

	@Override
	public String getType(Uri uri) {
		return target(uri).column != null ? "audio/mpeg" : "vnd.android.cursor.dir/audio";
	}

	@Override
	protected Target target(Uri uri) {
		List<String> s = uri.getPathSegments();
		if (s.size() >= 3 && "audio".equals(s.get(1)) && "media".equals(s.get(2))) {
			if (s.size() == 3) {
				return new Target("audio", null, null);
			}
			if (s.size() == 4 && isId(s.get(3))) {
				return new Target("audio", "_id", s.get(3));
			}
		}
		throw new IllegalArgumentException("Unknown uri " + uri);
	}
}
