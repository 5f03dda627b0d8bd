/*
 * Static helpers for SQLite work on Android. They build IN clauses and LIMIT/OFFSET suffixes as
 * SQL text, copy maps into ContentValues, turn cursor rows into string maps, resolve column
 * indexes, close cursors and drop all of a database's user tables. cursorToMap and
 * cursorToMapByColumns read whatever row the cursor is on, while cursorToMaps moves it from the
 * first row to past the last.
 */
package telecom.mdesk.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DbUtils {
	/**
	 * Projection meaning every column; the array is shared and writable, so changing an element
	 * affects all users.
	 */
	public static String[] allColumns = new String[]{"*"};
	
	/**
	 * Produces one ? per bound argument: column id with count 3 gives "id in (?,?,?)", and count 0
	 * gives "id in ()".
	 */
	public static String buildPlaceholderIn(String column, int count) {
		String[] inClause = new String[count];
		Arrays.fill(inClause, "?");
		return joinInClause(column, Arrays.asList(inClause));
	}

	/**
	 * Inlines the values as quoted SQL literals with embedded quotes doubled, so O'Neil becomes
	 * 'O''Neil'; a null element becomes the literal 'null'.
	 */
	public static String buildInClause(String column, Collection<String> items) {
		List<String> list = new ArrayList<String>();
		for (Iterator<String> iterator = items.iterator(); iterator.hasNext();) {
			String value = (String) iterator.next();
			// 单引号转义，避免拼接出错误的 SQL
			list.add((new StringBuilder("'")).append(String.valueOf(value).replace("'", "''")).append("'").toString());
		}

		return joinInClause(column, list);
	}

	/**
	 * The loop's update part appends each value and a comma, and the last comma is then removed,
	 * so values a and b give "col in (a,b)".
	 */
	private static String joinInClause(String column, Collection<String> values) {
		StringBuilder inClause = new StringBuilder((new StringBuilder(
				String.valueOf(column))).append(" in (").toString());
		String value;
		for (Iterator<String> iterator = values.iterator(); iterator.hasNext(); inClause.append(value)
				.append(",")) {
			value = (String) iterator.next();
		}

		int lastIndex = inClause.lastIndexOf(",");
		if (lastIndex >= 0)
			inClause.deleteCharAt(lastIndex);
		return inClause.append(")").toString();
	}

	/**
	 * Limit 10 and offset 20 append " LIMIT 10 OFFSET 20"; a null sql yields text starting with
	 * "null".
	 */
	public static String appendLimitOffset(String sql, int limit, int offset) {
		return (new StringBuilder(String.valueOf(sql))).append(" LIMIT ")
				.append(limit).append(" OFFSET ").append(offset).toString();
	}

	/**
	 * Only String and Integer values are copied; other types and nulls are skipped without notice,
	 * and existing keys are overwritten. If either argument is null, a new empty ContentValues is
	 * returned instead of values.
	 */
	public static ContentValues copyToValues(ContentValues values,
			Map<String, ? extends Object> map) {
		if (values != null && map != null) {
			// Type check：目前只处理String 和 Integer 类型的
			final ContentValues target = values;
			CollectionUtils.mapCollection(map.entrySet(),
					new Transformer() {
						public Object apply(Object obj) {
							Map.Entry input = (Map.Entry) obj;
							String key = (String) input.getKey();
							Object value = input.getValue();
							if (value instanceof String)
								target.put(key, (String) value);
							else if (value instanceof Integer)
								target.put(key, (Integer) value);
							return null;
						}

					});
		} else {
			values = new ContentValues();
		}
		return values;
	}

	/**
	 * Reads the current row only, every value through getString; a repeated column name keeps the
	 * last column's value.
	 */
	public static Map<String, String> cursorToMap(Cursor cursor) {
		Map<String, String> map = new HashMap<String, String>(
				cursor.getColumnCount());

		for (int i = 0; i < cursor.getColumnCount(); i++) {
			map.put(cursor.getColumnName(i), cursor.getString(i));
		}

		return map;
	}
	
	/**
	 * Like cursorToMap but limited to the given indexes; a repeated index just rewrites its entry.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, String> cursorToMapByColumns(final Cursor cursor, final int columnIndexes[]) {
        HashMap map = new HashMap(columnIndexes.length);
        Transformer transformer = new Transformer() {

            public Object apply(Object obj)
            {
                return apply(((Integer)obj).intValue());
            }

            public Void apply(int columnIndex)
            {
                String columnName = cursor.getColumnName(columnIndex);
                String value = cursor.getString(columnIndex);
                map.put(columnName, value);
                return null;
            }

        };
        if(columnIndexes != null)
        ArrayUtils.mapArray(org.apache.commons.lang3.ArrayUtils.toObject(columnIndexes), null, transformer);
        return map;
    }
	
	/**
	 * One map per row in cursor order; an empty cursor gives an empty array. The cursor is left
	 * past its last row.
	 */
	public static Map<String, String>[] cursorToMaps(Cursor cursor) {
		if (cursor == null)
			throw new IllegalArgumentException("cursor == null");
		@SuppressWarnings("unchecked")
		Map<String, String>[] rows = new Map[cursor.getCount()];
		cursor.moveToFirst();
		for (int i = 0; i < rows.length; i++) {
			rows[i] = cursorToMap(cursor);
			cursor.moveToNext();
		}

		return rows;
	}
	
	/**
	 * Any Throwable from close is swallowed, so this can sit in a finally block without masking an
	 * earlier exception.
	 */
	public static void closeQuietly(Cursor cursor) {
        if(cursor != null)
            try
            {
                cursor.close();
            }
            catch(Throwable ignored) { }
    }

    /**
     * Drops every table listed in sqlite_master except android_metadata, which Android keeps for
     * the database locale. A table that fails to drop is logged and skipped so the rest are still
     * dropped, and the cursor is closed in finally even if iteration throws.
     */
    public static void dropAllTables(SQLiteDatabase database) {
        Logger.verbose("DBUtils", (new StringBuilder()).append("deleteAllUserTables\uFF1A").append(database.getPath()).toString());
        Cursor tablenames = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        if(tablenames != null)
            try
            {
                String tableName;
                while(tablenames.moveToNext()) 
                    if(!"android_metadata".equals(tableName = tablenames.getString(0)))
                    {
                        Logger.verbose("DBUtils", (new StringBuilder()).append("\u5373\u5C06\u5220\u9664\u7684tableName:").append(tableName).toString());
                        try
                        {
                            database.execSQL((new StringBuilder()).append("DROP TABLE IF EXISTS ").append(tableName).toString());
                        }
                        catch(Throwable e)
                        {
                            Logger.verbose("DBUtils", "this table may not be drop.", e);
                        }
                    }
            }
            finally
            {
                IoUtils.close(tablenames);
            }
    }
    
    /**
     * Maps each name to its index in the cursor, keeping order and length. A null name, or a name
     * the cursor lacks, gives -1; a null array gives an empty result.
     */
    public static int[] columnIndexes(final Cursor cursor, String columnNames[])
    {
        if(cursor == null)
            throw new IllegalArgumentException("cursor == null");
        if(columnNames == null)
            columnNames = new String[0];
        Transformer transformer = new Transformer() {

            public Integer apply(String columnName)
            {
                return Integer.valueOf(columnName == null ? -1 : cursor.getColumnIndex(columnName));
            }

            public Object apply(Object obj)
            {
                return apply((String)obj);
            }

        };
        return columnNames == null ? org.apache.commons.lang3.ArrayUtils.EMPTY_INT_ARRAY : org.apache.commons.lang3.ArrayUtils.toPrimitive((Integer[])ArrayUtils.mapArray(columnNames, new Integer[columnNames.length], transformer));
    }
    
}
