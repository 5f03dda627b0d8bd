package host;

import android.net.Uri;

import java.util.List;

/**
 * Stand-in for the host's settings provider for queries of content://settings/system (name,
 * value), which SettingsBackup reads. Robolectric's own Settings shadow answers
 * Settings.System.getString/putString; this table holds only what a test puts in.
 */
public class HostSettingsProvider extends HostTableProvider {

	@Override
	protected String databaseName() {
		return "host_settings.db";
	}

	@Override
	protected String[] schema() {
		return new String[] { "CREATE TABLE system (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, value TEXT)" };
	}

	@Override
	protected Target target(Uri uri) {
		List<String> s = uri.getPathSegments();
		if (!s.isEmpty() && "system".equals(s.get(0))) {
			return s.size() == 1 ? new Target("system", null, null) : new Target("system", "name", s.get(1));
		}
		throw new IllegalArgumentException("Unknown uri " + uri);
	}
}
