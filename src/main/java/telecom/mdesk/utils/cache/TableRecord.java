/*
 * Maps rows of one table to records with Long keys: subclasses supply the column values and row
 * reading, and toValues adds the key as the id column. A record is parcelled by name only, writing
 * the table name and its concrete class name, and CREATOR rebuilds it through reflection.
 */
package telecom.mdesk.utils.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Constructor;

public abstract class TableRecord<T extends Keyed<Long>> extends TableSchema
		implements Parcelable {

	public static final Parcelable.Creator<TableRecord<?>> CREATOR = new Parcelable.Creator<TableRecord<?>>() {
		@Override
		public final TableRecord<?> createFromParcel(Parcel source) {
			String tableName = source.readString();
			String clazzName = source.readString();

			try {
				Class<?> clazz = TableRecord.class.getClassLoader()
						.loadClass(clazzName);
				Constructor<?> constructor;

				// Each subclass needs a constructor that takes only the table name. A missing
				// class, a missing constructor or a failed construction all surface as a
				// RuntimeException.
				constructor = clazz.getDeclaredConstructor(String.class);
				return (TableRecord<?>) constructor.newInstance(tableName);
			} catch (final Exception e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public final TableRecord<?>[] newArray(int size) {
			return new TableRecord<?>[size];
		}
	};

	public TableRecord(String tableName, String createSql, String[] columns) {
		super(tableName, createSql, columns);
	}

	public final ContentValues toValues(T record) {
		ContentValues cv = buildValues(record);
		// Put after buildValues, so the record key overwrites any id the subclass set.
		cv.put("id", record.getKey());
		return cv;
	}

	public final T fromCursor(Cursor c) throws RecordException {
		return readRow(c);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(tableName);
		dest.writeString(getClass().getName());
	}

	protected abstract ContentValues buildValues(T record);

	protected abstract T readRow(Cursor c) throws RecordException;
}
