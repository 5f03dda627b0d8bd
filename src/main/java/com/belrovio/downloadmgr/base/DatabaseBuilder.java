/*
 * Stores download jobs and their entity objects as rows of one SQLite table, mapping public fields
 * to columns by reflection. Saving flattens the job and its entity into one ContentValues through
 * deconstruct, then updates the row keyed by job_id or inserts it if no row changed. Loading reads
 * rows and passes each to construct, which builds both objects from the same row and wires in the
 * context, the subclass helper and the downloaded size. Every public database method is
 * synchronized on the builder, opens a writable database from DbHelper and closes it before
 * returning.
 */
package com.belrovio.downloadmgr.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.belrovio.downloadmgr.log.DownloadLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;

public abstract class DatabaseBuilder<T> {
	final static String TAG = DatabaseBuilder.class.getSimpleName();
	
	private static final String INTEGER = "INTEGER";
	private static final String REAL = "REAL";
	private static final String TEXT = "TEXT";
	
	/**
	 * Source of every database handle opened below; it is created once in the constructor and
	 * given a back-reference to this builder.
	 */
	private DbHelper mHelper = null;
	
	private String DB_NAME = "db_downloadmgr";
	String TABLE_NAME = "table_jobs_entity";

	/**
	 * Job and entity classes are instantiated with newInstance for every row, so both need an
	 * accessible no-argument constructor.
	 */
	Class<? extends DownloadBaseJob<T>> clazzJob;
	Class<T> clazzEntity;
	
	private Context context;

	public DatabaseBuilder(Context context, Class<? extends DownloadBaseJob<T>> jobClazz, Class<T> enityClazz,
			String dbName, String tableName, int version) {
		this.clazzJob = jobClazz;
		this.clazzEntity = enityClazz;
		DB_NAME = dbName;
		TABLE_NAME = tableName;
		this.context = context;
		
		// Non-positive versions are replaced by 1, so a version of 0 or -3 opens the database at
		// version 1.
		version = version > 0 ? version : 1;
		mHelper = new DbHelper(context, DB_NAME, null, version);
		mHelper.builder = this;
	}
	
	/**
	 * Creates an instance of clazz and fills each public field whose name equals a column name of
	 * the cursor's current row. Columns and fields without a counterpart are left alone.
	 */
	private Object generateObject(Cursor cursor, Class<?> clazz) {
		Object obj = null;

		try {
			obj = clazz.newInstance();
		} catch (IllegalAccessException e1) {
			clazz.getName();
			String message = "Persist class must be public: "
					+ clazz.getName();
			DownloadLogger.instanceError();
		} catch (InstantiationException e2) {
			clazz.getName();
			String message = "Instantiate class failed: "
					+ clazz.getName();
			DownloadLogger.instanceError();
		}

		// 先遍历一遍，将字段域与Cursor列索引建立对应关系
		int columnNum = cursor.getColumnCount();
		// The first pass keeps only columns that have a public field (getField also finds
		// inherited public fields), so the conversion loop touches matched pairs only.
		ArrayList<Pair<Field, Integer>> columns = new ArrayList<Pair<Field, Integer>>();
		for (int i = 0; i < columnNum; i++) {
			String colName = cursor.getColumnName(i);
			try {
				Field field = clazz.getField(colName);
				columns.add(new Pair<Field, Integer>(field, i));
			} catch (NoSuchFieldException e) {
				// columns without a matching public field are skipped
			}
		}

		// The cursor getter is picked from the field's declared type, and primitives and their
		// wrappers share a branch. Fields of any other type keep their default value and a warning
		// is logged.
		for (Pair<Field, Integer> column : columns) {
			Class<?> clz = column.first.getType();
			try {
				if (clz.equals(byte.class) || clz.equals(Byte.class)) {
					column.first.set(obj, (byte) cursor.getInt(column.second));
				} else if (clz.equals(int.class) || clz.equals(Integer.class)) {
					column.first.set(obj, cursor.getInt(column.second));
				} else if (clz.equals(float.class) || clz.equals(Float.class)) {
					column.first.set(obj, cursor.getFloat(column.second));
				} else if (clz.equals(Short.class) || clz.equals(short.class)) {
					column.first.set(obj, cursor.getShort(column.second));
				} else if (clz.equals(String.class)) {
					column.first.set(obj, cursor.getString(column.second));
				} else if (clz.equals(double.class) || clz.equals(Double.class)) {
					column.first.set(obj, cursor.getDouble(column.second));
				} else if (clz.equals(long.class) || clz.equals(Long.class)) {
					column.first.set(obj, cursor.getLong(column.second));
				} else if (clz.equals(boolean.class) || clz.equals(Boolean.class)) {
					// Booleans are stored as integers: 0 reads back as false, and any other value,
					// such as 1 or 2, as true.
					column.first.set(obj,
							cursor.getInt(column.second) == 0 ? false : true);
				} else if (clz.equals(Date.class)) {
					// Dates are stored as epoch milliseconds, so a stored 0 yields the 1970 epoch
					// Date, not null.
					column.first.set(obj, new Date(cursor.getLong(column.second)));
				} else {
					String message = "Invalid field type for "
									+ clz.getName() + ": " + clz.getName();
					DownloadLogger.warn();
				}
			} catch (IllegalAccessException e) {
				String message = "Can not access field "
								+ clz.getName() + ": " + clz.getName();
				DownloadLogger.error();
			}
		}

		return obj;
	}
	
