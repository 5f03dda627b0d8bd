package telecom.mdesk.utils;

import java.io.File;

/**
 * A settings file written safely: the writer first renames the current file to backupFile, so a
 * backup that exists when reading is the last good copy.
 */
public final class AtomicSettingsFile {
	public final File file;
	public final File backupFile;

	public AtomicSettingsFile(File file) {
		this.file = file;
		this.backupFile = new File(file.getPath() + ".bak");
	}

	public boolean exists() {
		return file.exists() || backupFile.exists();
	}
}
