package com.belrovio.downloadmgr.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Opens the jobs database. The table holds one column for each persistent field of the builder's
 * job class and entity class; a column that a newer class adds is added to an existing table.
 */
class DbHelper extends SQLiteOpenHelper {
	DatabaseBuilder<?> builder;

	DbHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		if (builder == null || db.isReadOnly()) {
			return;
		}
		Map<String, String> columns = new LinkedHashMap<String, String>();
		for (Class<?> cls : new Class<?>[] { builder.clazzJob, builder.clazzEntity }) {
			for (Field field : builder.getPersistFields(cls)) {
				columns.put(field.getName(), builder.mappingType(field.getType()));
			}
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(builder.TABLE_NAME).append(" (");
		boolean first = true;
		for (Map.Entry<String, String> column : columns.entrySet()) {
			sql.append(first ? "" : ", ").append(column.getKey()).append(' ').append(column.getValue());
			first = false;
		}
		db.execSQL(sql.append(')').toString());
		android.database.Cursor cursor = db.rawQuery("PRAGMA table_info(" + builder.TABLE_NAME + ")", null);
		try {
			while (cursor.moveToNext()) {
				columns.remove(cursor.getString(1));
			}
		} finally {
			cursor.close();
		}
		for (Map.Entry<String, String> column : columns.entrySet()) {
			db.execSQL("ALTER TABLE " + builder.TABLE_NAME + " ADD COLUMN " + column.getKey() + " " + column.getValue());
		}
	}
}