	/**
	 * Reverse of generateObject: writes each persistent field under its own name. Null wrappers
	 * are written as 0 or false, a null String as "" and a null Date as 0L, so they never read
	 * back as null.
	 */
	private ContentValues getContentVaules(Object objData) {
		ContentValues values = new ContentValues();
		Class<?> cls = objData.getClass();

		for (Field field : getPersistFields(cls)) {
			Class<?> clazz = field.getType();
			String name = field.getName();

			try {
				if (clazz.equals(byte.class)) {
					values.put(name, field.getByte(objData));
				} else if (clazz.equals(int.class)) {
					values.put(name, field.getInt(objData));
				} else if (clazz.equals(float.class)) {
					values.put(name, field.getFloat(objData));
				} else if (clazz.equals(short.class)) {
					values.put(name, field.getShort(objData));
				} else if (clazz.equals(double.class)) {
					values.put(name, field.getDouble(objData));
				} else if (clazz.equals(long.class)) {
					values.put(name, field.getLong(objData));
				} else if (clazz.equals(boolean.class)) {
					values.put(name, field.getBoolean(objData));
				} else {
					// Non-primitive fields are read once to test for null before being unboxed.
					Object value = field.get(objData);
					if (clazz.equals(Integer.class)) {
						values.put(name, value == null ? 0 : ((Integer) field.get(objData)).intValue());
					} else if (clazz.equals(Byte.class)) {
						values.put(name, value == null ? 0 : ((Byte) field.get(objData)).byteValue());
					} else if (clazz.equals(Short.class)) {
						values.put(name, value == null ? 0 : ((Short) field.get(objData)).shortValue());
					} else if (clazz.equals(Long.class)) {
						values.put(name, value == null ? 0 : ((Long) field.get(objData)).longValue());
					} else if (clazz.equals(Boolean.class)) {
						values.put(name, value == null ? false : ((Boolean) field.get(objData)).booleanValue());
					} else if (clazz.equals(Float.class)) {
						values.put(name, value == null ? 0 : ((Float) field.get(objData)).floatValue());
					} else if (clazz.equals(Double.class)) {
						values.put(name, value == null ? 0 : ((Double) field.get(objData)).doubleValue());
					} else if (clazz.equals(String.class)) {
						values.put(name, value == null ? "" : (String) field.get(objData));
					} else if (clazz.equals(Date.class)) {
						values.put(name, value == null ? 0L : ((Date) field.get(objData)).getTime());
					} else {
						String message = "Invalid field type for " + name + ": " + clazz.getName();
						DownloadLogger.fieldError();
					}
				}
			} catch (IllegalAccessException e) {
				String message = "Can not access field " + field.getName();
				DownloadLogger.instanceError();
			}
		}

		return values;
	}

	/**
	 * Get a list of persistent fields for given class
	 * 
	 * @param cls - target class
	 * @return a list of persistent fields
	 */
	final ArrayList<Field> getPersistFields(Class<?> cls) {
		ArrayList<Field> persists = new ArrayList<Field>();
		Persistable persistAnnotation = cls.getAnnotation(Persistable.class);
		// getFields returns public fields, including inherited ones. A class-level Persistable
		// makes every public instance field persistent; without it, only fields annotated
		// individually are kept.
		for (Field field : cls.getFields()) {
			// Ignore fields marked as Static
			if ((!Modifier.isStatic(field.getModifiers()))
					&& (persistAnnotation != null || field
							.isAnnotationPresent(Persistable.class))) {
				persists.add(field);
			}
		}

		return persists;
	}

	/* mapping type */
	final String mappingType(Class<?> clazz) {
		// Picks the SQLite column type for a field type. Dates map to INTEGER because they are
		// written as milliseconds, and any other type, String included, falls through to TEXT.
		if (clazz.equals(int.class) || clazz.equals(short.class)
				|| clazz.equals(long.class) || clazz.equals(byte.class)
				|| clazz.equals(boolean.class) || clazz.equals(Integer.class)
				|| clazz.equals(Short.class) || clazz.equals(Long.class)
				|| clazz.equals(Byte.class) || clazz.equals(Date.class)
				|| clazz.equals(Boolean.class)) {
			return INTEGER;
		} else if (clazz.equals(float.class) || clazz.equals(double.class)
				|| clazz.equals(Float.class) || clazz.equals(Double.class)) {
			return REAL;
		}

		return TEXT;
	}
	
