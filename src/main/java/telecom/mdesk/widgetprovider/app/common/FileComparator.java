package telecom.mdesk.widgetprovider.app.common;

import java.io.File;
import java.util.Comparator;

/** Orders cached files least recently used (oldest modified) first. */
final class FileComparator implements Comparator<File> {
	@Override
	public int compare(File a, File b) {
		return Long.compare(a.lastModified(), b.lastModified());
	}
}
