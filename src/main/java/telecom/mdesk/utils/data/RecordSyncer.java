/*
 * Contract for a store of one entity type that BackupTypes maps to a backup path: count its
 * records, read entries for a block and a from–to range, and write or restore a list, optionally
 * reporting progress.
 */
package telecom.mdesk.utils.data;

import java.util.List;

import telecom.mdesk.utils.ProgressListener;

public interface RecordSyncer<Entity> {
	public int count();

	public List<Entity> readEntries(int block, int from, int to) throws DataException;

	public List<Entity> readEntries(int block, int from, int to, ProgressListener listener) throws DataException;

	public int writeEntries(List<Entity> entries, int block);

	public int writeEntries(List<Entity> entries, int block, ProgressListener listener) throws DataException;

	public int restoreEntries(List<Entity> entries, int block, ProgressListener listener) throws DataException;
}
