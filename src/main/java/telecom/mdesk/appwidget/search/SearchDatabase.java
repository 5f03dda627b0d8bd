/*
 * Wraps one SQLite database of search data behind a lazily created process-wide instance, with
 * three tables: hotwords, historywords and searchdetaildata. Hot words are replaced by
 * clearHotWords followed by saveHotWords. History entries are inserted or re-stamped by putHistory
 * and read back newest first. Detail cards are replaced within one transaction by
 * saveSearchDetails. A single ContentValues field is reused for every write, and read failures are
 * logged and return the rows read so far.
 */
package telecom.mdesk.appwidget.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.utils.DbUtils;
import telecom.mdesk.utils.Logger;

public class SearchDatabase {

	public final static String TAG = SearchDatabase.class.getName();

	/**
	 * Created on the first getInstance call from the application context, so the instance does not
	 * keep an activity alive.
	 */
	private static SearchDatabase instance;
	private SQLiteDatabase writableDatabase;
	/**
	 * Reused by each write method; each one either clears it or overwrites every key it sets
	 * before each insert or update.
	 */
	private ContentValues contentValues;
	final int queryDetailFirst = -1;
	final int queryDetailLast = -1;
	
	private SearchDatabase(Context context) {
		writableDatabase = new HotwordsDbHelper(this, context.getApplicationContext()).getWritableDatabase();
		contentValues = new ContentValues();
	}

