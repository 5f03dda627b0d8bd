package host;

import android.net.Uri;

import java.util.List;

/**
 * Stand-in for the host's old browser bookmarks provider (authority "browser":
 * content://browser/bookmarks and bookmarks/#), for the columns the app's search screen reads
 * (title, url, visits).
 */
public class HostBookmarksProvider extends HostTableProvider {

	@Override
	protected String databaseName() {
		return "host_browser.db";
	}

	@Override
	protected String[] schema() {
		return new String[] { "CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT,"
				+ " visits INTEGER DEFAULT 0, bookmark INTEGER DEFAULT 1, created INTEGER)" };
	}

	@Override
	protected Target target(Uri uri) {
		List<String> s = uri.getPathSegments();
		if (!s.isEmpty() && "bookmarks".equals(s.get(0))) {
			if (s.size() == 1) {
				return new Target("bookmarks", null, null);
			}
			if (s.size() == 2 && isId(s.get(1))) {
				return new Target("bookmarks", "_id", s.get(1));
			}
		}
		throw new IllegalArgumentException("Unknown uri " + uri);
	}
}
