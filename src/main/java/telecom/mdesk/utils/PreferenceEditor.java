/*
 * Editor that queues preference edits and writes them to the preference content provider as a
 * single batch. Put, remove and clear calls only append EditOperations to pendingEdits. commit()
 * applies a snapshot of them on the calling thread and returns the result. apply() hands the
 * snapshot to the shared background executor. Both paths hold lock while executing, so batches
 * from this editor never interleave.
 */
package telecom.mdesk.utils;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Implementation of {@link Editor} for a {@link PreferenceProvider}.
 */
public final class PreferenceEditor implements Editor
{
	final ProviderPreferences provider;

	/**
	 * 构造一个{@link PreferenceEditor}实例
	 * 
	 * @param provider
	 *            后备的{@link ProviderPreferences}实例
	 */
	public PreferenceEditor(ProviderPreferences provider)
	{
		this.provider = provider;
		// Guarded by its own monitor in put, apply and commit, but clear() and remove() append to
		// it without taking that monitor.
		this.pendingEdits = new ArrayList<EditOperation>();
		this.values = new ContentValues();
		this.lock = new Object();
	}

	/**
	 * 等待提交的编辑操作的列表
	 */
	ArrayList<EditOperation> pendingEdits;

	/**
	 * 一个内部对象, 在更新过程用于打包插入/更新域. 此实例的唯一目的是避免重复分配新对象.
	 */
	ContentValues values;

	/**
	 * 执行编辑操作时使用的锁
	 */
	final Object lock;

	/**
	 * Builds one provider operation per edit, in order, and applies them together. ADD becomes an
	 * update by name when the key already exists and an insert otherwise. DELETE removes the rows
	 * with that name, and CLEAR removes every row. Example: edits [CLEAR, ADD a] give a delete-all
	 * followed by an insert of a, because the existence check no longer counts rows the clear has
	 * removed. Returns true only if applyBatch throws nothing.
	 */
	final boolean executeEdits(final ArrayList<EditOperation> edits)
	{
		ArrayList<ContentProviderOperation> updates = new ArrayList<ContentProviderOperation>();
		boolean cleared = false;
		for (EditOperation action : edits)
		{
			switch (action.action)
			{
			case ADD:
				values.put("name", action.key);
				values.put("value", action.value);

				// Whether the key exists is checked while the batch is built: a stored key gets an
				// update by name, a new key, or any key after a clear in this batch, gets an insert.
				if (!cleared && provider.contains(action.key))
				{
					ContentProviderOperation.Builder op = ContentProviderOperation
							.newUpdate(PreferenceProvider.NOTIFY_URI);
					op.withValues(values);
					op.withSelection("name=?",
							new String[]
							{ action.key });
					updates.add(op.build());
				}
				else
				{
					ContentProviderOperation.Builder op = ContentProviderOperation
							.newInsert(PreferenceProvider.NOTIFY_URI);
					op.withValues(values);
					updates.add(op.build());
				}
				break;
			case DELETE:
				ContentProviderOperation.Builder op = ContentProviderOperation
						.newDelete(PreferenceProvider.NOTIFY_URI);
				op.withSelection("name=?",
						new String[]
						{ action.key });
				updates.add(op.build());
				break;
			case CLEAR:
				op = ContentProviderOperation
						.newDelete(PreferenceProvider.NOTIFY_URI);
				// A null selection matches every row, so this deletes all preferences.
				op.withSelection(null, null);
				updates.add(op.build());
				cleared = true;
				break;
			}
		}

		boolean sucess = false;
		try
		{
			// Any Throwable from the batch is logged and reported as false, not rethrown.
			provider.resolver.applyBatch(PreferenceProvider.AUTHORITY, updates);
			sucess = true;
		}
		catch (Throwable e)
		{
			Logger.debug("PreferenceProvider", "commit error", e);
		}
		return sucess;
	}

	@Override
	public void apply()
	{
		ArrayList<EditOperation> edits;
		// The list is snapshotted and emptied under its monitor, so edits made afterwards go into
		// the next commit or apply.
		synchronized (pendingEdits)
		{
			edits = new ArrayList<EditOperation>(pendingEdits);
			pendingEdits.clear();

			Runnable task = new Runnable()
			{
				@Override
				public void run()
				{
					// Holding lock keeps this batch from running alongside a concurrent commit()
					// on the same editor.
					synchronized (lock)
					{
						executeEdits(edits);
					}
				}
			};

			// The executor has a single thread, so successive apply() batches reach the provider
			// in the order they were submitted.
			Executor executor = BackgroundExecutor.getExecutor();
			executor.execute(task);
		}
	}

	@Override
	public Editor clear()
	{
		// Appended as is, so any puts queued earlier are applied before the delete-all and any
		// queued later are applied after it.
		pendingEdits.add(new EditOperation(provider, EditAction.CLEAR, null,
				null));
		return this;
	}

	@Override
	public boolean commit()
	{
		ArrayList<EditOperation> edits;
		synchronized (pendingEdits)
		{
			edits = new ArrayList<EditOperation>(pendingEdits);
			pendingEdits.clear();
			boolean sucess = false;
			// Holding both monitors here blocks other puts, applies and commits on this editor
			// until the batch finishes.
			synchronized (lock)
			{
				sucess = executeEdits(edits);
			}
			return sucess;
		}
	}

	@Override
	public Editor putBoolean(String key, boolean value)
	{
		// Every type is stored as its string form; for example, true is stored as "true" and 3L as
		// "3".
		return putString(key, String.valueOf(value));
	}

	@Override
	public Editor putFloat(String key, float value)
	{
		return putString(key, String.valueOf(value));
	}

	@Override
	public Editor putInt(String key, int value)
	{
		return putString(key, String.valueOf(value));
	}

	@Override
	public Editor putLong(String key, long value)
	{
		return putString(key, String.valueOf(value));
	}

	@Override
	public Editor putString(String key, String value)
	{
		EditOperation operation = new EditOperation(provider, EditAction.ADD,
				key, value);
		synchronized (pendingEdits)
		{
			if (operation.action == EditAction.CLEAR)
			{
				pendingEdits.clear();
			}
			else
			{
				// Any earlier pending edit with the same key is dropped, so only the latest value
				// is written. Example: put a=1, remove a, put a=2 leaves just put a=2.
				Iterator<EditOperation> ite = pendingEdits.iterator();
				while (ite.hasNext())
				{
					EditOperation o = ite.next();
					// 如果有相同的key, 则删除原来的
					if (TextUtils.equals(o.key, operation.key))
					{
						ite.remove();
					}
				}
			}
			pendingEdits.add(operation);
		}
		return this;
	}

	@Override
	public Editor putStringSet(String key, Set<String> values)
	{
		// String sets cannot be stored by this editor and always throw.
		throw new UnsupportedOperationException();
	}

	@Override
	public Editor remove(String key)
	{
		// No deduplication is done here, so a pending put for the same key stays queued ahead of
		// this delete.
		pendingEdits
				.add(new EditOperation(provider, EditAction.DELETE, key, null));
		return this;
	}
}
