/*
 * Runs a full-screen web search page: the user types a query or taps a floating hot word, and the
 * query opens in a browser through the selected engine's URL prefix, with every search pushed onto
 * a persisted history list. On creation it does three things at once: it reads stored hot words on
 * a background thread, separating weighted promotional words from ordinary ones; it asks a sync
 * service for fresh words, whose reply comes back through dataHandler; and it loads or expires
 * history on a second thread. populateHotWords fills the word layouts while holding the activity
 * lock shared with the loader thread. dispatchTouchEvent records each gesture's down and up points
 * and times, which the swipe refresh and the refresh-bar click both read. Tapping the input
 * switches from the hot-word view to the history view, and the footer's back entry switches back.
 */
package telecom.mdesk.appwidget.search;

import org.apache.commons.lang3.StringUtils;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import telecom.mdesk.AnimResources;
import telecom.mdesk.DrawableRes;
import telecom.mdesk.IntegerResources;
import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.component.ThemeFontActivity;
import telecom.mdesk.component.ThemeFontTextView;
import telecom.mdesk.stat.StatManager;
import telecom.mdesk.sync.SyncronizeService;
import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.utils.IntentFactory;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.view.RandomLayout;

/**
 * Every click listener registered in onCreate points at this activity, and onClick branches on the
 * view id; hot-word views and history rows use their own listeners instead.
 */
public class SearchActivity extends ThemeFontActivity implements OnClickListener {
	/**
	 * Prefix to which the URL-encoded query is appended; it is restored from preferences in
	 * onCreate, and each engine selection method replaces and saves it.
	 */
	private String searchUrl;

	private boolean clearFlag = true;

	private EditText searchInput;

	private ImageView engineLogo;

	private ImageView deleteIcon;

	private LinearLayout searchBgLayout;
	
	private LinearLayout showHotWordsLayout;//热词列表界面

	private LinearLayout noNetworkLayout;// 联网失败引导界面

	private LinearLayout loadingLayout;// 加载界面

	private LinearLayout showNowLayout;// 热词搜索界面

	private LinearLayout showHistoryLayout;// 历史记录界面

	private LinearLayout refreshLayout;// 刷新布局

	private LinearLayout clearHistoryLayout;// 清空历史记录按钮

	private LinearLayout backToHotLayout;// 返回按钮

	private LinearLayout switchLayout;// 点击图标切换搜索源

	private ImageView backButton;
	
	ImageView clearButton;// 清空搜索框按钮

	private TextView refreshText;// 刷新文本

	private TextView clearHistoryText;// "清空历史记录"或是"暂无历史记录"文字

	private View historyFooter;

	private Button networkSettingButton;// 设置网络按钮

	private RandomLayout hotWordsSet;// 热词集合

	private RandomLayout adWordsSet;// 推广词集合

	private ListView historyList;// 历史记录列表

	Button searchButton;// 搜索按钮

	/**
	 * True while the hot-word layout, rather than the no-network guide, is visible. It lets
	 * showNoNetwork and showHotWords skip repeated visibility changes, and it gates the swipe
	 * refresh.
	 */
	private boolean hotWordsShown = true;

	/**
	 * True when the loading view is not showing: onCreate sets it false when it shows the loading
	 * view, and hideLoading sets it back to true.
	 */
	private boolean loadingShown = true;
	/**
	 * False while the history list is shown after an input tap, which turns off the swipe refresh
	 * and the keyboard hiding in dispatchTouchEvent.
	 */
	private boolean hotWordsMode = true; // 热词列表模式

	boolean hotWordsLoading = false;

	boolean pendingFlag = false;

	/**
	 * Points and times of the latest down and up events, written by dispatchTouchEvent before
	 * child views get the event, so the refresh click handler reads the gesture that produced the
	 * click.
	 */
	private float downX;
	private float downY;
	private float upX;
	private float upY;
	private long downTime;
	private long upTime;
	private Animation refreshAnimation;
	private ViewConfiguration viewConfig;
	private float screenHeight;
	private float screenWidth;
	private float statusBarHeight;

	/**
	 * History entries with the newest first; the History thread fills it and recordHistory
	 * prepends to it.
	 */
	List<FancyHotWordsData> historyWords = new ArrayList<FancyHotWordsData>();

	List<FancyHotWordsData> hotWords = new ArrayList<FancyHotWordsData>();

