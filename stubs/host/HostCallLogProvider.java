package host;

import android.net.Uri;

import java.util.List;

/**
 * Stand-in for the host's call log provider (authority "call_log": content://call_log/calls and
 * calls/#), for the columns the app's CallLogStore uses.
 */
public class HostCallLogProvider extends HostTableProvider {

	@Override
	protected String databaseName() {
		return "host_calllog.db";
	}

	@Override
	protected String[] schema() {
		return new String[] { "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
				+ " duration INTEGER, type INTEGER, new INTEGER, name TEXT, numbertype INTEGER, numberlabel TEXT)" };
	}

	@Override
	protected Target target(Uri uri) {
		List<String> s = uri.getPathSegments();
		if (!s.isEmpty() && "calls".equals(s.get(0))) {
			if (s.size() == 1) {
				return new Target("calls", null, null);
			}
			if (s.size() == 2 && isId(s.get(1))) {
				return new Target("calls", "_id", s.get(1));
			}
		}
		throw new IllegalArgumentException("Unknown uri " + uri);
	}
}
