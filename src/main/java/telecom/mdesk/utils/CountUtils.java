package telecom.mdesk.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

public final class CountUtils {

	/**
	 * Query the given Uri to get its count. Falls back to the _count column
	 * when the arguments are rejected.
	 *
	 * @param contentResolver The ContentResolver to use.
	 * @param uri The URI to query.
	 * @param column The column to query.
	 * @return The number of rows, or -1 if no cursor was returned.
	 */
	public static int getCount(ContentResolver contentResolver, Uri uri, String column) {
		// Null arguments, or a provider rejecting the column, raise IllegalArgumentException and
		// switch to the _count query.
		try {
            return queryCount(contentResolver, uri, column);
        } catch (IllegalArgumentException e1) {
			// fall back to using the _count column
			Cursor cursor = contentResolver
					.query(uri,new String[]{"_count"}, null, null, null);
			return readFirstInt(cursor);
		}
	}
	
	
	
	/**
	 * Reads column 0 of the first row and always closes the cursor; a null cursor gives -1.
	 */
	private static int readFirstInt(Cursor cursor) {
		try {
			if (cursor != null) {
				cursor.moveToFirst();
				return cursor.getInt(0);
			} else {
				return -1; // consistent with Cursor.getCount()
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}		
	}

	/**
	 * Returns the number of rows in the given Uri by querying only the given column.
	 *
	 * @param contentResolver The ContentResolver to use.
	 * @param uri The URI to query.
	 * @param column The column to query.
	 * @return The number of rows in the cursor, or -1 if no cursor was returned.
	 */
	private static int queryCount(ContentResolver contentResolver, 
			Uri uri, String column) {
		// Thrown here so getCount takes its _count fallback.
		if (contentResolver == null || uri == null || column == null) {
			throw new IllegalArgumentException(
					"resolver = " + contentResolver + ", uri = "
							+ uri + ", column = " + column);
		}
		Cursor cursor = contentResolver
				.query(uri, new String[]{column}, null, null, null);
		try {
			// Counts the rows returned for the single column; the cursor is closed even if
			// getCount throws.
			return cursor != null ? cursor.getCount() : -1;
		} finally {
            if (cursor != null) {
                cursor.close();
            }
		}
	}
}