	/**
	 * Words with non-zero weight, moved here out of hotWords by the loader thread in onCreate;
	 * promotional words are drawn from them in proportion to weight.
	 */
	List<FancyHotWordsData> weightedWords = new ArrayList<FancyHotWordsData>();

	private Random secureRandom = new SecureRandom();

	/**
	 * Lower bound on how many ordinary hot words pickHotWords returns from a long list; onCreate
	 * replaces this default with an integer resource.
	 */
	private int hotWordsLimit = 4;

	public final int historyLimit = 8;

	public final int hotWordsCap = 21;

	private HotWordsAdapter historyAdapter;

	private SearchMenu menuController = SearchMenu.getInstance();

	/**
	 * Adds the weights of the first n weighted words, logging each one, to give the exclusive
	 * upper bound for the random draw in populateHotWords.
	 */
	private int sumWeights(int n) {
		int sum = 0;
		for (int i = 0; i < n; i++) {
			sum += weightedWords.get(i).getWeight();
			Logger.info("weight", weightedWords.get(i).getWord() + "==="
					+ weightedWords.get(i).getWeight());
		}
		return sum;
	}

	/**
	 * Walks the running weight sum and returns the first word that pushes it above random. With
	 * weights 3, 5 and 2 and random 4, the sum is 3 after the first word, which is not above 4,
	 * and 8 after the second, so the second word is returned. With positive weights, a random
	 * value in [0, total) always lands on some word.
	 */
	private FancyHotWordsData pickWeightedWord(int random, int n) {
		int weightSum = 0;
		for (int i = 0; i < n; i++) {
			weightSum += weightedWords.get(i).getWeight();
			if (weightSum > random) {
				return weightedWords.get(i);
			}
		}
		return null;
	}