	/**
	 * Job and entity are filled from the same row, so they share one column namespace, and a
	 * column name declared in both classes fills both objects. The downloaded size just loaded
	 * into job_mDownloadedSize is passed back through its setter after the context and helper are
	 * set.
	 */
	DownloadBaseJob<T> construct(final Cursor cursor) {
		DownloadBaseJob<T> job = (DownloadBaseJob<T>) generateObject(cursor, clazzJob);
		job.setEntity((T) generateObject(cursor, clazzEntity));
		
		job.setContext(context);
		job.setmHelper(getDownloadHelper());
		job.setmDownloadedSize(job.job_mDownloadedSize, false);
		return job;
	}
	
	/**
	 * Returns null for a null job. The entity's values are added after the job's, so on a name
	 * clash the entity value overwrites the job's.
	 */
	ContentValues deconstruct(final DownloadBaseJob<T> job) {
		ContentValues contentValues = null;
		if (job == null) {
			return contentValues;
		}
		
		contentValues = new ContentValues();
		contentValues.putAll(getContentVaules(job));
		contentValues.putAll(getContentVaules(job.getEntity()));
			
		return contentValues;
	}

	/**
	 * Called for every job that construct builds, so each loaded job gets its helper from the
	 * subclass.
	 */
	protected abstract DownloadBaseHelper<T> getDownloadHelper();
	
	//================================== 
	// 数据库 接口
	//==================================
	
	public synchronized int saveDownloadJob(DownloadBaseJob<T> job) {
		long retval = 0;

		SQLiteDatabase db = mHelper.getWritableDatabase();
		try {
			ContentValues values = deconstruct(job);

			String whereClause = "job_id = ?";
			// Rows are matched on the job_id column, which must be among the persisted fields for
			// an update to find the row.
			String[] whereArgs = new String[] { job.getId() };

			// Works as an upsert: update returns the number of changed rows, and only when that is
			// 0 is the row inserted. The result is then the new row id, or -1 if the insert fails.
			// If an exception is thrown, the last assigned value is returned.
			retval = db.update(TABLE_NAME, values, whereClause, whereArgs);
			String updateMessage = "update job, retval is " + retval;
			DownloadLogger.info();
			if (retval <= 0) {
				retval = db.insert(TABLE_NAME, null, values);
				String insertMessage = "insert job, retval is " + retval;
				DownloadLogger.info();
			}

			// The finally block closes only a database that is still open, so this early close is
			// not repeated.
			db.close();
		} catch (Exception ex) {
			String message = "Exception saveDownloadJob: " + ex.toString();
			DownloadLogger.warn();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		return (int) retval;
	}

	public synchronized int deleteDownloadJob(String id) {
		long retval = 0;

		SQLiteDatabase db = mHelper.getWritableDatabase();
		try {
			String whereClause = "job_id = ?";
			String[] whereArgs = new String[] { id };
			// Returns the number of rows removed, which is 0 when no row has this id.
			retval = db.delete(TABLE_NAME, whereClause, whereArgs);
			String message = "delete job, retval is " + retval;
			DownloadLogger.info();
		} catch (Exception ex) {
			String message = "Exception deleteDownloadJob: " + ex.toString();
			DownloadLogger.warn();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		return (int) retval;
	}

	public synchronized DownloadBaseJob<T> getDownloadJob(String id) {
		DownloadBaseJob<T> job = null;

		SQLiteDatabase db = mHelper.getWritableDatabase();
		try {
			// Selects all columns, and only the first matching row is used.
			Cursor cursor = db.query(TABLE_NAME, null, "job_id = ?", new String[] { id }, null, null, null);

			try {
				// If no row matches, the job stays null and null is returned.
				if (cursor.moveToFirst()) {
					job = construct(cursor);
				}
				String message = "getDownloadJob:" + job != null ? job.toString() : "null";
				DownloadLogger.info();
			} finally {
				cursor.close();
			}
		} catch (Exception ex) {
			String message = "Exception getDownloadJob: " + ex.toString();
			DownloadLogger.warn();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		return job;
	}

	public synchronized ArrayList<DownloadBaseJob<T>> getAllDownloadJobs() {
		DownloadLogger.trace();
		
		ArrayList<DownloadBaseJob<T>> jobs = new ArrayList<DownloadBaseJob<T>>();
		DownloadBaseJob<T> job;

		SQLiteDatabase db = mHelper.getWritableDatabase();
		try {
			Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);

			try {
				// The cursor starts before the first row, so moveToNext visits every row in turn.
				// An empty table returns an empty list.
				while (cursor.moveToNext()) {
					job = construct(cursor);
					if (job != null) {
						jobs.add(job);
					}
				}
			} finally {
				cursor.close();
			}
		} catch (Exception ex) {
			String message = "Exception getAllDownloadJobs: " + ex.toString();
			DownloadLogger.warn();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		String message = "getAllDownloadJobs:" + jobs.toString();
		DownloadLogger.info();
		return jobs;
	}
}