	public static SearchDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new SearchDatabase(context.getApplicationContext());
		}

		return instance;
	}

	private List<FancyHotWordsData> loadHotWords() {
		Cursor queryCursor = null;
		List<FancyHotWordsData> words = new ArrayList<FancyHotWordsData>();
		String sql = "SELECT * FROM hotwords";
		try {
			queryCursor = writableDatabase.rawQuery(sql, null);
			if (queryCursor != null) {
				// words never grows past the cursor's row count before moveToNext runs out, so
				// this guard does not cut the loop short; every row becomes one entry.
				int totalnumbers = queryCursor.getCount();
				while (queryCursor.moveToNext()) {
					if (words.size() >= totalnumbers) {
						break;
					}
					String hotwords = queryCursor.getString(queryCursor
							.getColumnIndex("word"));
					String worduri = queryCursor.getString(queryCursor
							.getColumnIndex("worduri"));
					int wordweight = queryCursor.getInt(queryCursor
							.getColumnIndex("weight"));
					FancyHotWordsData data = new FancyHotWordsData();
					data.setWord(hotwords);
					data.setUrl(worduri);
					data.setWeight(wordweight);
					words.add(data);
				}
			}
		} catch (Exception e) {
			// On any failure the rows already converted are still returned, and the cursor is
			// closed in finally.
			Logger.warn(TAG, "select hotwords falied");
		} finally {
			if (queryCursor != null) {
				queryCursor.close();
			}
		}
		return words;
	}

	public synchronized List<FancyHotWordsData> getHotWords() {
		return loadHotWords();
	}

	/**
	 * Returns history newest first, because putHistory stamps wordorder with the current time.
	 * nums caps the count and -1 means no cap: nums 5 over 8 rows gives the 5 most recent, and
	 * nums 0 gives an empty list.
	 */
	public List<FancyHotWordsData> queryHistory(int nums) {

		Cursor queryCursor = null;
		List<FancyHotWordsData> words = new ArrayList<FancyHotWordsData>();
		String sql = "SELECT * FROM historywords order by wordorder DESC ";
		try {
			queryCursor = writableDatabase.rawQuery(sql, null);
			if (queryCursor != null) {
				int totalnumbers = nums;
				if (nums == -1) {
					totalnumbers = queryCursor.getCount();
				}
				while (queryCursor.moveToNext()) {
					if (words.size() >= totalnumbers) {
						break;
					}
					FancyHotWordsData data = new FancyHotWordsData();
					String word = queryCursor.getString(queryCursor.getColumnIndex("word"));
					String worduri = queryCursor.getString(queryCursor.getColumnIndex("worduri"));
					int weight = queryCursor.getInt(queryCursor
							.getColumnIndex("weight"));
					data.setWeight(weight);
					data.setWord(word);
					data.setUrl(worduri);
					words.add(data);
				}
			}
		} catch (Exception e) {
			Logger.warn(TAG, "select historywords falied");
		} finally {
			if (queryCursor != null) {
				queryCursor.close();
			}
		}
		return words;
	}

	/**
	 * hotword
	 */
	public synchronized void saveHotWords(List<FancyHotWordsData> hots) {
		// All inserts share one transaction: if anything in the loop throws,
		// setTransactionSuccessful is skipped and endTransaction rolls back every row of this
		// call.
		try {
			writableDatabase.beginTransaction();
			for (FancyHotWordsData hotword : hots) {
				contentValues.clear();
				contentValues.put("word", hotword.getWord());
				contentValues.put("worduri", hotword.getUrl());
				contentValues.put("weight", hotword.getWeight());
				writableDatabase.insert("hotwords", null, contentValues);
			}
			writableDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.warn(TAG, "insert to hotwords falied");
		} finally {
			writableDatabase.endTransaction();
		}
	}

	/**
	 * history word: operatorType 2 插入, 1 更新
	 * 
	 */
	public void saveHistoryWord(FancyHotWordsData hotword, int operatorType) {
		// operatorType 2 inserts a new row; 1 rewrites wordorder, worduri and weight of the rows
		// whose word matches; any other value commits an empty transaction.
		try {
			writableDatabase.beginTransaction();
			if (operatorType == 2) {
				contentValues.clear();
				contentValues.put("word", hotword.getWord());
				contentValues.put("wordorder", hotword.getOrder());
				contentValues.put("worduri", hotword.getUrl());
				contentValues.put("weight", hotword.getWeight());
				writableDatabase.insert("historywords", null, contentValues);
			} else if (operatorType == 1) {
				contentValues.clear();
				contentValues.put("wordorder", hotword.getOrder());
				contentValues.put("worduri", hotword.getUrl());
				contentValues.put("weight", hotword.getWeight());
				writableDatabase.update("historywords", contentValues, "word=? ",
						new String[] { hotword.getWord() });
			}
			writableDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.warn(TAG, "insert to historywords falied");
		} finally {
			writableDatabase.endTransaction();
		}

	}

	/**
	 * Stamps the word with the current time as its order, then inserts it if no history row has
	 * that word, or else updates the existing row, which moves it to the top of queryHistory's
	 * order. A null word is looked up as the text "null" because of String.valueOf.
	 */
	public void putHistory(PromptData data) {
		FancyHotWordsData hotWord = new FancyHotWordsData();
		hotWord.setWord(data.word);
		hotWord.setUrl(data.url);
		hotWord.setOrder(System.currentTimeMillis());
		Cursor cursor = null;
		String sql = "SELECT * FROM historywords where word = ?";
		try {
			cursor = writableDatabase.rawQuery(sql, new String[] { String.valueOf(data.word) });
			if (cursor == null || cursor.getCount() <= 0) {
				saveHistoryWord(hotWord, 2);
			} else {
				saveHistoryWord(hotWord, 1);
			}
		} catch (Exception e) {
			Logger.info("sss", "putHistory", e);
		} finally {
			DbUtils.closeQuietly(cursor);
		}

	}

	public List<FancyHotWordsData> getHistory() {
		List<FancyHotWordsData> datas = queryHistory(-1);
		return datas;
	}

	/**
	 * Replaces the whole table. The delete and the inserts run in one transaction, so a failure
	 * rolls back to the previous rows instead of leaving the table empty. contentValues is cleared
	 * only once, which is enough because each row overwrites the same six keys.
	 */
	public void saveSearchDetails(List<SearchDetailData> data) {
		contentValues.clear();
		try {
			writableDatabase.beginTransaction();
			writableDatabase.delete("searchdetaildata", null, null);
			for (SearchDetailData searchDetailData : data) {
				contentValues.put("worduri", searchDetailData.url);//超链接
				contentValues.put("iconurl", searchDetailData.iconUrl);//图标地址
				contentValues.put("key", searchDetailData.key);
				contentValues.put("wordorder", searchDetailData.orderNum);
				contentValues.put("description", searchDetailData.description);//卡片描述
				contentValues.put("word", searchDetailData.word);//卡片标题
				writableDatabase.insert("searchdetaildata", null, contentValues);
			}
			writableDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.warn(TAG, "searchdetaildatainsert falied");
		} finally {
			writableDatabase.endTransaction();
		}
	}

	public List<SearchDetailData> getSearchDetails() {
		List<SearchDetailData> querySearch = new ArrayList<SearchDetailData>();
		Cursor cursor = null;
		try {
			// The read runs inside a transaction. Any failure is logged and returns the cards read
			// so far, and finally both closes the cursor and ends the transaction.
			writableDatabase.beginTransaction();
			String selectSql = "select * from searchdetaildata";

			cursor = writableDatabase.rawQuery(selectSql, null);
			while (cursor.moveToNext()) {
				SearchDetailData searchDetailData = new SearchDetailData();
				searchDetailData.word = cursor.getString(cursor.getColumnIndex("word"));
				searchDetailData.url = cursor.getString(cursor.getColumnIndex("worduri"));
				searchDetailData.description = cursor.getString(cursor.getColumnIndex("description"));
				searchDetailData.iconUrl = cursor.getString(cursor.getColumnIndex("iconurl"));
				searchDetailData.orderNum = cursor.getInt(cursor.getColumnIndex("wordorder"));
				searchDetailData.key = cursor.getString(cursor.getColumnIndex("key"));
				querySearch.add(searchDetailData);
			}
			writableDatabase.setTransactionSuccessful();
		}  catch (Exception e) {
			Logger.warn(TAG, "historywordsrawQuery falied");
		} finally {

			if (cursor != null) {
				cursor.close();
			}
			writableDatabase.endTransaction();
		}
		return querySearch;

	}

	/**
	 * Deletes outside any transaction; HotWordsLoadTask calls this before saveHotWords, so the
	 * clear and the save do not commit together.
	 */
	public void clearHotWords() {
		writableDatabase.delete("hotwords", null, null);
	}

	public void clearHistory() {
		writableDatabase.delete("historywords", null, null);
	}

	public void clearSearchDetails() {
		Logger.info("name", "delete");
		writableDatabase.delete("searchdetaildata", null, null);
	}
}
