/*
 * Static helpers for the search screen: URL encoding, pinyin matching and conversion over
 * TextSplitter segments, default hot words from resources, keyboard hiding, and search suggestions
 * over HTTP. fetchPrompts builds a suggestion request, reads the body as text and hands it to
 * parsePrompts, which turns the JSON reply into PromptData words.
 */
package telecom.mdesk.appwidget.search;

import org.apache.commons.lang3.StringUtils;
import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

import telecom.mdesk.ArrayResources;
import telecom.mdesk.utils.TextSegment;
import telecom.mdesk.utils.TextSplitter;
import telecom.mdesk.utils.http.ServerConfig;

public final class SearchUtils {

	/**
	 * 安全地UrlEncode URL以及url参数，避免抛出UnsupportedEncodingException
	 */
	public static String encode(String str) {
		try {
			return URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			// The fallback uses the deprecated one-argument encode, which applies the platform
			// default encoding.
			return URLEncoder.encode(str);
		}
	}

	/**
	 * Looks for a run of consecutive segments whose lowercased targets, joined, equal the
	 * lowercased prefix exactly, and returns their joined source text, or an empty string if no
	 * run does. The first matching start wins. With segment targets ni and hao, prefix nihao
	 * matches both, while nih fails because a run must end on a whole segment. prefix must not be
	 * null.
	 */
	public static String matchPinyin(String name, String prefix) {
		List<TextSegment> segements = TextSplitter.split(name);
		String matchChars = "";
		boolean isFind = false;

		String mPrefix = prefix.toLowerCase();
		for (int i = 0; i < segements.size(); i++) {
			int j = i;
			String matchAccount = "";
			String chars = "";

			if (mPrefix.contains(segements.get(i).target.toLowerCase())) {

				while (true) {
					TextSegment segement = segements.get(j);
					matchAccount += segement.target.toLowerCase();
					matchChars += segement.source;

					Log.i("name", matchChars + "===" + matchAccount);

					if (matchAccount.equals(mPrefix)) {
						isFind = true;
						chars = matchChars;
						break;
					}

					// The run grows only while the joined targets are still a substring of the
					// prefix and segments remain; otherwise the partial source text is discarded
					// and the next start is tried.
					if (mPrefix.contains(matchAccount) && j + 1 < segements.size()) {
						j++;
					} else {
						matchChars = "";
						break;
					}
				}
			}
			if (isFind) {
				matchChars = chars;
				break;
			}
		}

		return matchChars;
	}

	/**
	 * Each resource string becomes an entry with only its word set; url, weight and the other
	 * fields keep their defaults.
	 */
	public static List<FancyHotWordsData> loadDefaultWords(Context context) {
		String[] data = null;
		data = context.getResources().getStringArray(ArrayResources.search_default_words);

		List<FancyHotWordsData> hotWords = new ArrayList<FancyHotWordsData>();
		for (int i = 0; i < data.length; i++) {
			FancyHotWordsData hotWord = new FancyHotWordsData();
			hotWord.setWord(data[i]);
			hotWords.add(hotWord);
		}

		return hotWords;
	}

	/**
	 * 隐藏虚拟键盘
	 */
	public static void hideKeyboard(Context context, EditText editText) {
		InputMethodManager mgr = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		mgr.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * 获取搜索提示
	 */
	public static List<PromptData> fetchPrompts(String word) {
		// Blocking network call, so keep it off the UI thread. Any failure leaves result null and
		// the parsed list empty. The host asked is a setting, as the server's is: the system
		// property "mdesk.suggest.url" or else MDESK_SUGGEST_URL; by default Baidu's.
		String host = ServerConfig.setting("mdesk.suggest.url", "MDESK_SUGGEST_URL");
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet((host == null ? "http://m.baidu.com" : host) + "/su?from=YOUR_PARTNER_ID&wd="
				+ encode(word) + "&ie=utf-8&action=opensearch");

		String result = null;
		try {
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			result = EntityUtils.toString(entity);
		} catch (Exception e) {
		} finally {
			// Shutting down the connection manager in finally releases its connections whether the
			// request succeeded or threw.
			httpClient.getConnectionManager().shutdown();
		}

		return parsePrompts(result);
	}

	/**
	 * Joins every segment's target and lowercases the result; the source text is not used.
	 */
	public static String toPinyin(String phrase) {
		List<TextSegment> segements = TextSplitter.split(phrase);
		String pinyin = "";
		for (TextSegment segement : segements) {
			pinyin += segement.target;
		}
		return pinyin.toLowerCase();
	}

	/**
	 * Expects a JSON array whose element 1 is an array of suggestion strings: ["ab",["abc","abd"]]
	 * gives two prompts, abc and abd. Empty or null content gives an empty list, and a parse error
	 * returns whatever was added before it.
	 */
	private static List<PromptData> parsePrompts(String content) {
		List<PromptData> prompts = new ArrayList<PromptData>();
		if (!StringUtils.isEmpty(content)) {
			JSONArray array;
			try {
				array = new JSONArray(content);
				array = array.getJSONArray(1);
				for (int i = 0; i < array.length(); i++) {
					PromptData data = new PromptData();
					data.word = array.getString(i);
					prompts.add(data);
				}
			} catch (JSONException e) {
			}
		}
		return prompts;

	}
}
