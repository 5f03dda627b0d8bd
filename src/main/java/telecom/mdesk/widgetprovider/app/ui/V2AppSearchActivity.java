/*
 * Runs an app-search screen in which an edit box drives two lists: one shows advert keywords or
 * typed-ahead suggestions, the other shows paged search results with a load-more footer. When the
 * box is empty, loadSearchAds fills the suggestion list from the in-memory list, from a
 * preferences cache still inside its flush time, or from an AdvertListTask. Typing starts a
 * StringListTask for suggestions, and submitting goes through doSearch, which resets pageOffset
 * and starts an AppSearchTask. Scrolling to the end adds 20 to pageOffset for the next page. Show
 * and click logs for adverts collect in mAdvertLogs and go to AdvertManager on a background thread
 * in onDestroy, while download changes redraw the result list through refreshHandler.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.advert.lib.Advert;
import com.advert.lib.AdvertConfig;
import com.advert.lib.AdvertListTask;
import com.advert.lib.AdvertListener;
import com.advert.lib.AdvertLog;
import com.advert.lib.AdvertManager;
import com.belrovio.downloadmgr.base.DownloadBaseManager;
import com.belrovio.downloadmgr.base.IFinishedJobCountChangedListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.appwidget.mdeskglue.ApplicationThemeFontActivity;
import telecom.mdesk.stat.StatDescriptions;
import telecom.mdesk.stat.StatManager;
import telecom.mdesk.widgetprovider.ColorIds;
import telecom.mdesk.widgetprovider.DrawableResourceIds;
import telecom.mdesk.widgetprovider.LayoutIds;
import telecom.mdesk.widgetprovider.StyleIds;
import telecom.mdesk.widgetprovider.ViewIds;
import telecom.mdesk.widgetprovider.app.appmgr.ui.ConfirmDialog;
import telecom.mdesk.widgetprovider.app.common.AppActions;
import telecom.mdesk.widgetprovider.app.common.JsonUtils;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.common.MenuPopup;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.common.StringUtils;
import telecom.mdesk.widgetprovider.app.dldmgr.app.entity.Entity;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownloadManager;
import telecom.mdesk.widgetprovider.app.model.SearchADList;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;
import telecom.mdesk.widgetprovider.app.net.NetworkUtils;
import telecom.mdesk.widgetprovider.app.task.StringListListener;
import telecom.mdesk.widgetprovider.app.task.StringListTask;

/**
 * Handles clicks for the back, search, delete and edit-box views, scroll events that page the
 * result list, and finished-download callbacks that redraw it.
 */
public class V2AppSearchActivity extends ApplicationThemeFontActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, IFinishedJobCountChangedListener {

    private Button backButton;
    ListView searchListView;
    ListView resultListView;
    Button searchButton;
    EditText searchEditText;
    ImageView deleteButton;
    public ProgressDialog progressDialog;
    SearchTipAdapter tipKeyAdapter; // tip adapter
    AppSearchResultAdapter resultAdapter; // search result adapter
    LinearLayout errorLayout;
    TextView errorTipView;
    public View loadMoreView;
    public ProgressBar loadMoreProgress;
    public TextView loadingText;
    Context context;
    /**
     * Offset of the result page being requested: doSearch sets it to 0, and each load-more step in
     * onScrollStateChanged adds 20 before starting another AppSearchTask.
     */
    int pageOffset;
    /**
     * Set from the edit box each time doSearch passes its checks; unlike the suggestion keyword it
     * is not trimmed.
     */
    String keyword;
    /**
     * Holds only the latest suggestion request; it is cancelled on every new keystroke and when
     * the box empties, so no more than one is left running.
     */
    StringListTask searchTask = null;
    private DisplayImageOptions displayImageOptions;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * One-shot flag: it is set false just before text is set in code (suggestion click, ad
     * keyword, intent extra) so afterTextChanged skips the suggestion request for that change; the
     * non-empty branch of afterTextChanged sets it back to true.
     */
    boolean shouldSearch = true;
    // search advertisement data list.
    ArrayList<Advert> mSearchADList;
    /**
     * Created lazily; holds show logs (operate type 1) and click logs (type 2) for the life of the
     * activity and is handed over in onDestroy.
     */
    ArrayList<AdvertLog> mAdvertLogs;
    static final String TAG = V2AppSearchActivity.class.getSimpleName();

