/*
 * Runs the search screen, which has four parts. A search box opens a typed address or an engine
 * query in a browser. A keyword panel shows suggestion and history lists, and a grid and list show
 * recommended links. A detail search matches installed apps by label or pinyin. onCreate finds the
 * views, wires one click listener plus text and scroll listeners, and starts background threads
 * that load stored history, load cached recommendation data (or ask SyncronizeService for it), and
 * load the launcher app list. Background results reach the UI thread through runOnUiThread or the
 * handler before lists and adapters change. The launching intent action decides which panels are
 * visible and which input hideKeyboard acts on.
 */
package telecom.mdesk.appwidget.search;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import lib.common.text.util.StringUtils;
import telecom.mdesk.AnimResources;
import telecom.mdesk.DrawableRes;
import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.component.ThemeFontActivity;
import telecom.mdesk.stat.StatManager;
import telecom.mdesk.sync.SyncronizeService;
import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.widgetprovider.app.cache.BoutiqueController;

public class AppSearchActivity extends ThemeFontActivity implements View.OnClickListener, AbsListView.OnScrollListener {
	ListView promptList; // 书签列表
	AutoCompleteTextView searchInput; // 推荐搜索输入框
	private AutoCompleteTextView inputSearchEdit; // 实时搜索输入框
	PromptAdapter historyAdapter;
	HistoryAdapter promptAdapter;
	LinearLayout searchParent; // 推荐搜索布局
	LinearLayout detailParent; // 搜索详情布局
	LinearLayout inputParent; // 关键词输入布局
	private LinearLayout detailDataLayout; // 数据布局
	LinearLayout hotLayout; // 热搜布局
	TextView loadFailedText; // 失败提示
	TextView hotText;
	ImageView hotImage;
	ImageView iconImage;
	ImageView searchIcon; // 搜索图标
	private ImageView engineLogo; // 搜索引擎标识
	private ImageView backImage; // 返回按钮
	ImageView clearImage; // 关键词清除按钮
	EditText detailSearchEdit; // 详情搜索框
	ImageView deleteImage; // 删除按钮
	ImageView goImage; // 前往按钮
	LinearLayout searchGoParent; // 前往按钮布局
	TextView inputGoText; // 关键词取消/搜索按钮
	DetailListAdapter listAdapter;
	SearchResultAdapter detailAdapter;
	PictureGridAdapter gridAdapter;
	Button topWordButton;
	EditText currentInput; // 隐藏软键盘时使用的输入框
	View inputDivider; // 分隔线
	private ScrollView scrollView;
	private LinearLayout topWordLayout; // 热词topword布局
	private LinearLayout topWordContainer; // 热词匹配结果container
	private ListView smallList; // 节点小的图标列表
	private GridView resultGrid; // 节点大的图标列表
	ListView inputList; // 匹配词列表
	ListView detailList; // 详情搜索结果列表
	int[] locationOnScreen = new int[2];
	List<SearchDetailData> historyDetails = new ArrayList<SearchDetailData>(); // 历史搜索词语
	List<SearchDetailData> bigDetails = new ArrayList<SearchDetailData>(); // 节点大的图标列表
	List<SearchDetailData> unusedDetails = new ArrayList<SearchDetailData>(); // 没用的图标列表
	List<SearchDetailData> topDetails = new ArrayList<SearchDetailData>(); // 热门推荐
	List<Map<String, SearchDetailData>> detailMaps = new ArrayList<Map<String, SearchDetailData>>();
	private final String listDataKey = "list_datas_key";
	/**
	 * Chooses the text setLoadingState shows: the loading message while true, the failure message
	 * while false.
	 */
	boolean loading = false;
	boolean hotWordsLoading; // 是否正在加载热字
	boolean needReloadEngine; // 是否需要重新加载热词
	boolean promptsLoaded; // 匹配词加载标记
	List<SearchItem> bookmarks = new ArrayList<SearchItem>(); // 浏览器书签
	ArrayList<SearchItem> bookmarkResults = new ArrayList<SearchItem>(); // 书签搜索结果
	List<PromptData> history = new ArrayList<PromptData>(); // 热度最高的六项
	private List<PromptData> pendingPrompts = new ArrayList<PromptData>();
	List<PromptData> promptResults = new ArrayList<PromptData>(); // 匹配词搜索结果
	View historyFooter; // 列表历史记录底部
	/**
	 * Query prefix: buildSearchUri appends the encoded keyword straight after it. The engine
	 * setters replace it and save it through AppPrefs2, and onResume restores it from there.
	 */
	String engineUrl = "http://m.baidu.com/s?from=1002026a&word="; // 当前搜索引擎
	private String engineName = "百度"; // 当前搜索引擎名称
	private Animation fadeInAnim; // 渐显动画
	private Animation fadeOutAnim; // 渐隐动画
	private Animation slideInAnim; // 滑入动画
	private Animation slideOutAnim; // 滑出动画
	/**
	 * filterBookmarks returns an empty list while this is false. loadBookmarks clears it, and
	 * BookmarkLoader sets it again once its results are added.
	 */
	boolean bookmarksLoaded; // 浏览器书签是否加载完毕
	private TextView clearHistoryText; // 清空历史记录按钮
	/**
	 * Shared popup from SearchMenu.getInstance, so its showing state is checked before show or
	 * dismiss.
	 */
	private SearchMenu enginePopup = SearchMenu.getInstance(); // 全局搜索引擎弹出框
	boolean firstRun = true; // 第一次运行
	/**
	 * Written by the app-loading thread in onCreate: false while engineItems and installedApps are
	 * being filled, true once both are complete.
	 */
	boolean appsLoaded; // 已安装应用列表是否加载完成
	/**
	 * Created on the app-loading thread in onCreate. It stays null until that thread runs, and
	 * buildSearchResults reads it.
	 */
	List<SearchItem> engineItems; // 搜索引擎资源
	private ImageView clearHistoryButton; // 清空历史记录图标
	boolean resultShown; // 搜索结果是否已显示
	List<SearchItem> installedApps; // 已安装应用列表数据源
	List<SearchItem> searchResults = new ArrayList<SearchItem>(); // 搜索结果数据源
	private String action; // intent action
	// 1---解析缓存数据，2---向服务请求数据
	int loadState;
	SearchDatabase searchStore;
	/**
	 * Receives SyncronizeService replies on the UI thread, and BookmarkLoader also posts its
	 * result through it. For what 64, the code requestSearchWords registers, a callback.code of 0
	 * hands the received list to SearchDataLoadTask and any other code hands it null, so the task
	 * also runs on failure. For what 65, a successful reply appends its details to historyDetails.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 64: {
				System.currentTimeMillis();
				Bundle data = message.getData();
				// The bundle holds Parcelable SearchDetailData entries, and they can only be
				// unmarshalled with that class's loader set.
				data.setClassLoader(SearchDetailData.class.getClassLoader());
				ArrayList list = data.getInt("callback.code") == 0
						? data.getParcelableArrayList("extra.get.search.words.data") : null;
				new SearchDataLoadTask(AppSearchActivity.this).execute(list);
				break;
			}
			case 65: {
				Bundle data = message.getData();
				data.setClassLoader(SearchDetailData.class.getClassLoader());
				if (data.getInt("callback.code") == 0) {
					ArrayList details = data.getParcelableArrayList("extra.get.search.words.data.type");
					historyDetails.addAll(details);
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * 根据输入框内容显示或隐藏前往按钮
	 */
	void updateGoButtonVisibility() {
		// Whitespace-only input counts as empty, so the go button stays hidden for it.
		if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
			searchGoParent.setVisibility(View.GONE);
		} else {
			searchGoParent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 生成高亮显示的文本
	 */
	private static SpannableStringBuilder highlight(String text, int start, int end) {
		// Colours characters from start up to, but not including, end in red. Both offsets must
		// lie within text, or setSpan throws.
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		builder.setSpan(new ForegroundColorSpan(Color.RED), start, end,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return builder;
	}

	/**
	 * 按关键字左匹配书签，匹配不到时逐步缩短关键字
	 * @param keyword 关键字
	 * @param items 书签
	 */
	ArrayList<SearchItem> filterBookmarks(String keyword, List<SearchItem> items) {
		// The first pass takes titles (trimmed, lowercased) that start with the whole keyword and
		// keeps the rest. The loop below then shortens the keyword one character at a time and
		// appends rest items matching each shorter prefix, so closer matches come first. The
		// keyword is compared as given, so only a lowercase keyword can match. contains prevents
		// the same item being added twice, by SearchItem equality.
		ArrayList<SearchItem> matched = new ArrayList<SearchItem>();
		if (bookmarksLoaded) {
			List<SearchItem> rest = new ArrayList<SearchItem>();
			for (SearchItem item : items) {
				if (item.title.trim().toLowerCase().startsWith(keyword)
						&& !matched.contains(item)) {
					matched.add(item);
					continue;
				}
				rest.add(item);
			}
			int length = keyword.length();
			// Example: keyword "news" then tries "new", "ne" and "n" in that order. A
			// one-character keyword never enters the loop.
			while (length > 1) {
				length--;
				String prefix = keyword.substring(0, length);
				for (SearchItem item : rest) {
					if (item.title.trim().toLowerCase().startsWith(prefix)
							&& !matched.contains(item)) {
						matched.add(item);
					}
				}
			}
		}
		return matched;
	}

	/**
	 * 启动应用后调用，无操作
	 */
	protected static void onAppStarted() {
	}

	/**
	 *  清除状态
	 * @param contex 上下文
	 */
	public static void clearPreferences(Context contex) {
		// Removes every entry in the "appwidget.search" preference file. Mode 0 is MODE_PRIVATE,
		// and commit writes synchronously.
		contex.getSharedPreferences("appwidget.search", 0).edit()
				.clear().commit();
	}

	void openUri(Uri uri) {
		// When starting the view intent throws, for example because no activity handles the URI,
		// the error is logged and a "no browser" toast is shown instead of crashing.
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			overridePendingTransition(AnimResources.slide_in_from_right,
					AnimResources.slide_out_to_left);
		} catch (Exception e) {
			Log.i("errors", e.getMessage() + "===" + e.getCause());
			Toast.makeText(this, StringResourceIds.search_no_find_browser,
					Toast.LENGTH_SHORT).show();
		}
	}

	void updateCancelButton(String word) {
		// The input_search_go view shows "cancel" for an empty word and "search" otherwise,
		// matching what onClick does with it.
		if (StringUtils.isEmpty(word))
			inputGoText.setText(StringResourceIds.cancel);
		else
			inputGoText.setText(StringResourceIds.search_word_hint);
	}

	/**
	 * 设置图片
	 * @param givenPath 图片路径
	 * @param imageView 图片控件
	 * @param savePath  存取地址
	 */
	void loadIcon(String givenPath, ImageView imageView, String savePath) {
		try {
			// givenPath must parse as a java.net.URI. On a syntax error the failure is only logged
			// and the image view is left as it was.
			URI uri = new URI(givenPath);
			SearchImageLoader.loadImage(this, imageView, uri, savePath);
		} catch (URISyntaxException e) {
			Log.i("AppSearchActivity", "get  image error :" + e.getMessage()
					+ "," + e.getCause());
		}
	}

	/**
	 * 显示预选词组
	 * @param prompts 预选词组data容器
	 * @param keyword 关键字
	 */
	void showPrompts(final List<PromptData> prompts, final String keyword) {
		String text = inputSearchEdit.getText().toString().trim();
		// 检测是否在同一次搜索中
		if (keyword.equals(text)) {
			runOnUiThread(new Runnable() {

				public final void run() {
					promptResults.clear();
					promptResults.addAll(prompts);
					historyAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * 加载浏览器书签
	 * @param keyword 关键字
	 */
	void loadBookmarks(String keyword) {
		// Cleared first so filterBookmarks returns nothing until the new BookmarkLoader has added
		// its results.
		bookmarksLoaded = false;
		new BookmarkLoader(this, keyword).start();
	}

	/**
	 * 加载匹配词
	 * @param keyword 关键字
	 */
	void loadPrompts(String keyword) {
		promptsLoaded = false;
		// The PromptLoader thread fetches suggestions and hands them to showPrompts.
		new PromptLoader(this, keyword).start();
	}

	/**
	 * 保存搜索数据
	 * @param prompt  搜索词data容器
	 */
	private void recordHistory(PromptData prompt) {
		// Moves the prompt to the front of history. An equal entry, as PromptData.equals decides,
		// is removed, and the list is rebuilt with the prompt first. Example: history [a, b, c]
		// with b recorded becomes [b, a, c]. The word is also written to the database.
		if (history.contains(prompt))
			history.remove(prompt);
		List<PromptData> hs = new ArrayList<PromptData>();
		hs.add(prompt);
		hs.addAll(history);
		// 保存搜索词到本地
		history.clear();
		history.addAll(hs);
		// 保存搜索词到数据库
		searchStore.putHistory(prompt);
	}

	/**
	 * 设置搜索数据不同程度的loading及提示
	 *
	 */
	void setLoadingState(int... id) {
		// Takes exactly two visibility values, the first for the data layout and the second for
		// the message text, so a call with fewer throws ArrayIndexOutOfBoundsException. Example:
		// (View.GONE, View.VISIBLE) hides the data and shows the message.
		detailDataLayout.setVisibility(id[0]);
		loadFailedText.setVisibility(id[1]);
		if (loading) {
			loadFailedText
					.setText(StringResourceIds.search_open_detail_data_loading);
		} else {
			loadFailedText
					.setText(StringResourceIds.search_open_detail_data_load_fail);
		}
	}

	private static boolean isShown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}

	/**
	 * 显示第一条热门推荐
	 */
	void showTopHotWord() {
		// Only the first recommendation is shown. Its data is kept as the layout's tag so the
		// search_hot click can read the url back. A loading placeholder is shown until loadIcon
		// replaces it.
		if (topDetails.size() > 0) {
			SearchDetailData data = topDetails.get(0);
			hotText.setText(data.word);
			hotLayout.setTag(data);
			hotImage.setImageResource(DrawableRes.loading_small_s);
			loadIcon(data.iconUrl, hotImage, data.url);
		}
	}

	/**
	 * 根据搜索引擎和关键字得到url
	 * @param engine 搜索引擎
	 * @param keywords 关键字
	 */
	static Uri buildSearchUri(String engine, String keywords) {
		String url = engine.trim();
		// 判断url地址格式
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		return TextUtils.isEmpty(keywords) ? Uri.parse(url) : Uri.parse(url
				+ SearchUtils.encode(keywords.toString()));
	}

	/**
	 * 提交搜索信息
	 */
	final void submitSearch() {
		String keyword = searchInput.getText().toString().trim();
		// Empty input resets the box to its idle icon and hint. Input containing a dot, such as a
		// host name, is opened as an address. Anything else is sent to the current engine.
		if (StringUtils.isEmpty(keyword)) {
			searchGoParent.setVisibility(View.GONE);
			searchIcon.setImageResource(DrawableRes.search_id_word_icon);
			hideKeyboard();
			searchInput.setHint(StringResourceIds.app_search_id_word_hint);
		} else if (keyword.contains(".")) {
			openUri(buildSearchUri(keyword, null));
		} else {
			openUri(buildSearchUri(engineUrl, keyword));
		}
	}

	/**
	 * 保存data到保存搜索关键词的集合
	 * @param word 搜索词
	 */
	final void addWordToHistory(String word) {
		// The new entry has no url, so a later click on it in the history list queries the current
		// engine with the word.
		PromptData data = new PromptData();
		data.word = word;
		recordHistory(data);
	}

	/**
	 * 显示搜索框
	 */
	final void showSearchBox() {
		// With text present, the other panels are hidden and the bookmark list is shown under a go
		// icon. Without text, the button shows the cancel icon. The search icon, go button and
		// cleared hint apply in both cases.
		if (!StringUtils.isEmpty(searchInput.getText().toString().trim())) {
			detailParent.setVisibility(View.GONE);
			inputParent.setVisibility(View.GONE);
			iconImage.setVisibility(View.GONE);
			promptList.setVisibility(View.VISIBLE);
			goImage.setImageResource(DrawableRes.app_search_id_go);
		} else
			goImage.setImageResource(DrawableRes.app_search_id_go_cancle);
		searchIcon.setImageResource(DrawableRes.search_id_word_icon_search);
		searchGoParent.setVisibility(View.VISIBLE);
		searchInput.setHint("");
	}

	/**
	 * 推荐搜索布局滑入屏幕，隐藏输入列表
	 */
	private void hideContentWithAnimation() {
		// Both animations are built once and reused. The slide moves searchParent from one of its
		// own heights above into place, and fillAfter keeps the end state. The start listener
		// makes the panels visible and hides the input list widgets, the reverse of
		// showInputPanel.
		if (fadeInAnim == null) {
			fadeInAnim = new AlphaAnimation(0, 1);
			fadeInAnim.setDuration(400);
			fadeInAnim.setFillAfter(true);
		}

		if (slideInAnim == null) {
			slideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1,
					Animation.RELATIVE_TO_SELF, 0);
			slideInAnim.setDuration(400);
			slideInAnim.setFillAfter(true);
			slideInAnim.setAnimationListener(new Animation.AnimationListener() {

				public final void onAnimationStart(Animation animation) {
					searchParent.setVisibility(View.VISIBLE);
					detailParent.setVisibility(View.VISIBLE);
					inputGoText.setVisibility(View.GONE);
					inputDivider.setVisibility(View.GONE);
					inputList.setVisibility(View.GONE);
				}

				/** 为null方法 */
				public final void onAnimationRepeat(Animation animation) {
				}

				/** 为null方法 */
				public final void onAnimationEnd(Animation animation) {
				}
			});
		}

		searchParent.startAnimation(slideInAnim);
		detailParent.startAnimation(fadeInAnim);
	}

	/**
	 * 根据关键字生成搜索引擎项与已安装应用的搜索结果
	 * @param keyword 关键字
	 */
	void buildSearchResults(String keyword) {
		// Engine entries come first. Each one is given the keyword as its title, and the keyword
		// is highlighted inside quotes after the engine label. Example: label "Web" and keyword
		// "cat" give Web"cat", where start = 3 + 1 = 4 and end = 4 + 3 = 7, so only cat is red.
		// The engine items are shared objects, so each call overwrites their title. engineItems
		// and installedApps must already be filled, which appsLoaded reports.
		searchResults.clear();
		for (int i = 0; i < engineItems.size(); i++) {
			SearchItem item = engineItems.get(i);
			String name = item.uri;
			int start = name.length() + 1;
			String text = name + "\"" + keyword + "\"";
			item.title = keyword;
			item.highlightedTitle = highlight(text, start, keyword.length() + start);
			if (!searchResults.contains(item)) {
				searchResults.add(item);
			}
		}
		// An app matches when its lowercased label contains the keyword, or its stored pinyin
		// (intentData) contains the keyword's pinyin. For a pinyin-only match,
		// SearchUtils.matchPinyin picks the part of the label to highlight, and an empty result
		// drops the app. The highlighted text is the lowercased label.
		String lowerKeyword = keyword.toLowerCase();
		String pinyinKeyword = SearchUtils.toPinyin(lowerKeyword);
		List<SearchItem> apps = new ArrayList<SearchItem>();
		for (int i = 0; i < installedApps.size(); i++) {
			SearchItem item = installedApps.get(i);
			String label = item.word.toLowerCase();
			String pinyin = item.intentData.toLowerCase();
			if (label.contains(lowerKeyword) || pinyin.contains(pinyinKeyword)) {
				String match = "";
				if (label.contains(lowerKeyword)) {
					match = lowerKeyword;
				} else if (pinyin.contains(pinyinKeyword)) {
					// 拼音匹配时取出名称中对应的部分
					match = SearchUtils.matchPinyin(label, pinyinKeyword);
				}
				if (!TextUtils.isEmpty(match)) {
					int index = label.indexOf(match);
					item.highlightedTitle = highlight(label, index, match.length() + index);
					if (!apps.contains(item)) {
						apps.add(item);
					}
				}
			}
		}
		// Only the apps are sorted, and they are appended after the engine entries, which keep
		// their fixed order at the top.
		Collections.sort(apps, new SearchResultComparator(this, lowerKeyword, pinyinKeyword));
		searchResults.addAll(apps);
	}

	/**
	 * 加载前缀建议
	 */
	final void loadPromptSuggestions() {
		String word = inputSearchEdit.getText().toString().trim();
		// Shows history as suggestions only for empty input and only after loadHotWords has
		// finished. The empty keyword equals the trimmed empty text, so showPrompts accepts it.
		if (StringUtils.isEmpty(word) && !hotWordsLoading)
			showPrompts(history, word);
	}

	/**
	 * 显示输入面板
	 */
	final void showInputPanel() {
		// Does nothing unless the recommendation panel is showing. It is the reverse of
		// hideContentWithAnimation: the panel slides up by its own height while the detail panel
		// fades out, and the input list, divider and cancel/search button appear.
		if (isShown(searchParent)) {
			if (fadeOutAnim == null) {
				fadeOutAnim = new AlphaAnimation(1, 0);
				fadeOutAnim.setDuration(400);
				fadeOutAnim.setFillAfter(true);
			}
			if (slideOutAnim == null) {
				slideOutAnim = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, -1);
				slideOutAnim.setDuration(400);
				slideOutAnim.setFillAfter(true);
				slideOutAnim.setAnimationListener(new Animation.AnimationListener() {

					public final void onAnimationStart(Animation animation) {
						searchParent.setVisibility(View.GONE);
						detailParent.setVisibility(View.GONE);
					}

					/** 为null方法 */
					public final void onAnimationRepeat(Animation animation) {
					}

					/** 为null方法 */
					public final void onAnimationEnd(Animation animation) {
					}
				});
			}

			searchParent.startAnimation(slideOutAnim);
			detailParent.startAnimation(fadeOutAnim);
			inputGoText.setVisibility(View.VISIBLE);
			inputDivider.setVisibility(View.VISIBLE);
			inputList.setVisibility(View.VISIBLE);
			updateCancelButton(inputSearchEdit.getText().toString().trim());
			refreshHistoryFooter();
		}
	}

	/**
	 *  刷新搜索历史列表尾部
	 */
	final void refreshHistoryFooter() {
		// clearHistoryButton and clearHistoryText exist only when onCreate inflated the footer for
		// the open_activity_from_mdesk action.
		if (history.size() == 0) {
			clearHistoryButton.setVisibility(View.GONE);
			clearHistoryText.setText(StringResourceIds.search_no_history);
		} else {
			clearHistoryText.setText(StringResourceIds.search_clear_history);
			clearHistoryButton.setVisibility(View.VISIBLE);
		}
	}

	final void hideKeyboard() {
		// currentInput stays null when the launch action is neither of the two that onCreate
		// checks, and then nothing is hidden.
		if (currentInput != null) {
			SearchUtils.hideKeyboard(this, currentInput);
		}
	}

	/**
	 * 加载热字
	 *  加入到history(热门词的集合中)当中
	 *  FancyHotWordsData获取表的一行数据
	 */
	private void loadHotWords() {
		// Reads at most six rows from the database on a background thread and refills history on
		// the UI thread. hotWordsLoading holds back loadPromptSuggestions until the list is complete.
		hotWordsLoading = true;
		new Thread() {

			public final void run() {
				final List<PromptData> loaded = new ArrayList<PromptData>();
				// Takes at most six rows from the database.
				for (FancyHotWordsData word : searchStore.queryHistory(6)) {
					PromptData data = new PromptData();
					data.word = word.getWord();
					data.url = word.getUrl();
					loaded.add(data);
				}
				// The list is filled off the UI thread and swapped in on it, so code reading
				// history on the UI thread never sees it half built.
				runOnUiThread(new Runnable() {

					public final void run() {
						history.clear();
						history.addAll(loaded);
						hotWordsLoading = false;
					}
				});
			}
		}.start();
	}

	/**
	 * 请求关键词信息
	 */
	final void requestSearchWords() {
		// The callback intent routes the service reply to handler with what 64. The request
		// carries a SearchDetailData of type 2.
		Intent intent = SyncronizeService.buildCallbackIntent(
				getApplicationContext(), handler, 64, 0, 0L);
		SearchDetailData search = new SearchDetailData();
		search.type = 2;
		intent.putExtra("extra.put.search.words.data", search);
		startService(intent);
	}

	/**
	 * 更新提示信息
	 */
	final void updateHints() {
		// Called after each engine change so the keyword box hint shows the new engine name.
		searchInput.setHint(StringResourceIds.app_search_id_word_hint);
		inputSearchEdit.setHint(engineName);
	}

	private void saveEngine() {
		// onResume reads this value back and compares it against the three engine URLs.
		AppPrefs2.setSearchUri(getApplicationContext(), engineUrl);
	}

	final void useBaiduEngine() {
		// Each engine setter changes the URL, the name and both images together, then saves the
		// URL. Callers follow it with updateHints.
		engineUrl = "http://m.baidu.com/s?from=1002026a&word=";
		engineName = "百度";
		engineLogo.setImageResource(DrawableRes.baidu_logo);
		iconImage.setImageResource(DrawableRes.baidu_icon);
		saveEngine();
	}

	final void useEasouEngine() {
		engineUrl = "http://ad2.easou.com:8080/j10ad/ea2.jsp?channel=11&wver=t&cid=bip1065_11737_001&q=";
		engineName = "宜搜";
		engineLogo.setImageResource(DrawableRes.easou_logo);
		iconImage.setImageResource(DrawableRes.easou_icon);
		saveEngine();
	}

	final void useGoogleEngine() {
		engineUrl = "http://www.google.com/search?q=";
		engineName = "谷歌";
		engineLogo.setImageResource(DrawableRes.google_logo);
		iconImage.setImageResource(DrawableRes.google_icon);
		saveEngine();
	}

	@Override
	public void onBackPressed() {
		// Each press steps back one level, in this order: engine popup, bookmark list, input list,
		// detail results. The activity is finished only when none of them is showing.
		if (enginePopup.isShowing()) {
			enginePopup.dismiss();
		} else if (isShown(promptList)) {
			detailParent.setVisibility(View.VISIBLE);
			inputParent.setVisibility(View.VISIBLE);
			promptList.setVisibility(View.GONE);
			iconImage.setVisibility(View.VISIBLE);
		} else if (isShown(inputList)) {
			inputList.setVisibility(View.GONE);
			hideContentWithAnimation();
		} else if (isShown(detailList)) {
			detailParent.setVisibility(View.VISIBLE);
			detailList.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		// One listener serves every clickable view registered in onCreate, dispatched by view id.
		int id = view.getId();
		if (id == ViewIds.search_id_delete) {
			searchInput.setText("");
			searchInput.setHint("");
		} else if (id == ViewIds.search_hot) {
			SearchDetailData data = (SearchDetailData) view.getTag();
			if (data != null) {
				String url = data.url;
				String keyword = data.word;
				StatManager.init();
				StatManager.getRecorder().record("0180020644", "推荐项目", keyword);
				openUri(buildSearchUri(url, null));
			}
		} else if (id == ViewIds.load_failed_click_again) {
			// Retry: shows the loading text and asks the service again. The reply arrives in
			// handler case 64.
			loading = true;
			loadState = 2;
			setLoadingState(View.GONE, View.VISIBLE);
			requestSearchWords();
		} else if (id == ViewIds.search_id_go_parent) {
			submitSearch();
		} else if (id == ViewIds.search_id_editext) {
			showSearchBox();
		} else if (id == ViewIds.input_search_go) {
			String keyword = inputSearchEdit.getText().toString().trim();
			if (StringUtils.isEmpty(keyword)) {
				hideContentWithAnimation();
				hideKeyboard();
			} else {
				// Recorded before opening, so the word sits at the top of history when the user
				// returns.
				addWordToHistory(keyword);
				openUri(buildSearchUri(engineUrl, keyword));
			}
		} else if (id == ViewIds.input_search_icon) {
			// 选择搜索引擎
			if (!enginePopup.isShowing()) {
				// Positions 0, 1 and 2 select the three engines in the order onResume checks them.
				// Any other position leaves the engine unchanged, but the hints are still
				// refreshed.
				enginePopup.show(this, (View) inputParent.getParent(), false,
						new SearchMenuListener() {
							@Override
							public final void onItemSelected(int position) {
								if (position == 0)
									useBaiduEngine();
								else if (position == 1)
									useEasouEngine();
								else if (position == 2)
									useGoogleEngine();
								updateHints();
							}
						});
			} else {
				enginePopup.dismiss();
			}
			hideKeyboard();
		} else if (id == ViewIds.input_search_editext) {
			showInputPanel();
			loadPromptSuggestions();
		} else if (id == ViewIds.search_detail_back) {
			finish();
		} else if (id == ViewIds.text_clear_img) {
			detailSearchEdit.setText("");
			hideKeyboard();
		} else if (id == ViewIds.input_search) {
			String key = detailSearchEdit.getText().toString().trim();
			if (!StringUtils.isEmpty(key)) {
				// Only switches the detail results list into view, and only for non-empty text.
				if (!isShown(detailList)) {
					clearImage.setVisibility(View.VISIBLE);
					detailParent.setVisibility(View.GONE);
					detailList.setVisibility(View.VISIBLE);
				}
			}
		}  else if (id == ViewIds.search_history_clear) {
			// History is cleared from memory, from the shown list and footer, and from the
			// database.
			history.clear();
			promptResults.clear();
			historyAdapter.notifyDataSetChanged();
			refreshHistoryFooter();
			searchStore.clearHistory();
		} else if (id == ViewIds.top_word_click_search) {
			String key = detailSearchEdit.getText().toString().trim();
			// Always uses this fixed engine URL, not the one the user selected.
			openUri(buildSearchUri(
					"http://m.baidu.com/s?from=1002026a&word=", key));
			hideKeyboard();
		}
	}

	/**
	 * Initialization of UI component, List,Adapter
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置软键盘特有显示模式
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.search_layout_detai);
		// searchStore must be set before loadHotWords and the background threads below, which all
		// read it.
		searchStore = SearchDatabase.getInstance(getApplicationContext());
		action = getIntent().getAction();
		long start = System.currentTimeMillis();
		AppPrefs2.clearSearchWidgetNew(this);
		SearchAppWidget.refresh(getApplicationContext());

		Intent intent = getIntent();
		if (intent != null
				&& "telecom.mdesk.appwidget.search.ACTION_START_SEARCH".equals(
						intent.getAction())) {
			StatManager.init();
			StatManager.getRecorder().record("0180020643");
		}

		// 桌面搜索输入框
		start = System.currentTimeMillis();
		searchInput = (AutoCompleteTextView) findViewById(ViewIds.search_id_editext);
		// The second argument tells the listener which input it serves: 0 here, 1 for
		// inputSearchEdit, 2 for detailSearchEdit.
		SearchInputListener inputListener = new SearchInputListener(this, 0);
		searchInput.setOnEditorActionListener(inputListener);
		searchInput.addTextChangedListener(inputListener);
		searchInput.setOnFocusChangeListener(inputListener);
		searchInput.setOnClickListener(this);

		// 搜索框
		inputSearchEdit = (AutoCompleteTextView) findViewById(ViewIds.input_search_editext);
		inputListener = new SearchInputListener(this, 1);
		inputSearchEdit.addTextChangedListener(inputListener);
		inputSearchEdit.setOnEditorActionListener(inputListener);
		inputSearchEdit.setOnFocusChangeListener(inputListener);
		inputSearchEdit.setOnClickListener(this);

		// 热搜布局
		hotLayout = (LinearLayout) findViewById(ViewIds.search_hot);
		hotLayout.setOnClickListener(this);
		hotImage = (ImageView) findViewById(ViewIds.search_hot_image);
		// 热搜名称
		hotText = (TextView) findViewById(ViewIds.search_hot_text);
		// 节点下图标列表
		smallList = (ListView) findViewById(ViewIds.search_detail_small);
		smallList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		if (listAdapter == null) {
			listAdapter = new DetailListAdapter(this);
		}
		smallList.setAdapter(listAdapter);
		// 节点下图标列表
		resultGrid = (GridView) findViewById(ViewIds.search_detail_big);
		resultGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// An entry without a url opens SearchActivity and sets needReloadEngine, so
				// onResume reloads the hot words afterwards. Otherwise the url is opened as an
				// address.
				String url = bigDetails.get(position).url;
				String word = bigDetails.get(position).word;
				StatManager.init();
				StatManager.getRecorder().record("0180020644", "推荐项目", word);
				if (TextUtils.isEmpty(url)) {
					Intent intent = new Intent(AppSearchActivity.this,
							SearchActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					overridePendingTransition(
							AnimResources.slide_in_from_right,
							AnimResources.slide_out_to_left);
					needReloadEngine = true;
				} else {
					openUri(buildSearchUri(url, null));
				}
			}
		});
		if (gridAdapter == null) {
			gridAdapter = new PictureGridAdapter(this);
		}
		resultGrid.setAdapter(gridAdapter);
		// 加载失败布局
		loadFailedText = (TextView) findViewById(ViewIds.load_failed_click_again);
		loadFailedText.setOnClickListener(this);
		// 数据布局
		detailDataLayout = (LinearLayout) findViewById(ViewIds.detail_data);
		deleteImage = (ImageView) findViewById(ViewIds.search_id_delete);
		deleteImage.setOnClickListener(this);
		goImage = (ImageView) findViewById(ViewIds.search_id_go);
		searchGoParent = (LinearLayout) findViewById(ViewIds.search_id_go_parent);
		searchGoParent.setOnClickListener(this);
		searchParent = (LinearLayout) findViewById(ViewIds.search_id_parent);
		detailParent = (LinearLayout) findViewById(ViewIds.search_detail_parent);
		inputParent = (LinearLayout) findViewById(ViewIds.input_search_parent);
		promptList = (ListView) findViewById(ViewIds.search_id_list);
		// 适配器
		promptAdapter = new HistoryAdapter(this);
		promptList.setAdapter(promptAdapter);
		promptList.setOnScrollListener(this);
		promptList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the url from bookmarkResults at the clicked position and opens it with no
				// keyword.
				String url = bookmarkResults.get(position).url;
				openUri(buildSearchUri(url, null));
			}
		});
		iconImage = (ImageView) findViewById(ViewIds.search_icon);
		searchIcon = (ImageView) findViewById(ViewIds.search_id_icon);
		engineLogo = (ImageView) findViewById(ViewIds.input_search_icon);
		engineLogo.setOnClickListener(this);
		inputGoText = (TextView) findViewById(ViewIds.input_search_go);
		inputGoText.setOnClickListener(this);
		inputList = (ListView) findViewById(ViewIds.search_input_list);
		inputList.setOnScrollListener(this);

		historyAdapter = new PromptAdapter(this);
		// The footer is added only for the open_activity_from_mdesk action. It is added before
		// setAdapter below, an order ListView requires on older platform versions.
		if ("open_activity_from_mdesk".equals(action)) {
			historyFooter = LayoutInflater.from(this).inflate(
					LayoutResources.search_history_list_footer, null);
			historyFooter.findViewById(ViewIds.back_to_hot_words)
					.setVisibility(View.GONE);
			historyFooter.findViewById(ViewIds.divider)
					.setVisibility(View.GONE);
			clearHistoryText = (TextView) historyFooter
					.findViewById(ViewIds.search_history_clear_or_no_history);
			clearHistoryText.setOnClickListener(this);
			historyFooter.findViewById(ViewIds.search_history_clear)
					.setOnClickListener(this);
			clearHistoryButton = (ImageView) historyFooter
					.findViewById(ViewIds.search_delete_icon);
			inputList.addFooterView(historyFooter);
		}

		inputList.setAdapter(historyAdapter);
		inputList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions index promptResults. An entry with a url opens that url; one without
				// queries the current engine with its word. Either way it moves to the front of
				// history.
				PromptData data = promptResults.get(position);
				String url = data.url;
				if (!StringUtils.isEmpty(url))
					openUri(buildSearchUri(url, ""));
				else
					openUri(buildSearchUri(engineUrl, data.word));
				recordHistory(data);
			}
		});
		topWordLayout = (LinearLayout) findViewById(ViewIds.appsearch_top_id_word);
		topWordContainer = (LinearLayout) findViewById(ViewIds.appsearch_top_word);
		backImage = (ImageView) findViewById(ViewIds.search_detail_back);
		backImage.setOnClickListener(this);
		backImage.setVisibility(View.GONE);
		clearImage = (ImageView) findViewById(ViewIds.text_clear_img);
		clearImage.setVisibility(View.GONE);
		clearImage.setOnClickListener(this);

		// 输入框
		detailSearchEdit = (EditText) findViewById(ViewIds.input_search);
		detailSearchEdit.setOnClickListener(this);
		inputListener = new SearchInputListener(this, 2);
		detailSearchEdit.addTextChangedListener(inputListener);
		detailSearchEdit.setOnEditorActionListener(inputListener);
		detailSearchEdit
				.setHint(StringResourceIds.search_open_detail_editext_hint);

		// 搜索列表
		detailList = (ListView) findViewById(ViewIds.search_detail_list);
		detailAdapter = new SearchResultAdapter(this);
		detailList.setAdapter(detailAdapter);
		detailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				// 桌面widget中搜索关键字统计
				StatManager.init();
				StatManager.getRecorder().record("0180020645", "桌面widget中搜索关键词",
						detailSearchEdit.getText().toString());
				SearchItem item = searchResults.get(position);
				// The branch order matters. Engine entries carry a url, apps carry a
				// componentName, and the boutique entry has an empty url, so it falls through to
				// the label comparison.
				if (item.url != null && !"".equals(item.url)) {
					openUri(buildSearchUri(item.url, item.title));
				} else if (item.componentName != null) {
					// 启动应用
					Intent rintent = new Intent(Intent.ACTION_VIEW);
					rintent.setComponent(item.componentName);
					rintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(rintent);
					onAppStarted();
				} else if (getResources()
						.getString(StringResourceIds.search_open_detail_boutique_search)
						.equals(item.uri)) {
					String key = detailSearchEdit.getText().toString().trim();
					BoutiqueController.getInstance();
					Intent intent = BoutiqueController.createSearchIntent(
							AppSearchActivity.this, key);
					startActivity(intent);
				}
			}
		});
		scrollView = (ScrollView) findViewById(ViewIds.scroll);
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			// Returning false leaves the touch to the ScrollView, so scrolling still works after
			// the keyboard is hidden.
			public final boolean onTouch(View view, MotionEvent motionevent) {
				hideKeyboard();
				return false;
			}
		});

		inputDivider = findViewById(ViewIds.input_search_go_divider);
		// 热点搜索入口按钮
		topWordButton = (Button) findViewById(ViewIds.top_word_click_search);
		topWordButton.setOnClickListener(this);

		// 加载历史热词
		if ("open_activity_from_mdesk".equals(action))
			loadHotWords();

		// 加载图片数据
		loading = true;
		// loading was set just above, so the message shows the loading text rather than the
		// failure text.
		setLoadingState(View.GONE, View.VISIBLE);

		new Thread() {

			// A missing or empty cache asks the service on the UI thread with loadState 2.
			// Otherwise the cached rows are parsed with loadState 1.
			public final void run() {
				List<SearchDetailData> list = searchStore.getSearchDetails();
				if (list == null || list.size() == 0) {
					runOnUiThread(new Runnable() {

						public final void run() {
							loadState = 2;
							requestSearchWords();
						}
					});
				} else { // 若图标缓存数据不为空，则解析缓存信息
					loadState = 1;
					SearchDataLoadTask task = new SearchDataLoadTask(
							AppSearchActivity.this);
					task.execute(list);
				}
			}
		}.start();

		loadFailedText.setClickable(false);

		// 加载已安装应用与搜索引擎
		new Thread() {

			// The two engine entries are added first, then one SearchItem for each launcher
			// activity. The boutique entry gets an empty url so the detail list click falls
			// through to its label check.
			public final void run() {
				appsLoaded = false;
				engineItems = new ArrayList<SearchItem>();
				Resources resources = getResources();
				SearchItem item = new SearchItem();
				item.icon = resources.getDrawable(DrawableRes.baidu_logo);
				item.uri = resources
						.getString(StringResourceIds.widget_search_baidu);
				item.url = "http://m.baidu.com/s?from=1002026a&word=";
				item.summary = "";
				engineItems.add(item);
				item = new SearchItem();
				item.icon = resources.getDrawable(DrawableRes.market_logo);
				item.uri = resources
						.getString(StringResourceIds.search_open_detail_boutique_search);
				item.url = "";
				item.summary = "";
				engineItems.add(item);

				PackageManager pm = getPackageManager();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);

				List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
				String packageName;
				String packageNameAndClassName;
				PackageManager packageManager = getPackageManager();
				installedApps = new ArrayList<SearchItem>();
				for (int i = 0; i < list.size(); i++) {
					ResolveInfo app = list.get(i);
					SearchItem info = new SearchItem();
					info.icon = app.loadIcon(packageManager);
					info.word = app.loadLabel(packageManager).toString();
					packageName = app.activityInfo.packageName;
					packageNameAndClassName = app.activityInfo.name;
					info.componentName = new ComponentName(packageName,
							packageNameAndClassName);
					info.summary = getResources()
							.getString(StringResourceIds.search_open_detail_app_install);
					// Keeps the label's pinyin for matching in buildSearchResults and for ordering
					// in SearchResultComparator.
					info.intentData = SearchUtils.toPinyin(info.word);
					installedApps.add(info);
				}
				appsLoaded = true;
			}
		}.start();

		// The launch action decides the layout. The mdesk action shows the top word layout and the
		// engine input row; the widget action hides the input row and shows the top word container
		// instead.
		if ("open_activity_from_mdesk".equals(action)) {
			topWordLayout.setVisibility(View.VISIBLE);
			((View) inputParent.getParent()).setVisibility(View.VISIBLE);
		} else if ("telecom.mdesk.appwidget.search.ACTION_START_SEARCH".equals(action)) {
			((View) inputParent.getParent()).setVisibility(View.GONE);
			topWordContainer.setVisibility(View.VISIBLE);
		}

		if ("open_activity_from_mdesk".equals(action)) {
			// Chooses the field hideKeyboard works on, matching the input that the layout above
			// shows.
			currentInput = searchInput;
		} else if ("telecom.mdesk.appwidget.search.ACTION_START_SEARCH".equals(action)) {
			currentInput = detailSearchEdit;
		}
	}

	/**
	 * onResume中初始化Google、百度、宜搜的Logo和Icon
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Only the mdesk launch restores the engine. A stored URL that matches none of the three
		// known values falls back to the first engine.
		if ("open_activity_from_mdesk".equals(action)) {
			if (needReloadEngine) {
				loadHotWords();
				needReloadEngine = false;
			}
			String uri = AppPrefs2.getSearchUri(getApplicationContext());
			if ("http://m.baidu.com/s?from=1002026a&word=".equals(uri))
				useBaiduEngine();
			else if ("http://ad2.easou.com:8080/j10ad/ea2.jsp?channel=11&wver=t&cid=bip1065_11737_001&q=".equals(uri))
				useEasouEngine();
			else if ("http://www.google.com/search?q=".equals(uri))
				useGoogleEngine();
			else
				useBaiduEngine();
			updateHints();
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int i, int j, int k) {
	}

	/**
	 * 滚动时隐藏软键盘
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Registered on promptList and inputList, so scrolling either list hides the keyboard.
		hideKeyboard();
	}
}
