package telecom.mdesk.appwidget.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.HostBookmarksProvider;
import telecom.mdesk.ViewIds;
import telecom.mdesk.appwidget.WidgetTests;
import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.view.RandomLayout;

/**
 * The search screens: the app and web search screen as the widget (app search) and the desktop
 * (web search) open it, and the hot-words page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSearchActivityTest {
	LocalServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer().start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		WidgetTests.reset();
		CloudHost.reset();
		server.stop();
	}

	void installApp(String pkg, String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Main";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = pkg;
		info.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
	}

	AppSearchActivity open(String action) {
		ActivityController<AppSearchActivity> controller = Robolectric.buildActivity(AppSearchActivity.class,
				new Intent(action).setClass(app, AppSearchActivity.class));
		return controller.setup().get();
	}

	static void await(Callable<Boolean> condition) throws Exception {
		CloudHost.await(condition);
	}

	static ForegroundColorSpan highlightOf(TextView view) {
		ForegroundColorSpan[] spans = ((Spanned) view.getText()).getSpans(0, view.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		return spans[0];
	}

	@Test
	public void typedWordsListMatchingAppsByLabelOrPinyinAndATapStartsTheApp() throws Exception {
		installApp("com.example.clock", "Weather Clock");
		installApp("com.example.forecast", "天气预报");
		final AppSearchActivity activity = open("telecom.mdesk.appwidget.search.ACTION_START_SEARCH");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.appsLoaded;
			}
		});
		EditText box = (EditText) activity.findViewById(ViewIds.input_search);
		ListView results = (ListView) activity.findViewById(ViewIds.search_detail_list);

		box.setText("Clock");
		assertEquals(View.VISIBLE, results.getVisibility());
		// the two engine rows come first, then the apps
		assertEquals(3, results.getAdapter().getCount());
		TextView name = (TextView) results.getAdapter().getView(2, null, results).findViewById(ViewIds.text_name);
		assertEquals("weather clock", name.getText().toString());
		Spanned text = (Spanned) name.getText();
		assertEquals(8, text.getSpanStart(highlightOf(name)));

		box.setText("tianqi");
		name = (TextView) results.getAdapter().getView(2, null, results).findViewById(ViewIds.text_name);
		assertEquals("天气预报", name.getText().toString());
		assertEquals(2, ((Spanned) name.getText()).getSpanEnd(highlightOf(name)));

		results.performItemClick(null, 2, 2);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName("com.example.forecast", "com.example.forecast.Main"), started.getComponent());

		box.setText("");
		assertEquals(View.GONE, results.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(ViewIds.search_detail_parent).getVisibility());
	}

	@Test
	public void typedTextListsTheBrowsersMatchingBookmarksAndATapOpensOne() throws Exception {
		Robolectric.setupContentProvider(HostBookmarksProvider.class, "browser");
		Uri bookmarks = Uri.parse("content://browser/bookmarks");
		String[][] rows = { { "Robolectric", "http://robolectric.org/", "5" }, { "Rust", "http://rust-lang.org/", "9" },
				{ "Android", "http://android.com/", "7" } };
		for (String[] row : rows) {
			ContentValues values = new ContentValues();
			values.put("title", row[0]);
			values.put("url", row[1]);
			values.put("visits", Integer.valueOf(row[2]));
			app.getContentResolver().insert(bookmarks, values);
		}
		final AppSearchActivity activity = open("open_activity_from_mdesk");
		EditText box = (EditText) activity.findViewById(ViewIds.search_id_editext);
		final ListView list = (ListView) activity.findViewById(ViewIds.search_id_list);

		// the first letter loads the bookmarks it starts, most visited first
		box.setText("r");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.bookmarksLoaded && list.getAdapter().getCount() == 2;
			}
		});
		assertEquals(View.VISIBLE, list.getVisibility());
		TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(ViewIds.search_id_title);
		assertEquals("Rust", title.getText().toString());
		// more letters put the bookmarks they start first
		box.setText("rob");
		title = (TextView) list.getAdapter().getView(0, null, list).findViewById(ViewIds.search_id_title);
		assertEquals("Robolectric", title.getText().toString());

		list.performItemClick(null, 0, 0);
		Intent browse = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://robolectric.org/", browse.getDataString());
	}

	@Test
	public void webSearchOpensTheEngineAndTheWordIsInTheNextVisitsHistory() throws Exception {
		final AppSearchActivity activity = open("open_activity_from_mdesk");
		CloudHost.runServices(app);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.topDetails.size() > 0 && !activity.loading;
			}
		});
		// the recommended cards come from the server
		assertEquals("Top news", ((TextView) activity.findViewById(ViewIds.search_hot_text)).getText().toString());
		assertEquals(2, ((GridView) activity.findViewById(ViewIds.search_detail_big)).getAdapter().getCount());

		activity.findViewById(ViewIds.input_search_icon).performClick();
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		GridView engines = (GridView) menu.getContentView().findViewById(ViewIds.search_menu_grid);
		engines.performItemClick(null, 2, 2);
		((EditText) activity.findViewById(ViewIds.input_search_editext)).setText("robolectric");
		activity.findViewById(ViewIds.input_search_go).performClick();

		Intent browse = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://www.google.com/search?q=robolectric", browse.getDataString());
		activity.finish();

		final AppSearchActivity next = open("open_activity_from_mdesk");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !next.hotWordsLoading && next.history.size() == 1;
			}
		});
		next.findViewById(ViewIds.input_search_editext).performClick();
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return next.promptResults.size() == 1;
			}
		});
		ListView words = (ListView) next.findViewById(ViewIds.search_input_list);
		TextView word = (TextView) words.getAdapter().getView(0, null, words).findViewById(ViewIds.prompt_word);
		assertEquals("robolectric", word.getText().toString());
		assertNotNull(next.engineUrl);
		assertTrue(next.engineUrl.startsWith("http://www.google.com/"));

		// typing asks the suggestion host (the server here) for the words that hold it
		((EditText) next.findViewById(ViewIds.input_search_editext)).setText("mo");
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return next.promptResults.size() == 1 && "movie times".equals(next.promptResults.get(0).word);
			}
		});
		word = (TextView) words.getAdapter().getView(0, null, words).findViewById(ViewIds.prompt_word);
		assertEquals("movie times", word.getText().toString());
	}

	@Test
	public void theServersHotWordsShowAndATapSearchesTheWord() throws Exception {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
		// "Loading…" shows until the words are in
		assertTrue(activity.findViewById(ViewIds.search_words_loading).isShown());
		CloudHost.runServices(app);
		final RandomLayout words = (RandomLayout) activity.findViewById(ViewIds.search_hot_words_set);
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return words.getChildCount() > 0;
			}
		});
		assertFalse(activity.findViewById(ViewIds.search_words_loading).isShown());
		List<String> served = new ArrayList<String>();
		for (ObjectNode word : server.search.hotWords) {
			served.add(word.get("word").asText());
		}
		TextView first = (TextView) words.getChildAt(0);
		String word = first.getText().toString();
		assertTrue(word, served.contains(word));

		first.performClick();
		Intent browse = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		FancyHotWordsData data = (FancyHotWordsData) first.getTag();
		// a word with its own address opens it; the others go to the engine (Baidu first)
		assertEquals(data.getUrl().isEmpty() ? "http://m.baidu.com/s?from=BAIDU_PARTNER_ID&word=" + SearchUtils.encode(word)
				: data.getUrl(), browse.getDataString());
		assertEquals(word, SearchDatabase.getInstance(app).getHistory().get(0).getWord());

		// a tap on "Change words", at the foot of the page, draws the words again
		View change = activity.findViewById(ViewIds.refresh);
		int[] at = new int[2];
		change.getLocationInWindow(at);
		float x = at[0] + change.getWidth() / 2f;
		float y = at[1] + change.getHeight() / 2f;
		long now = android.os.SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(words.getChildCount() > 0 && words.getChildAt(0) != first);
	}
}
