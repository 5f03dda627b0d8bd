/*
 * Persists download transfer records in the download_record table and reads them back as
 * BackupEntryParcel objects. saveDownloadRecord chooses update or insert by the parcel's rowId,
 * serializing the backup entry to JSON and storing the lengths, the path and a finished flag;
 * getDownloadRecords reverses this. Every method first checks the owning wrapper's closed flag and
 * then uses the static handle from CloudFileDatabase.
 */
package telecom.mdesk.netfolder;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.cloudmanager.transfer.BackupEntryParcel;
import telecom.mdesk.cloudmanager.transfer.TransferState;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.data.JsonHelper;

/**
 * 下载记录数据访问类
 * 
 */
public final class DownloadRecordDao {
	public final CloudFileDatabase database;

	public DownloadRecordDao(CloudFileDatabase database) {
		this.database = database;
	}

	/**
	 * Returns false when serialization fails, when the update throws, or when no row matches the
	 * id; an exception is logged, not rethrown.
	 */
	private boolean updateDownloadRecord(long id, BackupEntryParcel transfer) throws DatabaseClosedException {
		boolean result = true;
		if (database.isClosed()) {
			throw new DatabaseClosedException(database);
		}
		try {
			String entryString = JsonHelper.getMapper().writeValueAsString(
					transfer.backupEntry);
			ContentValues values = new ContentValues();
			values.put("content_len", transfer.contentLength);
			values.put("progress_len", transfer.progressLength);
			// The parcel's comment field carries the download path.
			values.put("download_path", transfer.comment);
			values.put("entry", entryString);
			// Only SUCCESS counts as finished; every other state is stored as 0.
			values.put("isFinished",
					transfer.state == TransferState.SUCCESS ? 1 : 0);
			if (CloudFileDatabase.getDatabase().update("download_record", values, "id=?",
					new String[] { String.valueOf(id) }) <= 0)
				result = false;
		} catch (Exception e) {
			Logger.warn("CloudFileDao", "write downloadrecord failed", e);
			result = false;
		}
		return result;
	}

	private boolean insertDownloadRecord(BackupEntryParcel transfer) throws DatabaseClosedException {
		boolean result = true;
		if (database.isClosed()) {
			throw new DatabaseClosedException(database);
		}
		try {
			String entryString = JsonHelper.getMapper().writeValueAsString(
					transfer.backupEntry);
			ContentValues values = new ContentValues();
			values.put("content_len", transfer.contentLength);
			values.put("progress_len", transfer.progressLength);
			values.put("download_path", transfer.comment);
			values.put("entry", entryString);
			values.put("isFinished",
					transfer.state == TransferState.SUCCESS ? 1 : 0);
			// The new row id is written back into the parcel, so a later save of the same parcel
			// updates the row instead of inserting again. insert returns -1 on failure, which also
			// makes result false.
			transfer.rowId = CloudFileDatabase.getDatabase().insert("download_record", null,
					values);
			if (transfer.rowId <= 0)
				result = false;
		} catch (Exception e) {
			Logger.warn("CloudFileDao", "write downloadrecord failed", e);
			result = false;
		}
		return result;
	}

	public final List<BackupEntryParcel> getDownloadRecords()
			throws DatabaseClosedException {
		if (database.isClosed()) {
			throw new DatabaseClosedException(database);
		}
		// This immutable empty list is returned as is when the query yields no cursor.
		List<BackupEntryParcel> transferList = Collections.emptyList();
		// Newest rows come first, since ids autoincrement.
		Cursor cursor = CloudFileDatabase.getDatabase().query("download_record", null, null, null,
				null, null, "id desc", null);
		if (cursor != null) {
			try {
				int columnIdIndex = cursor.getColumnIndex("id");
				int columnEntryIndex = cursor.getColumnIndex("entry");
				int columnContentLenIndex = cursor
						.getColumnIndex("content_len");
				int columnProgressLenIndex = cursor
						.getColumnIndex("progress_len");
				int columnPathIndex = cursor.getColumnIndex("download_path");
				int columnIsFinished = cursor.getColumnIndex("isFinished");
				transferList = new ArrayList<BackupEntryParcel>(cursor.getCount());
				String entryString;
				BackupEntry backupEntry;
				BackupEntryParcel transfer;
				while (cursor.moveToNext()) {
					// A row that fails to parse is logged and skipped, so one bad entry does not
					// lose the rest of the list.
					try {
						entryString = cursor.getString(columnEntryIndex);
						backupEntry = JsonHelper.getMapper().readValue(
								entryString, BackupEntry.class);
						transfer = new BackupEntryParcel(
								backupEntry);
						transfer.rowId = cursor.getLong(columnIdIndex);
						transfer.contentLength = cursor
								.getLong(columnContentLenIndex);
						transfer.progressLength = cursor
								.getLong(columnProgressLenIndex);
						transfer.comment = cursor.getString(columnPathIndex);
						// A NULL flag counts as unfinished.
						if (!cursor.isNull(columnIsFinished)
								&& cursor.getInt(columnIsFinished) == 1) {
							transfer.state = TransferState.SUCCESS;
							transfer.progress = 100;
						} else {
							// Every unfinished record is reported as paused by the user, whatever
							// state it had when it was saved.
							transfer.state = TransferState.PAUSE_BY_USER;
							if (transfer.contentLength > 0) {
								// Multiplying before dividing keeps integer precision: 300 of 1200
								// bytes gives 100*300/1200 = 25. With a zero or negative content
								// length, progress keeps the parcel's default.
								transfer.progress = (int) (100 * transfer.progressLength / transfer.contentLength);
							}
						}
						transferList.add(transfer);
					} catch (Exception e) {
						Logger.warn("CloudFileDao", "read downloadrecord failed", e);
					} 
				}
			} finally {
				cursor.close();
			}
		}
		return transferList;
	}

	public final boolean saveDownloadRecord(BackupEntryParcel record)
			throws DatabaseClosedException {
		// A rowId above zero means the record was already inserted, or was loaded from the table.
		if (record.rowId > 0)
			return updateDownloadRecord(record.rowId, record);
		else
			return insertDownloadRecord(record);
	}

}