    /**
     * Switches the screen to the suggestion list and fills it with adverts for the "SearchKeyword"
     * position. The source is picked in order: the list already in memory, then the preferences
     * cache if it is younger than the flush time and parses, then the network.
     */
    final void loadSearchAds() {
        searchListView.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        // The in-memory list is reused without checking the flush time, so it stays until the
        // activity is recreated or a fetch replaces it.
        if (null != mSearchADList && mSearchADList.size() > 0) {
            // use current ad data list that cache in memory for the first time.
            tipKeyAdapter.setAds(mSearchADList);
        } else {
            AdvertConfig config = AdvertManager.getConfig(context, "SearchKeyword");
            int flushTime;
            // The config value is in seconds and is turned into milliseconds, e.g. flushTime 600
            // gives 600000 ms.
            if (config != null && config.flushTime > 0) {
                Logger.debug(TAG, "flushTime(" + config.flushTime + ") > 0, just use it");
                flushTime = config.flushTime * 1000;
            } else {
                Logger.debug(TAG, "flushTime <= 0, just use Constants.SEARCH_AD_DEFAULT_FLUSH_TIME");
                // Fallback of 7200000 ms, which is two hours, used when the config is missing or
                // not positive.
                flushTime = Integer.parseInt("7200000");// default
            }
            // Stays true unless the preferences cache is found, is fresh and parses, so any
            // failure on the cache path falls through to a network fetch.
            boolean shouldLoadFromNetwork = true;
            // With no saved time the default 0 makes the age huge and forces a fetch. Example:
            // saved at T, now T+1000000, default flush 7200000: the age is under the limit, so the
            // cache is read.
            if ((System.currentTimeMillis() - PrefsStore
                    .getLong("search_ad_last_show_time_key", 0L)) < flushTime) {
                Logger.debug(TAG,
                        "search ad cache isn't out of date(flushTime), read data from preferences cache");
                // Cleared before refilling so that repeated calls don't double the entries.
                if (mSearchADList == null) {
                    mSearchADList = new ArrayList<Advert>();
                } else {
                    mSearchADList.clear();
                }
                // use preference cache.
                String searchADPrefsCache = PrefsStore.getString2(
                        "search_ad_cache_key", null);
                // An empty cache string or JSON that fails to parse leaves shouldLoadFromNetwork
                // true, even inside the flush time.
                if (!TextUtils.isEmpty(searchADPrefsCache)) {
                    Logger.debug(TAG, "search ad preferences cache isn't null, "
                            + "convert json to AdvertObj list");
                    SearchADList localAdverts = JsonUtils.fromJson(
                            searchADPrefsCache, SearchADList.class);
                    if (localAdverts != null) {
                        shouldLoadFromNetwork = false;
                        List<Advert> adverts = localAdverts.adList;
                        if (mAdvertLogs == null) {
                            mAdvertLogs = new ArrayList<AdvertLog>();
                        }
                        // 循环解析json获得广告对象
                        for (Advert advert : adverts) {
                            // 保存数据
                            mSearchADList.add(advert);
                            // 广告的ID大于0时才保存广告日志，且该广告为“显示”广告
                            if (advert.id > 0) {
                                Logger.debug(TAG, "save log for showing the ad: "
                                        + advert.name);
                                // Show log (type 1) stamped with the stored fetch time rather than
                                // the current time; the current time is used only if that key is
                                // missing.
                                AdvertLog log = new AdvertLog(advert.id,
                                        StringUtils.formatDate(PrefsStore
                                                .getLong("search_ad_last_show_time_key",
                                                        System.currentTimeMillis())),
                                        1,
                                        "SearchKeyword");
                                mAdvertLogs.add(log);
                            }
                        }
                        Logger.debug(TAG, "search ad preferences cache isn't null, "
                                + "attach cache to mTipKeyAdapter");
                        tipKeyAdapter.setAds(mSearchADList);
                    }
                }
            }
            // Reached on a first run, an expired cache or an unreadable cache.
            if (shouldLoadFromNetwork) {
                Logger.debug(
                        TAG,
                        "search ad preferences cache is null, or the cache is out of date, start GetAdvertList");
                new AdvertListTask(context, new AdvertListener() {
                    @Override
                    public void onAdvertLoaded(List<Advert> lists) {
                        // A null result leaves the list, the cache and the timestamp unchanged, so
                        // the next empty-box call tries the network again.
                        if (lists != null) {
                            // update new showing time.
                            PrefsStore.putLong2("search_ad_last_show_time_key",
                                    System.currentTimeMillis());
                            // save to preferences cache
                            SearchADList localAdverts = new SearchADList();
                            localAdverts.adList = lists;
                            PrefsStore.putString2("search_ad_cache_key",
                                    JsonUtils.toJson(localAdverts));
                            if (mAdvertLogs == null) {
                                mAdvertLogs = new ArrayList<AdvertLog>();
                            }
                            if (mSearchADList == null) {
                                mSearchADList = new ArrayList<Advert>();
                            } else {
                                mSearchADList.clear();
                            }
                            for (Advert advert : lists) {
                                // add advert to list.
                                mSearchADList.add(advert);
                                // save logs.
                                if (advert.id > 0) {
                                    Logger.debug(TAG, "save log for showing the ad: "
                                            + advert.name);
                                    // The show time was just written above, so the formatted time
                                    // here is this fetch's time.
                                    AdvertLog log = new AdvertLog(advert.id,
                                            StringUtils.formatDate(PrefsStore
                                                    .getLong("search_ad_last_show_time_key",
                                                            System.currentTimeMillis())),
                                            1,
                                            "SearchKeyword");
                                    mAdvertLogs.add(log);
                                }
                            }
                            // show advert word.
                            tipKeyAdapter.setAds(mSearchADList);
                        }
                    }
                }).execute("SearchKeyword", "10");
            } else {
                Logger.debug(
                        TAG,
                        "search ad preferences cache isn't null, and it's already been attached to the mTipKeyAdapter, we don't need to start GetAdvertList");
            }
        }
    }

