package telecom.mdesk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Storage folders with the reason spelled out when one cannot be had. */
public final class StorageHelper {
	/** The folder ApkDownloader saves the restored apps in. */
	public static File getDownloadDir(Context context) throws StorageException, StorageAccessException,
			StorageStateException {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			throw new StorageStateException();
		}
		try {
			return StorageUtils.getArchiveDir(context);
		} catch (LoadException | UtilityException e) {
			throw new StorageAccessException(e);
		}
	}
}
