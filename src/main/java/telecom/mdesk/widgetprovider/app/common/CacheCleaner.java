/*
 * Trims a cache folder. touchFile stamps a file with the current time. removeCache sums the sizes
 * of the folder's direct children and, once they pass 10 MB, sorts them with FileComparator and
 * deletes the first 40 percent plus one.
 */
package telecom.mdesk.widgetprovider.app.common;

import java.io.File;
import java.util.Arrays;

public class CacheCleaner {

	private final static String TAG = CacheCleaner.class.getSimpleName();
	
	public static void touchFile(File file) {
		file.setLastModified(System.currentTimeMillis());
	}

	public static void removeCache(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}

		int dirSize = 0;
		for (int i = 0; i < files.length; i++) {
			// Only direct children are summed; a subfolder's length() does not include the files
			// inside it.
			dirSize += files[i].length();
		}

		Logger.debug(TAG, "************   removeCache   dirSize :  " + dirSize + "  *************");
		
		// 10 MB
		if (dirSize > 10485760) {

			Logger.debug(TAG, "");
			// Example: 10 files give (int)(4.0 + 1) = 5 deletions, and a single file gives
			// (int)1.4 = 1.
			int removeFactor = (int) (0.4 * files.length + 1);

			Logger.debug(TAG, "************   removeCache   imgCount :  " + removeFactor + "  *************");			

			Arrays.sort(files, new FileComparator());
			for(int i = 0; i < removeFactor; i++)
			{
			  files[i].delete();
			}
		}
	}
}