    /**
     * Behaviour follows the adapter's current mode: in "type_keyword" mode its items are
     * suggestion strings, in "type_ad" mode they are Advert objects.
     */
    AdapterView.OnItemClickListener suggestItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            StatManager.getInstance();
            StatManager.getLocalStat().logEvent("0180020153",
                    StatDescriptions.getDescription("0180020153"), "");
            StatManager.getInstance();
            StatManager.getRemoteStat().logEvent("0180020153",
                    StatDescriptions.getDescription("0180020153"), "");

            if (tipKeyAdapter != null) {
                if (tipKeyAdapter.getAdType().equals("type_keyword")) {
                    String keyWord = null;
                    try {
                        // Positions at or past the adapter count are ignored; a lookup that throws
                        // also ends the click silently.
                        if (position < tipKeyAdapter.getCount()) {
                            keyWord = (String)tipKeyAdapter.getItem(position);
                        }
                    } catch (NullPointerException e) {
                        return;
                    } catch (Exception e) {
                        return;
                    }
                    if (TextUtils.isEmpty(keyWord)) {
                        return;
                    }
                    // Removes quotes and <em> highlight tags from the suggestion before searching,
                    // e.g. "<em>map</em>s" becomes maps.
                    String searcher = keyWord.replace("\"", "").replace("<em>", "")
                            .replace("</em>", "");
                    // update ui
                    shouldSearch = false;
                    searchEditText.setText(searcher);
                    searchEditText.setSelection(searchEditText.getText().toString().trim()
                            .length());
                    if (resultAdapter != null) {
                        resultAdapter.clear();
                    }
                    // Results are cleared first so the new search doesn't append to the old list.
                    doSearch();
                } else if (tipKeyAdapter.getAdType().equals("type_ad")) {
                    Advert mAdvert = (Advert)tipKeyAdapter.getItem(position);
                    Logger.debug(TAG, "save log for clicking the ad: " + mAdvert.name);
                    if (mAdvertLogs == null) {
                        mAdvertLogs = new ArrayList<AdvertLog>();
                    }
                    // Click log (type 2), stamped with the current time and kept only for adverts
                    // with a positive id, the same rule as the show logs.
                    if (mAdvert.id > 0) {
                        AdvertLog log = new AdvertLog(mAdvert.id,
                                StringUtils.formatDate(System.currentTimeMillis()),
                                2, "SearchKeyword");
                        mAdvertLogs.add(log);
                    }
                    // Per the log text, actionType 4 marks an entry that is searched as a keyword;
                    // any other value is opened by AdvertManager.
                    if (mAdvert.actionType != 4) {
                        Logger.debug(TAG,
                                "mAdvert.actionType != 4, "
                                        + "the item clicked is an Advert, invoke method in "
                                        + "AdvertLib.");
                        AdvertManager.openAdvert(context, mAdvert);
                    } else {
                        Logger.debug(TAG,
                                "mAdvert.actionType == 4, "
                                        + "the item clicked isn't an Advert, just search it.");
                        String adName;
                        try {
                            adName = mAdvert.name;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // An empty name does nothing, so no empty search and no toast.
                        if (!TextUtils.isEmpty(adName)) {
                            // update ui
                            shouldSearch = false;
                            searchEditText.setText(adName);
                            searchEditText.setSelection(searchEditText.getText().toString()
                                    .trim().length());
                            if (resultAdapter != null) {
                                resultAdapter.clear();
                            }
                            doSearch();
                        }
                    }
                }
            }
        }
    };

    /**
     * Opens an installed app directly when the exact version code is on the device, otherwise
     * shows the detail screen for it.
     */
    AdapterView.OnItemClickListener resultItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            V2BoutiqueApp app = null;
            try {
                // The load-more footer sits at position getCount(), so this check also drops
                // clicks that land on it.
                if (position < resultAdapter.getCount()) {
                    app = (V2BoutiqueApp)resultAdapter.getItem(position);
                }
                if (app == null) {
                    return;
                }
            } catch (NullPointerException e) {
                return;
            } catch (Exception e) {
                return;
            }
            if (AppActions.isPackageVersionInstalled(context, app.pkg,
                    Long.valueOf(app.vercode))) {
                AppActions.openApp(context, app.pkg);
            } else {
                Intent intent = new Intent(V2AppSearchActivity.this, V2BoutiqueAppDetail.class);
                intent.putExtra("type_id", 99999);
                intent.putExtra("tag", 14);
                intent.putExtra("app", app);
                startActivity(intent);
            }
        }
    };

    /**
     * Message 1 redraws the result list and any other value is ignored. Posting here moves the
     * redraw from download callbacks onto the thread that built the handler, which is the thread
     * that constructs the activity.
     */
    @SuppressLint("HandlerLeak")
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (resultAdapter != null) {
                        resultAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // Asks before downloading over a mobile (2G/3G) connection.
    void showMobileDownloadDialog(final V2BoutiqueApp app) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle("正在使用2G/3G网络");
        dialog.setMessage("即将使用2G/3G网络下载\n " + app.title + "  "
                + StringUtils.formatSize(app.packSize)
                + "\n现在下载可能会产生较高的流量费用");
        dialog.setNegativeButton("有了wifi再下载", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("立即开始", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatManager.getInstance();
                StatManager.getLocalStat().logEvent("0180020150",
                        StatDescriptions.getDescription("0180020150"), "");
                StatManager.getInstance();
                StatManager.getRemoteStat().logEvent("0180020150",
                        StatDescriptions.getDescription("0180020150"), "");
                AppActions.startDownload(context, app, 1, 99999);
                // The job key is package, version name and version code joined by underscores,
                // e.g. com.a, 1.0 and 5 give "com.a_1.0_5".
                DownloadManager.getInstance(context).getDownloadJob(app.pkg + "_" + app.vername + "_" + app.vercode).onResume();
                refreshHandler.sendEmptyMessage(1);
                dialog.dismiss();
            }
        });
        context.getResources().getColor(ColorIds.boutique_app_appmgrv2_dialog_important);
        int popupwindowAnim = StyleIds.popupwindowAnim;
        PopupWindow popupWindow = dialog.popupWindow;
        dialog.show();
    }

    /**
     * The empty check uses the untrimmed text, so whitespace alone still searches. Callers clear
     * resultAdapter before calling this, because only pageOffset is reset here.
     */
    final void doSearch() {
        if (TextUtils.isEmpty(searchEditText.getText().toString())) {
            Toast.makeText(context, "搜索内容不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
            return;
        }
        keyword = searchEditText.getText().toString();
        pageOffset = 0;
        StatManager.getInstance();
        StatManager.getLocalStat().log("0180020114");
        StatManager.getInstance();
        StatManager.getRemoteStat().log("0180020114");
        try {
            // The keyboard is hidden only when the window's soft-input mode is STATE_VISIBLE; a
            // null focus view throws, and the catch logs it instead of aborting the search.
            if (this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            Logger.logError(TAG, "hide input fail");
        }
        new AppSearchTask(this).execute();
    }

    /**
     * Registers this activity as the finished-job listener on every call; onResume calls it, so
     * the registration is renewed each time the screen comes back.
     */
    final DownloadBaseManager<Entity> getDownloadManager() {
        DownloadManager.getInstance(context).setOnFinishedJobCountChangedListener(this);
        return DownloadManager.getInstance(context);
    }

    /**
     * Takes View visibility constants: 8 (GONE) and 4 (INVISIBLE) both hide the footer and its
     * children fully, 0 (VISIBLE) shows them, and any other value changes nothing.
     * onScrollStateChanged reads the footer's visibility to decide whether to load another page.
     */
    public final void setLoadMoreVisible(int visible) {
        if (visible == 8 || visible == 4) {
            loadMoreView.setVisibility(View.GONE);
            loadMoreProgress.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
        } else if (visible == 0) {
            loadMoreView.setVisibility(View.VISIBLE);
            loadMoreProgress.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.boutique_app_search_back) {
            finish();
        } else if (v.getId() == ViewIds.boutique_app_search_btn) {
            if (resultAdapter != null) {
                resultAdapter.clear();
            }
            doSearch();
        } else if (v.getId() == ViewIds.boutique_app_search_btn_del) {
            StatManager.getInstance();
            StatManager.getLocalStat().logEvent("0180020151",
                    StatDescriptions.getDescription("0180020151"), "");
            StatManager.getInstance();
            StatManager.getRemoteStat().logEvent("0180020151",
                    StatDescriptions.getDescription("0180020151"), "");
            if (resultAdapter != null) {
                resultAdapter.clear();
            }
            // An empty text triggers the empty branch of afterTextChanged, which cancels
            // suggestions, hides both buttons and reloads the adverts.
            searchEditText.setText("");
        } else if (v.getId() == ViewIds.boutique_app_search_edittext) {
            StatManager.getInstance();
            StatManager.getLocalStat().logEvent("0180020152",
                    StatDescriptions.getDescription("0180020152"), "");
            StatManager.getInstance();
            StatManager.getRemoteStat().logEvent("0180020152",
                    StatDescriptions.getDescription("0180020152"), "");
        }
    }

    /**
     * Order matters here: the views, the TextWatcher and both adapters are set up before any text
     * is set, because setText runs afterTextChanged, which uses tipKeyAdapter and the buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.v2_boutique_app_search);
        context = V2AppSearchActivity.this;
        if (getIntent().getBooleanExtra("isFromWidgetScreen", false)) {
            StatManager.getInstance();
            StatManager.getLocalStat().logEvent("0180020113",
                    StatDescriptions.getDescription("0180020113"), "");
            StatManager.getInstance();
            StatManager.getRemoteStat().logEvent("0180020113",
                    StatDescriptions.getDescription("0180020113"), "");
        }
        backButton = (Button)findViewById(ViewIds.boutique_app_search_back);
        searchButton = (Button)findViewById(ViewIds.boutique_app_search_btn);
        deleteButton = (ImageView)findViewById(ViewIds.boutique_app_search_btn_del);
        // Both buttons stay hidden until the box holds text; afterTextChanged toggles them after
        // that.
        searchButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        searchListView = (ListView)findViewById(ViewIds.boutique_app_search_listview);
        resultListView = (ListView)findViewById(ViewIds.boutique_app_search_result_listview);
        loadMoreView = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
                LayoutIds.v2_boutique_app_loadmore_bar, resultListView, false);
        loadMoreProgress = (ProgressBar)loadMoreView.findViewById(ViewIds.progress);
        loadingText = (TextView)loadMoreView.findViewById(ViewIds.loading_text);
        // The footer is added as not selectable, and before setAdapter, which older Android
        // versions require for footer views.
        resultListView.addFooterView(loadMoreView, null, false);
        errorTipView = (TextView)findViewById(ViewIds.boutique_app_search_error_tip);
        errorLayout = (LinearLayout)findViewById(ViewIds.boutique_app_search_error_layout);
        searchEditText = (EditText)findViewById(ViewIds.boutique_app_search_edittext);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the untrimmed text, so a space counts as non-empty and keeps the buttons
                // shown.
                if (searchEditText.getText().toString().equals("")) {
                    if (searchTask != null) {
                        searchTask.cancel(true);
                    }
                    searchButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    loadSearchAds();
                } else {
                    searchButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    // Suggestions are cleared on every non-empty change, even when no new request
                    // follows.
                    tipKeyAdapter.clear();
                    Logger.debug(TAG, "mTipKeyAdapter.getCount() : " + tipKeyAdapter.getCount());
                    // Whitespace-only text, or a change made in code while shouldSearch is false,
                    // leaves the list empty and starts no request.
                    if (searchEditText.getText().toString().trim().length() > 0 && shouldSearch) {
                        final String keyword = searchEditText.getText().toString().trim();
                        searchListView.setVisibility(View.VISIBLE);
                        resultListView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                        if (searchTask != null) {
                            searchTask.cancel(true);
                        }
                        // When offline, no request is made and the suggestion list stays cleared.
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            searchTask = new StringListTask(V2AppSearchActivity.this,
                                    new StringListListener() {
                                        @Override
                                        public void onResult(Object result) {
                                            if (result != null) {
                                                tipKeyAdapter
                                                        .setKeywords((ArrayList<String>)result);
                                            }
                                        }
                                    });
                            searchTask.execute(keyword);
                        }
                    }
                    // Reset on each non-empty change so only the single change made in code is
                    // skipped.
                    shouldSearch = true;
                }
            }
        });

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        searchEditText.setOnClickListener(this);
        tipKeyAdapter = new SearchTipAdapter(this, this);
        searchListView.setAdapter(tipKeyAdapter);
        resultAdapter = new AppSearchResultAdapter(this, this);
        resultListView.setAdapter(resultAdapter);
        resultListView.setOnScrollListener(this);
        searchListView.setOnItemClickListener(suggestItemClickListener);
        resultListView.setOnItemClickListener(resultItemClickListener);
        displayImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(DrawableResourceIds.common_res_default_app_icon).cacheInMemory()
                .build();
        String parmSearchWord = getIntent().getStringExtra(
                "search_keyword_extra_key");
        // A keyword passed in the intent is searched at once, reusing the search-button branch of
        // onClick to clear results and run doSearch; otherwise adverts are shown.
        if (!TextUtils.isEmpty(parmSearchWord)) {
            shouldSearch = false;
            searchEditText.setText(parmSearchWord);
            searchEditText.setSelection(searchEditText.getText().toString().trim().length());
            onClick(searchButton);
        } else {
            loadSearchAds();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one blank item so the menu is not empty and onMenuOpened still runs, where
        // MenuPopup is shown instead.
        menu.add("");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the image loader's memory cache when the screen goes away.
        imageLoader.clearMemoryCache();
        try {
            // The logs are saved off the main thread, reading mAdvertLogs after the activity has
            // been destroyed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(TAG, "onDestroy() --> save advert logs to the database.");
                    // save advert logs.
                    if (mAdvertLogs != null) {
                        for (AdvertLog log : mAdvertLogs) {
                            Logger.debug(TAG, "operateTime:" + log.operateTime
                                    + " operateType:" + log.operateType + " positionName:"
                                    + log.positionName);
                        }
                    }
                    AdvertManager.saveLogs(context, mAdvertLogs);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinishedJobCountChanged(String tag) {
        if (refreshHandler != null) {
            Logger.debug(TAG, "finished job count changed, REFRESH_SEARCH_RESULT_LISTVIEW.");
            // Routed through refreshHandler so the redraw runs on the handler's thread rather than
            // the caller's.
            refreshHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (!MenuPopup.isPopupShowing()) {
            MenuPopup.showMenu(this, false, 0);
        }
        // Returning false stops the system menu from opening, leaving only MenuPopup on screen.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called for its side effect of registering the finished-job listener.
        getDownloadManager();
        if (refreshHandler != null) {
            Logger.debug(TAG, "onResume(), REFRESH_SEARCH_RESULT_LISTVIEW.");
            // Redraws the results on return, so download state changed elsewhere shows up.
            refreshHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    /**
     * Loads the next page when scrolling stops with the last result or the footer in view, and
     * only while the footer is visible. Example: with 20 results the footer is at position 20, so
     * a last visible position of 19 or 20 raises pageOffset from 0 to 20.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int lastVisibleItem = view.getLastVisiblePosition();
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && resultAdapter != null && lastVisibleItem >= resultAdapter.getCount() - 1) {
            if (loadMoreView.getVisibility() == View.VISIBLE) {
                pageOffset += 20;
                new AppSearchTask(this).execute();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
