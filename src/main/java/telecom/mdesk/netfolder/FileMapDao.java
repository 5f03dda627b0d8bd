/*
 * Stores and looks up the mapping from a cloud account's file to its local copy in the
 * netfoldermap table, keyed by user id and file id. queryFileMap returns the first matching row as
 * a FileMapEntry, or null if none matches. saveFileMap counts the matches, then either updates
 * them all or inserts a new row inside a transaction. Both methods check the wrapper's closed flag
 * and use CloudFileDatabase's static handle.
 */
package telecom.mdesk.netfolder;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 文件云端与本地对应文件记录表的访问操作
 * 
 */
public final class FileMapDao {
	final CloudFileDatabase database;

	public FileMapDao(CloudFileDatabase database) {
		this.database = database;
	}

	/**
	 * 查询本地与云端文件的对应文件纪录
	 * 
	 * @param userId
	 *            云帐号ID
	 * @param fileId
	 *            文件ID
	 * @return 返回本地对应云端的文件纪录，若未查询到则返回null
	 * @throws DatabaseClosedException
	 */
	public final FileMapEntry queryFileMap(long userId, long fileId) throws DatabaseClosedException {
		FileMapEntry result = null;
		if (database.isClosed()) {
			throw new DatabaseClosedException(database);
		}
		// Ordered by id, so when several rows match, the oldest one is returned.
		Cursor cursor = CloudFileDatabase.getDatabase().query("netfoldermap", null,
				"user_id=? AND file_id=?",
				new String[] { String.valueOf(userId), String.valueOf(fileId) }, null, null, "id");
		if (cursor.moveToNext()) {
			result = new FileMapEntry();
			result.id = cursor.getInt(cursor.getColumnIndex("id"));
			result.userId = cursor.getLong(cursor.getColumnIndex("user_id"));
			result.fileId = cursor.getLong(cursor.getColumnIndex("file_id"));
			result.fileSize = cursor.getLong(cursor.getColumnIndex("file_size"));
			result.fileLastModified = cursor.getLong(cursor.getColumnIndex("file_lm"));
			result.md5 = cursor.getString(cursor.getColumnIndex("file_md5"));
			result.localPath = cursor.getString(cursor.getColumnIndex("local_path"));
		}
		cursor.close();
		return result;
	}

	/**
	 * 添加或更新本地与云端文件的对应文件纪录
	 * 
	 * @param fileMap
	 *            文件对应纪录
	 * @throws DatabaseClosedException
	 */
	public final void saveFileMap(FileMapEntry fileMap) throws DatabaseClosedException {
		if (database.isClosed()) {
			throw new DatabaseClosedException(database);
		}
		// COUNT(*) always yields one row, so the early return below is reached only if the cursor
		// has no rows.
		Cursor cursor = CloudFileDatabase.getDatabase().query("netfoldermap",
				new String[] { "COUNT(*) AS _count" }, "user_id=? AND file_id=?",
				new String[] { String.valueOf(fileMap.userId), String.valueOf(fileMap.fileId) }, null,
				null, "id");
		int count;
		if (cursor.moveToNext()) {
			count = cursor.getInt(cursor.getColumnIndex("_count"));
		} else {
			cursor.close();
			return;
		}
		cursor.close();
		ContentValues values = new ContentValues();
		values.put("user_id", fileMap.userId);
		values.put("file_id", fileMap.fileId);
		values.put("file_size", fileMap.fileSize);
		values.put("file_lm", fileMap.fileLastModified);
		values.put("file_md5", fileMap.md5);
		values.put("local_path", fileMap.localPath);
		CloudFileDatabase.getDatabase().beginTransaction();
		try {
			// When count is above zero, every row with this user id and file id gets the same
			// values.
			if (count > 0) {
				CloudFileDatabase.getDatabase().update(
						"netfoldermap",
						values,
						"user_id=? AND file_id=?",
						new String[] { String.valueOf(fileMap.userId),
								String.valueOf(fileMap.fileId) });
			} else {
				CloudFileDatabase.getDatabase().insert("netfoldermap", null, values);
			}
			// Without this call, endTransaction rolls back the write.
			CloudFileDatabase.getDatabase().setTransactionSuccessful();
		} finally {
			CloudFileDatabase.getDatabase().endTransaction();
		}
	}

}
