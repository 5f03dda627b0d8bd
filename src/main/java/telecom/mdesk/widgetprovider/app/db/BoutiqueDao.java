package telecom.mdesk.widgetprovider.app.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import telecom.mdesk.widgetprovider.app.common.Logger;

/**
 * The store's table access over DatabaseHelper's OrmLite DAOs. Queries, inserts and updates log a
 * failure and answer empty / 0; the where-clause and delete calls pass SQLException on.
 */
public final class BoutiqueDao {
	private static final String TAG = BoutiqueDao.class.getSimpleName();

	private BoutiqueDao() {
	}

	private static <T> Dao<T, Integer> dao(Class<T> c) throws SQLException {
		return DatabaseHelper.getInstance().dao(c);
	}

	/** A where clause to fill, for delete or deleteWhere. */
	public static <T> Where<T, Integer> getWhere(Class<T> c) throws SQLException {
		return dao(c).deleteBuilder().where();
	}

	public static <T> Where<T, Integer> createWhere(Class<T> c) throws SQLException {
		return getWhere(c);
	}

	public static <T> Where<T, Integer> whereFor(Class<T> c) throws SQLException {
		return getWhere(c);
	}

	/** Deletes the rows the where clause matches; returns how many. */
	public static <T> int delete(Class<T> c, Where<T, Integer> where) throws SQLException {
		DeleteBuilder<T, Integer> builder = dao(c).deleteBuilder();
		builder.setWhere(where);
		return builder.delete();
	}

	public static <T> void deleteWhere(Class<T> c, Where<T, Integer> where) throws SQLException {
		delete(c, where);
	}

	public static <T> List<T> queryAll(Class<T> c) {
		try {
			return dao(c).queryForAll();
		} catch (SQLException e) {
			Logger.debugWithThrowable(TAG, "queryAll failed", e);
			return new ArrayList<T>();
		}
	}

	/** The rows whose columns equal all the given values. */
	public static <T> List<T> queryByFields(Class<T> c, Map<String, Object> fields) {
		try {
			return dao(c).queryForFieldValuesArgs(fields);
		} catch (SQLException e) {
			Logger.debugWithThrowable(TAG, "queryByFields failed", e);
			return new ArrayList<T>();
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> int insert(T row) {
		try {
			return dao((Class<T>) row.getClass()).create(row);
		} catch (SQLException e) {
			Logger.debugWithThrowable(TAG, "insert failed", e);
			return 0;
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> int update(T row) {
		try {
			return dao((Class<T>) row.getClass()).update(row);
		} catch (SQLException e) {
			Logger.debugWithThrowable(TAG, "update failed", e);
			return 0;
		}
	}

	/** Inserts the row, or updates it when it has an id already. */
	@SuppressWarnings("unchecked")
	public static <T> void save(T row) {
		try {
			dao((Class<T>) row.getClass()).createOrUpdate(row);
		} catch (SQLException e) {
			Logger.debugWithThrowable(TAG, "save failed", e);
		}
	}
}