	private void showToast(String text) {
		Toast.makeText(this.getApplicationContext(), text, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Stores a search in the database and moves it to the front of the in-memory history. An equal
	 * entry already in the list is removed first so it appears once, and the database call gets 1
	 * for an existing entry and 2 for a new one.
	 */
	private void recordHistory(String word, String uri) {
		FancyHotWordsData data = new FancyHotWordsData();
		data.setOrder(System.currentTimeMillis());
		data.setWord(word);
		data.setUrl(uri);
		if (historyWords.contains(data)) {
			historyWords.remove(data);
			SearchDatabase.getInstance(getApplicationContext()).saveHistoryWord(
					data, 1);
		} else {
			SearchDatabase.getInstance(getApplicationContext()).saveHistoryWord(
					data, 2);
		}
		// Builds a new list with the entry first rather than inserting into the old one, then
		// refreshes the adapter if the history view has been opened, since only then is
		// historyAdapter set.
		List<FancyHotWordsData> tempList = new ArrayList<FancyHotWordsData>();
		tempList.add(data);
		tempList.addAll(historyWords);
		historyWords = tempList;
		if (historyAdapter != null)
			historyAdapter.notifyDataSetChanged();
		// With the new entry in place, history is non-empty, so the footer changes from the
		// no-history text to the clear action with its icon.
		if (historyWords.size() != 0) {
			deleteIcon.setVisibility(View.VISIBLE);
			clearHistoryText.setText(StringResourceIds.search_clear_history);
		}
	}

	/**
	 * A word that carries its own URL opens that URL; otherwise the encoded word is appended to
	 * searchUrl. History is recorded before the launch, so a failed launch still leaves the entry.
	 * Any exception, such as no activity handling the view intent, ends in a toast instead.
	 */
	private void searchWord(FancyHotWordsData hotWord) {
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			String uri = hotWord.getUrl();
			String word = hotWord.getWord();
			if (uri != null && !"".equals(uri)) {
				intent.setData(Uri.parse(uri));
				recordHistory(word, uri);
			} else {
				intent.setData(Uri.parse(searchUrl
						+ SearchUtils.encode(word)));
				recordHistory(word, "");
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			overridePendingTransition(AnimResources.slide_in_from_right, AnimResources.slide_out_to_left);
		} catch (Exception e) {
			showToast(
					getResources()
							.getString(StringResourceIds.search_no_find_browser));
		}
	}

	private int randomCount(int max) {
		if (max <= 0)
			return 0;
		int result = 0;
		while (((result = (randomInt(1)+1)) > max))
			;
		return result;
	}

	/**
	 * Formats today's local date as a four-digit year and two-digit month and day, separated by
	 * slashes.
	 */
	static String getTodayDate() {
		Date time = Calendar.getInstance().getTime();
		return new SimpleDateFormat("yyyy/MM/dd").format(time);
	}

	static int getCurrentHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	boolean isFirstUpdateWords() {
		return AppPrefs2.isFirstUpdateWordsEasou(getApplicationContext());
	}

	void clearFirstUpdateWords() {
		AppPrefs2.clearFirstUpdateWordsEasou(getApplicationContext());
	}

	private int randomInt(int n) {
		return secureRandom.nextInt(n);
	}

	private void saveEngine() {
		AppPrefs2.setSearchUri(getApplicationContext(), searchUrl);
	}

	/**
	 * Each URL engine method sets the prefix and logo, resets the hint and saves the prefix, so
	 * onCreate can restore the choice on the next launch.
	 */
	final void useBaidu() {
		searchUrl = "http://m.baidu.com/s?from=BAIDU_PARTNER_ID&word=";
		engineLogo.setImageResource(DrawableRes.baidu_logo);
		updateHint();
		saveEngine();
	}

	final void useGoogle() {
		searchUrl = "http://www.google.com/search?q=";
		engineLogo.setImageResource(DrawableRes.google_logo);
		updateHint();
		saveEngine();
	}
	
	/**
	 * Opens the platform search UI for this component; unlike the other engine choices, it leaves
	 * searchUrl, the logo and the saved preference unchanged.
	 */
	final void useLocal() {
		((SearchManager) getSystemService(Context.SEARCH_SERVICE))
				.startSearch(null, false, getComponentName(), null, true);
	}

	final void useEasou() {
		searchUrl = "http://ad2.easou.com:8080/j10ad/ea2.jsp?channel=11&wver=t&cid=EASOU_CHANNEL_ID&q=";
		engineLogo.setImageResource(DrawableRes.easou_logo);
		updateHint();
		saveEngine();
	}

	private void updateHint() {
		searchInput.setHint(StringResourceIds.search_hint_enter_search);
	}
	
	
	/**
	 * Searches the trimmed input with no URL attached, so searchWord builds the address from
	 * searchUrl; blank input only shows a toast.
	 */
	final void submitSearch() {
		String wordText = searchInput.getText().toString().trim();
		if (wordText == null || "".equals(wordText)) {
			showToast(getResources().getString(
					StringResourceIds.text_click_search_click_null_text));
		} else {
			FancyHotWordsData data = new FancyHotWordsData();
			data.setWord(wordText);
			searchWord(data);
		}
	}
	
	final void hideKeyboard() {
		SearchUtils.hideKeyboard(this, searchInput);
	}
	
	/**
	 * Spins the refresh label, then shows the no-network guide when offline. When online, it
	 * redraws the words already held only after the first-update flag has been cleared; no new
	 * request to the sync service is made here.
	 */
	private void refreshHotWords() {
		refreshText.startAnimation(refreshAnimation);
		if (!isNetworkAvailable()) {
			showNoNetwork();
		} else {
			showHotWords();
			if (!AppPrefs2.isFirstUpdateWordsEasou(getApplicationContext())) {
				populateHotWords();
				hideLoading();
			}
		}
	}

	/**
	 * Reads connectivity from the active network; a missing connectivity service or no active
	 * network counts as offline.
	 */
	final boolean isNetworkAvailable() {
		ConnectivityManager conn = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn == null) {
			return false;
		} else {
			NetworkInfo mNetworkInfo = conn.getActiveNetworkInfo();
			return mNetworkInfo != null && mNetworkInfo.isAvailable();
		}
	}

	final void showNoNetwork() {
		if (hotWordsShown) {
			/* 未联网状态 */
			noNetworkLayout.setVisibility(View.VISIBLE);
			showHotWordsLayout.setVisibility(View.GONE);
			hotWordsShown = false;
		}
	}

	void showHotWords() {
		if (!hotWordsShown) {
			/* 联网状态 */
			noNetworkLayout.setVisibility(View.GONE);
			showHotWordsLayout.setVisibility(View.VISIBLE);
			hotWordsShown = true;
		}
	}
	
	/**
	 * True when the finger moved more than the system touch slop along either axis between the
	 * recorded down and up points.
	 */
	private boolean isScrolledBeyondSlop() {
		boolean result = false;
		
		boolean xDiff = Math.abs(downX - upX) > viewConfig.getScaledTouchSlop();
		boolean yDiff = Math.abs(downY - upY) > viewConfig.getScaledTouchSlop();
		boolean scroll = xDiff || yDiff;
		
		if(scroll) {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Compares displacement per millisecond, multiplied by 100, with the minimum fling velocity.
	 * For example, 300 pixels in 150 ms gives 2 per ms, or 200, which counts as a fling when the
	 * scaled minimum is below 200. Either axis alone is enough.
	 */
	private boolean isFlingGesture() {
		boolean result = false;
		
		float xVelocity = Math.abs(downX - upX) / (upTime - downTime) * 100;
		float yVelocity = Math.abs(downY - upY) / (upTime - downTime) * 100;
		boolean xFast = xVelocity > viewConfig.getScaledMinimumFlingVelocity();
		boolean yFast = yVelocity > viewConfig.getScaledMinimumFlingVelocity();
		boolean fling = xFast || yFast;
		
		if(fling) {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Fetches the view configuration on first use; both gesture checks read viewConfig, so callers
	 * run this before them.
	 */
	private void ensureViewConfig() {
		if (viewConfig == null) {
			viewConfig = ViewConfiguration.get(getApplicationContext());
		}
	}

	/**
	 * Synchronized on the activity, the same lock the loader thread in onCreate holds while it
	 * separates hotWords from weightedWords, so this method never reads the lists halfway through
	 * that split.
	 */
	final synchronized void populateHotWords() {
		if (weightedWords != null && weightedWords.size() > 0) {
			List<FancyHotWordsData> adWords=new ArrayList<FancyHotWordsData>();
			int n = weightedWords.size();
			int totalWeight = sumWeights(n);
			int count = randomCount(n);
			for (int i = 0; i < count; i++) {
				// Each draw is independent, so the same weighted word can be placed more than
				// once.
				FancyHotWordsData word = pickWeightedWord(randomInt(totalWeight), n);
				if (word != null) {
					adWords.add(word);
				}
			}
			// The promotional set is replaced only when something was picked; with no weighted
			// words, its earlier views stay as they are.
			if (adWords.size() > 0) {
				adWordsSet.removeAllViews();
				for (int i = 0; i < adWords.size(); i++) {
					FancyHotWordsData fancy =adWords.get(i);
					TextView textView =createHotWordView();
					textView.setText(fancy.getWord());
					textView.setTag(fancy);
					adWordsSet.addView(textView);
				}
			}
		}
		
		// The ordinary set, unlike the promotional one, is always cleared, refilled and made
		// visible.
		List<FancyHotWordsData> hotwordsList = pickHotWords();
		hotWordsSet.removeAllViews();
		for (int i = 0; i < hotwordsList.size(); i++) {
			FancyHotWordsData fancy =hotwordsList.get(i);
			TextView textView = createHotWordView();
			textView.setText(fancy.getWord());
			textView.setTag(fancy);
			hotWordsSet.addView(textView);
			Logger.info("hotwordsList", hotwordsList.get(i).getWord() + "==="
					+ hotwordsList.get(i).getUrl());
		}
		hotWordsSet.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Builds one themed wrap-content word view with a random size of 15, 18 or 21 dip and the
	 * shared click listener; the caller sets the text and tag.
	 */
	private TextView createHotWordView() {
		TextView textView =new ThemeFontTextView(this);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(lp);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15 + (3 * randomInt(3)));
		textView.setOnClickListener(hotWordClickListener);
		return textView;
	}
	
	/**
	 * Reads the word data that populateHotWords stored as the view tag, reports a statistics event
	 * and searches the word.
	 */
	private OnClickListener hotWordClickListener =new OnClickListener() {
		public final void onClick(View view) {
			StatManager.getInstance();
			StatManager.getReporter().onEvent("0180021001");
			FancyHotWordsData data = (FancyHotWordsData) ((TextView) view).getTag();
			searchWord(data);
		}
	};
	
	/**
	 * Falls back from the in-memory list to the database and then to SearchUtils.loadDefaultWords,
	 * keeping the result in hotWords. With 12 or more words, it returns between hotWordsLimit and
	 * hotWordsLimit plus 2 distinct random words. A duplicate draw undoes the step with i-- and
	 * draws again, so with a limit of 4, a 12-word list yields 4, 5 or 6 words. Shorter lists are
	 * returned whole.
	 */
	private List<FancyHotWordsData> pickHotWords() {
		List<FancyHotWordsData> tempWordList=hotWords;
		if (tempWordList == null || tempWordList.size() == 0) {
			tempWordList = SearchDatabase.getInstance(getApplicationContext()).getHotWords();
			if (tempWordList == null || tempWordList.size() == 0)
				tempWordList = SearchUtils.loadDefaultWords(getApplicationContext());
			hotWords = tempWordList;
		}
		if (tempWordList.size() >= 12) {
			List<FancyHotWordsData> curCityGroup = new ArrayList<FancyHotWordsData>();
			int curCityNum = randomInt(3)+hotWordsLimit;
			for (int i = 0; i < curCityNum; i++) {
				FancyHotWordsData item = tempWordList.get(randomInt(tempWordList.size()));
				if (!curCityGroup.contains(item))
					curCityGroup.add(item);
				else i--;
			}
			tempWordList = curCityGroup;
		}
		return tempWordList;
	}

	/**
	 * Swaps the loading view for the hot-word layout once, and always re-enables the refresh bar
	 * that onCreate disables while loading.
	 */
	final void hideLoading() {
		if (!loadingShown) {
			/* 加载界面消失 */
			loadingLayout.setVisibility(View.GONE);
			/* 热词界面出现 */
			showHotWordsLayout.setVisibility(View.VISIBLE);
			loadingShown = true;
		}
		refreshLayout.setClickable(true);
	}

	/**
	 * Records every gesture before child views get it. On up, a scroll or fling that starts and
	 * ends between the bottom of the search bar (plus the status bar) and the top of the refresh
	 * bar refreshes hot words. This happens only when loading is finished, the network view is
	 * showing and hot-word mode is on, and that up event is then not passed to children. Events
	 * other than down and up hide the keyboard in hot-word mode.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean result = true;
		switch(event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downTime = System.currentTimeMillis();
			result = super.dispatchTouchEvent(event);
			break;
		case MotionEvent.ACTION_UP:
			upX = event.getX();
			upY = event.getY();
			upTime = System.currentTimeMillis();
			
			boolean refresh = false;
			if (loadingShown && hotWordsShown && hotWordsMode) {
				boolean from = downY > searchBgLayout.getHeight()+ statusBarHeight
						&& downY < screenHeight - refreshLayout.getHeight();
				boolean to = upY > (searchBgLayout.getHeight()+ statusBarHeight)
						&& upY < (screenHeight - refreshLayout.getHeight());

				if (from && to) {
					ensureViewConfig();
					boolean scroll = isScrolledBeyondSlop();
					boolean fling = isFlingGesture();
					
					if (scroll || fling) {
						refresh = true;
					}
				}
			}
			
			if(refresh) {
				refreshHotWords();
			} else {
				result = super.dispatchTouchEvent(event);
			}
			
			break;
		default:
			if (hotWordsMode)
				hideKeyboard();
			result = super.dispatchTouchEvent(event);
			break;
		}
		
		return result;
	}

	/**
	 * A visible engine menu is dismissed first, so only a further back press leaves the page with
	 * the reverse slide.
	 */
	@Override
	public void onBackPressed() {
		if (menuController.isShowing()) {
			menuController.dismiss();
		}else{
			this.finish();
			this.overridePendingTransition(AnimResources.slide_in_from_left, AnimResources.slide_out_to_right);
		}
	}

	public void onClick(View v) {
		int id = v.getId();
        
        // Toggles the engine menu anchored at the search bar. Positions 0 to 3 select the default
        // engine, the two other URL engines and the platform search, and each reports a statistics
        // event.
        if (id == ViewIds.switch_ico_layout) {
        	if(!menuController.isShowing()) {
                menuController.show(this, searchBgLayout, true, new SearchMenuListener() {
                    public final void onItemSelected(int position) {
                        if (position == 0) {
                			SearchActivity.this.useBaidu();
                			StatManager.getInstance();
							StatManager.getReporter().onEventValue("0180021003", "切换后的搜索", "百度");
                        } else if (position == 1) {
                			SearchActivity.this.useEasou();
                			StatManager.getInstance();
							StatManager.getReporter().onEventValue("0180021003", "切换后的搜索", "宜搜");
                        } else if (position == 2) {
                			SearchActivity.this.useGoogle();
                			StatManager.getInstance();
							StatManager.getReporter().onEventValue("0180021003", "切换后的搜索", "谷歌");
                        } else if (position == 3) {
                			SearchActivity.this.useLocal();
                			StatManager.getInstance();
							StatManager.getReporter().onEventValue("0180021003", "切换后的搜索", "本地");
                        }
                    }
                });
            } else {
            	menuController.dismiss();
            }
        	
            /* 软键盘消失 */
			hideKeyboard();
        } else if (id == ViewIds.text_click_search) {
			// submitSearch reads the input itself; the text is read again here only to report
			// non-empty queries to statistics.
			submitSearch();
			
			String word = this.searchInput.getText().toString().trim();
			if(!StringUtils.isEmpty(word)) {
				StatManager.getInstance();
				StatManager.getReporter().onEventValue("0180021002", "输入的搜索关键字", word);
				StatManager.getInstance();
				StatManager.getReporter().onEvent("0180020632");
			}
		} else if (id == ViewIds.text_clear) {
			searchInput.setText("");
			clearFlag = true;
		} else if (id == ViewIds.refresh) {
			// A refresh-bar click refreshes only when the down and up points both fell in the
			// bar's strip at the bottom of the screen and the gesture was neither a scroll nor a
			// fling, so a swipe that ends on the bar does not trigger it.
			ensureViewConfig();
			
			boolean from = upY > screenHeight - refreshLayout.getHeight()
					&& downY > screenHeight - refreshLayout.getHeight();
			boolean scroll = isScrolledBeyondSlop();
			boolean fling = isFlingGesture();
			boolean refresh = false;
			
			if (from) {
				if (!(scroll || fling)) {
					refresh = true;
				}
			}
			
			if(refresh) {
				refreshHotWords();
			}
		} else if (id == ViewIds.input) {
			// Shows the keyboard. Coming from hot-word mode, it swaps to the history view, sets
			// the footer text to match whether history is empty, and installs a new adapter and
			// item listener on each such switch.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(searchInput, 0);
			if (hotWordsMode) {
				if (historyWords.size() == 0) {
					clearHistoryText.setText(StringResourceIds.search_no_history);
					deleteIcon.setVisibility(View.GONE);
				} else {
					clearHistoryText.setText(StringResourceIds.search_clear_history);
					deleteIcon.setVisibility(View.VISIBLE);
				}
				showNowLayout.setVisibility(View.GONE);
				showHistoryLayout.setVisibility(View.VISIBLE);
				historyFooter.setVisibility(View.VISIBLE);
				hotWordsMode = false;
				historyAdapter = new HotWordsAdapter(this);
				historyList.setAdapter(historyAdapter);
				historyList.setOnItemClickListener(new OnItemClickListener() {
					public final void onItemClick(AdapterView<?> adapterView,
							View item, int position, long arg3) {
						FancyHotWordsData word = (FancyHotWordsData) item
								.getTag();
						searchWord(word);
					}
				});
			}
		} else if (id == ViewIds.bt_setting_network) {
			IntentFactory.openNetworkSettings(this);
		} else if (id == ViewIds.search_history_clear) {
			// Empties the in-memory list, footer state and adapter view, then wipes the stored
			// history.
			historyWords.clear();
			deleteIcon.setVisibility(View.GONE);
			clearHistoryText.setText(StringResourceIds.search_no_history);
			historyAdapter.notifyDataSetChanged();
			SearchDatabase.getInstance(getApplicationContext()).clearHistory();
		} else if (id == ViewIds.back_to_hot_words) {
			// Only leaves history mode when in it, but hides the keyboard either way.
			if (!hotWordsMode) {
				hotWordsMode = true;
				historyFooter.setVisibility(View.GONE);
				showHistoryLayout.setVisibility(View.GONE);
				showNowLayout.setVisibility(View.VISIBLE);
			}
			hideKeyboard();
		} else if (id == ViewIds.search_hot_back) {
			this.finish();
			overridePendingTransition(AnimResources.slide_in_from_left, AnimResources.slide_out_to_right);
		}
	}

	/**
	 * Order: hide the keyboard, inflate the layout, start the word loader thread, measure the
	 * screen and bind views. It then picks the URL prefix and, depending on the network, either
	 * shows the no-network guide or requests fresh words. Finally it restores the engine, starts
	 * the history thread and builds the refresh animation.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.search_layout_4x1);

		// Loads stored hot words off the UI thread and copies each entry with non-zero weight into
		// weightedWords. fancyAds is the same list object as hotWords, so removeAll leaves
		// hotWords holding only zero-weight words.
		new Thread() {

			public void run() {
				// populateHotWords reads both lists on the UI thread under the same lock.
				synchronized (SearchActivity.this) {
					hotWords = SearchDatabase.getInstance(getApplicationContext()).getHotWords();
					List<FancyHotWordsData> fancyAds= hotWords;
					for (int i = 0; i < hotWords.size(); i++) {
						FancyHotWordsData fancy =hotWords.get(i);
						if (fancy.getWeight() != 0 && !weightedWords.contains(fancy)) {
							weightedWords.add(fancy);
						}
					}
					fancyAds.removeAll(weightedWords);
				}
			}
		}.start();
		
		// Screen height and status bar height are the bounds that the swipe and refresh-bar checks
		// compare raw touch coordinates against.
		Display display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
        // 取不到状态栏高度时改用内容视图的顶部位置
        if (statusBarHeight == 0) {
            View v = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            statusBarHeight = v.getTop();
        }

		hotWordsLimit = getResources().getInteger(IntegerResources.hot_words_limitnum);

		searchBgLayout = (LinearLayout) findViewById(ViewIds.search_bg_layout);
		
		engineLogo = (ImageView) findViewById(ViewIds.switch_ico_imageView);
		
		switchLayout = (LinearLayout) findViewById(ViewIds.switch_ico_layout);
		switchLayout.setOnClickListener(this);

		searchInput = (EditText) findViewById(ViewIds.input);
		SearchInputListener2 listener = new SearchInputListener2(this);
		searchInput.addTextChangedListener(listener);
		searchInput.setOnEditorActionListener(listener);
		searchInput.setOnClickListener(this);

		searchButton = (Button) findViewById(ViewIds.text_click_search);
		searchButton.setOnClickListener(this);
		searchButton.setVisibility(View.GONE);

		clearButton = (ImageView) findViewById(ViewIds.text_clear);
		clearButton.setOnClickListener(this);
		clearButton.setVisibility(View.GONE);
		
		showHotWordsLayout = (LinearLayout) findViewById(ViewIds.show_hot_words);
		noNetworkLayout = (LinearLayout) findViewById(ViewIds.no_netwprk_layout);
		loadingLayout = (LinearLayout) findViewById(ViewIds.search_words_loading);
		refreshLayout = (LinearLayout) findViewById(ViewIds.refresh);
		refreshLayout.setOnClickListener(this);
		refreshText = (TextView) findViewById(ViewIds.refresh_text);

		networkSettingButton = (Button) findViewById(ViewIds.bt_setting_network);
		networkSettingButton.setOnClickListener(this);

		hotWordsSet = (RandomLayout) findViewById(ViewIds.search_hot_words_set);
		adWordsSet = (RandomLayout) findViewById(ViewIds.search_ad_words_set);
		showNowLayout = (LinearLayout) findViewById(ViewIds.show_now);
		showHistoryLayout = (LinearLayout) findViewById(ViewIds.show_history);

		historyList = (ListView) findViewById(ViewIds.list_history);
		backButton = (ImageView) findViewById(ViewIds.search_hot_back);
		backButton.setOnClickListener(this);
		
		historyFooter = LayoutInflater
				.from(getApplicationContext()).inflate(
						LayoutResources.search_history_list_footer, null);
		clearHistoryLayout = (LinearLayout) historyFooter
				.findViewById(ViewIds.search_history_clear);
		clearHistoryLayout.setOnClickListener(this);
		backToHotLayout = (LinearLayout) historyFooter
				.findViewById(ViewIds.back_to_hot_words);
		backToHotLayout.setOnClickListener(this);

		deleteIcon = (ImageView) historyFooter
				.findViewById(ViewIds.search_delete_icon);
		clearHistoryText = (TextView) historyFooter
				.findViewById(ViewIds.search_history_clear_or_no_history);
		historyList.addFooterView(historyFooter);

		// An empty saved prefix falls back to the default one, so updateHint and searches have a
		// prefix before the engine is restored below.
		searchUrl = AppPrefs2.getSearchUri(getApplicationContext());
		if(TextUtils.isEmpty(searchUrl)){
			searchUrl = "http://m.baidu.com/s?from=BAIDU_PARTNER_ID&word=";
		}
		updateHint();
		if (!isNetworkAvailable()) {
			/* 未联网状态 */
			showNoNetwork();
		} else {
			/* 联网状态 */
			showHotWords();
			AppPrefs2.isFirstUpdateWordsEasou(getApplicationContext());
			boolean updated = false;
			// hotWordsLoading starts false, so each creation clears the words, disables refresh
			// and shows the loading view. It then asks the sync service for up to 200 words, with
			// the stored update count as the skip, and the reply arrives through dataHandler as
			// request 63.
			if ( !hotWordsLoading) {
				hotWordsSet.removeAllViews();
				refreshLayout.setClickable(false);
				if (loadingShown) {
					/* 热词界面消失 */
					showHotWordsLayout.setVisibility(View.GONE);
					/* 加载界面出现 */
					loadingLayout.setVisibility(View.VISIBLE);
					loadingShown = false;
				}
				hotWordsLoading = true;
				Intent intent = SyncronizeService.buildCallbackIntent(
						getApplicationContext(), dataHandler,
						63, 0, 0L);
				FancyHotWordsData filter = new FancyHotWordsData();
				filter.setSkip(AppPrefs2
						.getFancyHotWordsUpdateTimes(getApplicationContext()));
				filter.setLimit(200);
				intent.putExtra("extra.put.hot.words.data", filter);
				getApplicationContext().startService(intent);
				updated = true;
			}
			if (!updated) {
				populateHotWords();
			} else if (!AppPrefs2
					.isFirstUpdateWordsEasou(getApplicationContext())) {
				populateHotWords();
				hideLoading();
			}
		}

		// Re-reads the saved prefix and applies its engine. Any value other than the two
		// alternative prefixes, including nothing saved, selects the default engine, and each
		// choice writes its prefix back.
		String searchEngine = AppPrefs2.getSearchUri(getApplicationContext());
		if (!"http://m.baidu.com/s?from=BAIDU_PARTNER_ID&word="
				.equals(searchEngine)) {
			if ("http://ad2.easou.com:8080/j10ad/ea2.jsp?channel=11&wver=t&cid=EASOU_CHANNEL_ID&q="
					.equals(searchEngine))
				useEasou();
			else if ("http://www.google.com/search?q=".equals(searchEngine))
				useGoogle();
			else
				useBaidu();
		} else {
			useBaidu();
		}
		// Loads or expires history on its own thread, so database reads stay off the UI thread.
		History his = new History();
		his.start();

		// A single half turn about the label's centre, lasting one second, that keeps its end
		// position afterwards.
		refreshAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		refreshAnimation.setRepeatMode(Animation.RESTART);
		refreshAnimation.setRepeatCount(0);
		refreshAnimation.setDuration(1000);
		refreshAnimation.setFillEnabled(true);
		refreshAnimation.setFillBefore(false);
		refreshAnimation.setFillAfter(true);
	}

	/**
	 * Once at least 86,400,000 ms (one day) have passed since the last clear, it wipes stored and
	 * in-memory history and records the current time as the new clear time. Otherwise it appends
	 * the stored history to historyWords.
	 */
	private class History extends Thread {

		public void run() {
			long curTime = System.currentTimeMillis();
			if (curTime - AppPrefs2.getClearWordsTime(getApplicationContext()) >= 86400000) {
				SearchDatabase.getInstance(getApplicationContext())
						.clearHistory();
				AppPrefs2.setClearWordsTime(getApplicationContext(), curTime);
				historyWords.clear();
			} else {
				List<FancyHotWordsData> fancyWords = SearchDatabase
						.getInstance(getApplicationContext()).getHistory();
				historyWords.addAll(fancyWords);
			}
		}
	}

	/**
	 * Created during field setup, so the callback from the sync service is handled on the
	 * activity's creating thread.
	 */
	Handler dataHandler = new Handler() {

		// A zero callback code takes the returned list; any other code passes an empty list, so
		// HotWordsLoadTask runs either way.
		private void handleQueryHotWordsByCallBack(int requestId, Bundle bundle) {
			switch (requestId) {
			case 63: {
				int doneCode = bundle.getInt("callback.code");
				ArrayList<? extends Parcelable> hotWordList = new ArrayList();
				if (doneCode == 0) {
					hotWordList = bundle.getParcelableArrayList("extra.get.hot.words.data");
				}
				new HotWordsLoadTask(SearchActivity.this).execute(new ArrayList[] {(ArrayList)hotWordList });
			}
				break;
			default:
				break;
			}
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 63: {
				Bundle bundle = msg.getData();
				// Set before any read so that the parcelled FancyHotWordsData items can be
				// unmarshalled with the app's class loader.
				bundle.setClassLoader(FancyHotWordsData.class.getClassLoader());
				handleQueryHotWordsByCallBack(63, bundle);
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Only defers to the default handling; gesture work happens in dispatchTouchEvent.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

}
