/*
 * Drives a two-screen cloud search: a home grid of grouped results and a detail grid for one
 * chosen item, which share the same root view and swap visibility. Typing a keyword starts a
 * SearchTask whose groups go to suggestAdapter, whose rows are drawn through bindPreviewRow.
 * Tapping a preview cell either opens the detail screen, which starts a SearchDetailTask, or asks
 * suggestAdapter to expand that category. The inDetail flag is the shared state that decides which
 * adapter handles grid clicks, back handling, download callbacks and what init restores. The
 * fragment registers with CloudTaskDispatcher in onCreate and unregisters in onDestroy.
 */
package telecom.mdesk.cloudmanager;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import java.util.HashMap;

import telecom.mdesk.AnimResources;
import telecom.mdesk.DrawableRes;
import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.account.AccountLoginChecker;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.cloud.data.CloudSearchDetailItem;
import telecom.mdesk.cloud.data.CloudSearchItem;
import telecom.mdesk.cloud.data.SyncCategory;
import telecom.mdesk.cloudmanager.transfer.BackupEntryParcel;
import telecom.mdesk.cloudmanager.transfer.TransferTask;
import telecom.mdesk.netfolder.CloudFileDatabase;
import telecom.mdesk.utils.FormatUtils;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.widget.LazyFragment;

public class CloudSearchFragment extends LazyFragment implements
        OnClickListener,
        OnFocusChangeListener,
        OnItemClickListener,
        OnItemLongClickListener,
        OnEditorActionListener,
        CloudTaskListener {

    /**
     * Shared by every instance and fed by the detail adapter's onProgress callback: what 0 shows
     * the delete-success toast and what 1 the delete-failed toast, any other value shows nothing,
     * and obj must be a Context.
     */
    static Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The cast relies on senders putting a Context in obj, as onProgress does with
                    // the application context.
                    Context context = (Context) msg.obj;
                    Toast.makeText(context, StringResourceIds.delete_app_success, Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Context context1 = (Context) msg.obj;
                    Toast.makeText(context1, StringResourceIds.delete_app_failed, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Opened once in onCreate with the application context and closed and nulled in onDestroy.
     */
    CloudFileDatabase netFolder;

    CloudSearchAdapter suggestAdapter;
    GridView searchContainer;
    EditText searchText;
    TextView emptyText;
    ProgressBar loadingBar;

    /**
     * Holds the text of the latest search, read from searchText when search starts.
     */
    String keyword;
    SearchTask searchTask;

    GridView detailGrid;
    CloudSearchDetailAdapter detailAdapter;
    TextView detailEmptyText;
    ProgressBar detailLoadingBar;
    TextView detailTitle;
    View detailMenu;
    /**
     * Remembered so init can reopen or reload the detail screen after the views are rebuilt.
     */
    CloudSearchItem selectedItem;
    SearchDetailTask detailTask;

    Animation slideInRight;
    Animation slideOutRight;
    Animation slideInLeft;
    Animation slideOutLeft;

    int iconSize;

    ViewGroup homeView;
    ViewGroup detailView;

    /**
     * True while the detail screen is shown; set by showDetail and cleared by shouldDeferInit, and
     * it routes grid clicks, long clicks and download callbacks to the detail adapter.
     */
    boolean inDetail;

    /**
     * Resolved when the instance is created; SearchTask reads it to build and run its request.
     */
    ServerClient httpService = ServiceLocator.resolve(ServerClient.class);

    HashMap<String, String> pendingParams = new HashMap<String, String>();

    /**
     * Keeps at most one detail request alive: a pending or running one is cancelled and dropped
     * before a new one starts, so an older reply cannot overwrite the newer item's detail.
     */
    private void searchDetail(CloudSearchDetailItem detailInfo) {
        if (detailTask != null) {
            AsyncTask.Status status = detailTask.getStatus();
            if (status == AsyncTask.Status.PENDING
                    || status == AsyncTask.Status.RUNNING) {
                detailTask.cancelRequest();
            }
            detailTask = null;
        }
        updateDetailState(CloudSearchState.SEARCHING);
        // A fresh task is made for each request because an AsyncTask can only be executed once.
        detailTask = new SearchDetailTask(this);
        detailTask.execute(new CloudSearchDetailItem[]{detailInfo});
    }

    // 填充一行预览格子；id 为 0 的项表示“查看全部”
    void bindPreviewRow(View view, SearchRow row) {
        // The four iterations match the four cells item1 to item4 and the count given by
        // getMaxPreviewCount.
        for (int i = 0; i < 4; i++) {
            View itemView;
            switch (i) {
                case 0:
                    itemView = view.findViewById(ViewIds.item1);
                    break;
                case 1:
                    itemView = view.findViewById(ViewIds.item2);
                    break;
                case 2:
                    itemView = view.findViewById(ViewIds.item3);
                    break;
                case 3:
                    itemView = view.findViewById(ViewIds.item4);
                    break;
                default:
                    itemView = null;
                    break;
            }
            if (itemView != null) {
                // Cells past the row's fill level are hidden, e.g. a row with count 2 shows item1
                // and item2 and hides item3 and item4.
                if (i < row.count) {
                    itemView.setVisibility(View.VISIBLE);
                } else {
                    itemView.setVisibility(View.GONE);
                }
                ImageView preview = (ImageView) itemView.findViewById(ViewIds.folder_preview);
                TextView name = (TextView) itemView.findViewById(ViewIds.folder_name);
                CloudSearchItem item = row.items[i];
                // The tag carries the item to onClick, which uses it to choose between opening the
                // detail screen and expanding the category.
                itemView.setTag(item);
                itemView.setOnClickListener(this);
                if (item != null) {
                    // The preview's tag holds its in-flight TokenSignedRequest. Cancelling it
                    // keeps a reused cell from receiving an older item's thumbnail.
                    TokenSignedRequest oldTask = (TokenSignedRequest) preview.getTag();
                    if (oldTask != null) {
                        oldTask.cancel(true);
                        preview.setTag(null);
                    }
                    // A nonzero id marks a real result; the other branch draws the see-all cell
                    // that SearchTask appends to a group.
                    if (item.getId() != 0L) {
                        int iconRes;
                        switch (item.getType()) {
                            case contact:
                                iconRes = DrawableRes.search_item_contact;
                                break;
                            case calllog:
                                iconRes = DrawableRes.search_item_call_record;
                                break;
                            case sms:
                                iconRes = DrawableRes.search_item_sms;
                                break;
                            case uapp:
                                iconRes = DrawableRes.common_res_default_app_icon;
                                break;
                            case app:
                                iconRes = DrawableRes.common_res_default_app_icon;
                                break;
                            case file:
                                iconRes = DrawableRes.search_item_file;
                                break;
                            default:
                                // Categories not listed fall back to resource 0, which leaves the
                                // preview with no image until a thumbnail loads.
                                iconRes = 0;
                                break;
                        }
                        // The category icon shows first and the thumbnail request, when there is a
                        // thumbnail, replaces it once loaded.
                        preview.setImageResource(iconRes);
                        if (!TextUtils.isEmpty(item.getThumbnail())) {
                            // The request gets the preview's layout width and height as its size.
                            TokenSignedRequest task = new TokenSignedRequest(this, view.getContext(),
                                    preview.getLayoutParams().width,
                                    preview.getLayoutParams().height);
                            preview.setTag(task);
                            task.loadImage(item.getThumbnail(), preview);
                        }
                        // SMS and call-log items are labelled by the contact name, or by the phone
                        // number when the name is empty.
                        if (item.getType() != SyncCategory.sms
                                && item.getType() != SyncCategory.calllog) {
                            name.setText(item.getTitle());
                        } else {
                            name.setText(FormatUtils.firstNonEmpty(item.getContact(),
                                    item.getPhone()));
                        }
                    } else {
                        preview.setImageResource(DrawableRes.manager_icon_menumore);
                        name.setText(StringResourceIds.cloud_man_search_msg_seeall);
                    }
                }
            }
        }
    }

    /**
     * The message is shown in the grid's empty view, so it is only visible while the home grid has
     * nothing to show; that is why SUCCESS maps to the empty-result text.
     */
    void updateHomeState(CloudSearchState state) {
        String msg = null;
        switch (state) {
            case IDLE:
                msg = getString(StringResourceIds.cloud_man_search_msg_input_search_key);
                break;
            case SEARCHING:
                msg = getString(StringResourceIds.cloud_man_search_msg_searching);
                break;
            case ERROR:
                msg = getString(StringResourceIds.cloud_man_search_msg_search_failed);
                break;
            case SUCCESS:
                msg = getString(StringResourceIds.cloud_man_search_msg_search_result_empty);
                break;
        }

        emptyText.setText(msg);

        // The spinner is visible only while a search runs and is hidden for every other state.
        if (CloudSearchState.SEARCHING == state) {
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors updateHomeState for the detail grid's empty view, with IDLE and SUCCESS both showing
     * the no-data text.
     */
    void updateDetailState(CloudSearchState state) {
        String msg = null;
        switch (state) {
            case IDLE:
                msg = getString(StringResourceIds.cloud_man_search_msg_detail_nodata);
                break;
            case SEARCHING:
                msg = getString(StringResourceIds.cloud_man_search_msg_detail_searching);
                break;
            case ERROR:
                msg = getString(StringResourceIds.cloud_man_search_msg_detail_search_failed);
                break;
            case SUCCESS:
                msg = getString(StringResourceIds.cloud_man_search_msg_detail_nodata);
                break;
        }

        detailEmptyText.setText(msg);

        if (CloudSearchState.SEARCHING == state) {
            detailLoadingBar.setVisibility(View.VISIBLE);
        } else {
            detailLoadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Number of cells in one preview row; SearchTask adds the see-all item when a group reaches
     * one less than this.
     */
    public static int getMaxPreviewCount() {
        return 4;
    }

    /**
     * Needs searchText, so it only works once onCreateView has run.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) searchText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
    }

    /**
     * Returns null for any category not listed here.
     */
    final CharSequence getTypeLabel(SyncCategory type) {
        String label = null;
        switch (type) {
            case contact:
                label = getString(StringResourceIds.cloud_man_search_type_contact);
                break;
            case calllog:
                label = getString(StringResourceIds.cloud_man_search_type_calllog);
                break;
            case sms:
                label = getString(StringResourceIds.cloud_man_search_type_sms);
                break;
            case app:
                label = getString(StringResourceIds.cloud_man_search_type_appstore);
                break;
            case uapp:
                label = getString(StringResourceIds.cloud_man_search_type_userapp);
                break;
            case file:
                label = getString(StringResourceIds.cloud_man_search_type_cloudfile);
                break;
        }
        return label;
    }

    /**
     * Starts a new home search from the current text, replacing any search still running; the
     * detail screen is not closed, only its downloads are cancelled.
     */
    public final void search() {
        if (inDetail && detailAdapter != null) {
            detailAdapter.cancelDownload();
        }

        // The keyboard is hidden before anything else, so it also closes when a search starts from
        // the search button.
        hideKeyboard();

        if (searchTask != null) {
            AsyncTask.Status status = searchTask.getStatus();
            if (status == AsyncTask.Status.PENDING
                    || status == AsyncTask.Status.RUNNING) {
                searchTask.cancelRequest();
            }
            searchTask = null;
        }

        searchTask = new SearchTask(this);

        updateHomeState(CloudSearchState.SEARCHING);

        // Clearing the groups empties the home grid so its empty view shows the searching message
        // and spinner.
        suggestAdapter.showGroups((CloudSearchGroups) null);

        Editable text = searchText.getText();
        keyword = text.toString();
        searchTask.execute(new String[]{keyword});
    }

    /**
     * Opens the detail screen for one item and starts loading its detail; init passes animate as
     * false to restore the screen without sliding it in.
     */
    public final void showDetail(CloudSearchItem item, boolean animate) {
        selectedItem = item;
        inDetail = true;
        if (animate) {
            detailView.startAnimation(slideInRight);
            homeView.startAnimation(slideOutLeft);
        }
        // Visibility is set after the animations start, so the views still slide even though the
        // home view ends up gone.
        detailView.setVisibility(View.VISIBLE);
        homeView.setVisibility(View.GONE);

        // The adapter and its listener are made once and reused for every later item.
        if (detailAdapter == null) {
            detailAdapter = new CloudSearchDetailAdapter(getActivity());
            detailAdapter.setDetailListener(new Callback() {

                @Override
                public final void onComplete() {
                    // When the detail work completes, the fragment returns to the home screen
                    // first and then searches again.
                    shouldDeferInit();

                    // 延迟后重新搜索
                    final Handler handler = new Handler() {
                        @Override
                        public final void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                case 0:
                                    search();
                                    break;
                            }
                        }
                    };

                    // A plain thread waits 400 ms and then posts message 0, so the search runs
                    // after that delay and not in the middle of the callback.
                    new Thread() {
                        @Override
                        public final void run() {
                            try {
                                Thread.sleep(400);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            handler.sendEmptyMessage(0);
                        }
                    }.start();
                }

                @Override
                public final void onProgress(int progress) {
                    // The progress value becomes the message's what, so uiHandler only shows a
                    // toast for the values 0 and 1.
                    Message m = Message.obtain();
                    m.what = progress;
                    m.obj = getActivity().getApplicationContext();
                    uiHandler.sendMessage(m);

                }
            });
        }

        detailGrid.setAdapter(detailAdapter);

        CharSequence title;
        SyncCategory type = item.getType();
        // The title is the category label, a dash and the item's name; for SMS and call-log items
        // the name is the contact name or, if that is empty, the phone number.
        if (type == SyncCategory.sms || type == SyncCategory.calllog) {
            title = getTypeLabel(type)
                    + "-"
                    + FormatUtils.firstNonEmpty(item.getContact(),
                            item.getPhone());
        } else {
            title = getTypeLabel(item.getType()) + "-" + item.getTitle();
        }
        detailTitle.setText(title);
        // The menu and the previous detail are cleared before the new request so stale data from
        // the last item does not show while it loads.
        detailMenu.setVisibility(View.GONE);
        detailAdapter.setItem((CloudSearchDetailItem) null);
        searchDetail(item.getDetail());

    }

    @Override
    public final void onTaskUpdate(TransferTask task) {
    }

    @Override
    public final void onUploadComplete(TransferTask task) {
    }

    /**
     * Applies a finished download to the open detail item; it is ignored unless the detail screen
     * is showing and the task's entry has the same id as the adapter's current entry.
     */
    @Override
    public final void onDownloadComplete(TransferTask task) {
        if (inDetail) {
            // The cast assumes every download task the dispatcher reports is a BackupEntryParcel.
            BackupEntryParcel parcel = (BackupEntryParcel) task;
            BackupEntry backupEntry = parcel.backupEntry;
            if (backupEntry != null && detailAdapter != null) {
                CloudSearchDetailItem gridItem = detailAdapter.getItem2();
                BackupEntry entry = gridItem == null ? null : (BackupEntry) gridItem.getData();
                if (entry != null && backupEntry.getId().equals(entry.getId())) {
                    // Only the download path and downloaded flag are copied onto the adapter's
                    // entry before the grid is refreshed.
                    entry.setDownloadPath(backupEntry.getDownloadPath());
                    entry.setDownloaded(backupEntry.isDownloaded());
                    detailAdapter.refresh();
                }
            }
        }
    }

    /**
     * Restores the screen when the lazy fragment is set up again, using inDetail and the search
     * text as the only state.
     */
    @Override
    public final void init() {
        super.init();
        if (inDetail) {
            // A gone detail view while inDetail is still true means the views were rebuilt, so the
            // home results are searched again when there is text, and the detail screen is
            // reopened without animation.
            if (detailView.getVisibility() == View.GONE) {
                if (!TextUtils.isEmpty(searchText.getText())) {
                    search();
                }
                showDetail(selectedItem, false);
            } else {
                // The detail view is still showing, so only the detail request is run again.
                searchDetail(selectedItem.getDetail());
            }
        } else if (!TextUtils.isEmpty(searchText.getText())) {
            search();
        }
    }

    /**
     * Loads the four slide animations once, before the views exist, for showDetail and
     * shouldDeferInit to use.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        slideInRight = AnimationUtils.loadAnimation(activity,
                AnimResources.slide_in_from_right);
        slideOutRight = AnimationUtils.loadAnimation(activity,
                AnimResources.slide_out_to_right);
        slideInLeft = AnimationUtils.loadAnimation(activity,
                AnimResources.slide_in_from_left);
        slideOutLeft = AnimationUtils.loadAnimation(activity,
                AnimResources.slide_out_to_left);
        iconSize = getResources().getDimensionPixelSize(
                android.R.dimen.app_icon_size);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (ViewIds.search_btn_go == viewId) {
            // The search only starts when the login check returns true.
            if (AccountLoginChecker.requireLogin(v.getContext())) {
                search();
            }
        } else if (ViewIds.cloud_drive_back == viewId) {
            // The back button in the detail header uses the same path as system back handling.
            shouldDeferInit();
        } else {
            Object tag = v.getTag();
            // Views with no tag are ignored; tagged ones are preview cells bound in
            // bindPreviewRow.
            if (tag != null) {
                CloudSearchItem item = (CloudSearchItem) tag;
                // A nonzero id opens that result's detail; an id of 0 is the see-all cell, which
                // asks the suggest adapter to search its category.
                if (item.getId() != 0) {
                    showDetail(item, true);
                } else {
                    SyncCategory type = (SyncCategory) (item.getType());
                    suggestAdapter.startSearch(type);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps a database that is already open from being replaced.
        if (netFolder == null)
            netFolder = CloudFileDatabase.obtain(getActivity().getApplicationContext());
        // Paired with removeListener in onDestroy; until then download and upload events reach
        // this fragment.
        CloudTaskDispatcher.addListener(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        hideKeyboard();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                LayoutResources.cloud_manager_search_page, container, false);

        suggestAdapter = new CloudSearchAdapter(this, getActivity());
        searchContainer = (GridView) rootView.findViewById(ViewIds.search_container);
        searchContainer.setAdapter(suggestAdapter);
        // Both grids use this fragment as their click listener; onItemClick sends the click to the
        // adapter of whichever screen inDetail names.
        searchContainer.setOnItemClickListener(this);

        rootView.findViewById(ViewIds.search_btn_go).setOnClickListener(this);
        searchText = (EditText) rootView.findViewById(ViewIds.search_text);
        searchText.setOnEditorActionListener(this);
        searchText.setOnFocusChangeListener(this);

        View emptyView;

        homeView = (ViewGroup) rootView.findViewById(ViewIds.cloud_search_home);
        detailView = (ViewGroup) rootView.findViewById(ViewIds.cloud_search_detail);

        detailTitle = (TextView) detailView.findViewById(ViewIds.cloud_drive_title);
        detailMenu = detailView.findViewById(ViewIds.cloud_drive_menu);
        // The detail header comes from a shared layout; its upload button is hidden here and its
        // back button returns to the home screen.
        detailView.findViewById(ViewIds.cloud_drive_upload).setVisibility(View.GONE);
        detailView.findViewById(ViewIds.cloud_drive_back).setOnClickListener(this);
        // The home and detail screens reuse the same ids, so each empty view is looked up inside
        // its own screen to keep the two texts and spinners apart.
        emptyView = homeView.findViewById(ViewIds.empty_view);
        searchContainer.setEmptyView(emptyView);
        emptyText = (TextView) emptyView.findViewById(ViewIds.empty_view_text);
        loadingBar = (ProgressBar) emptyView.findViewById(ViewIds.pbloading);

        detailGrid = (GridView) rootView.findViewById(ViewIds.detail);
        detailGrid.setOnItemClickListener(this);
        detailGrid.setOnItemLongClickListener(this);
        emptyView = detailView.findViewById(ViewIds.empty_view);
        detailGrid.setEmptyView(emptyView);
        detailEmptyText = (TextView) emptyView
                .findViewById(ViewIds.empty_view_text);
        detailLoadingBar = (ProgressBar) emptyView.findViewById(ViewIds.pbloading);

        // Both screens start in IDLE, so the home screen asks for a keyword and the detail screen
        // shows its no-data text.
        updateHomeState(CloudSearchState.IDLE);
        updateDetailState(CloudSearchState.IDLE);

        return rootView;
    }

    /**
     * Releases what onCreate and the running work hold: the database, the search task, detail
     * downloads and the dispatcher registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (netFolder != null) {
            netFolder.close();
            netFolder = null;
        }
        if (searchTask != null) {
            searchTask.cancel(true);
        }
        if (detailAdapter != null) {
            detailAdapter.cancelDownload();
        }
        CloudTaskDispatcher.removeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The editor listener is removed so the old EditText no longer calls back into this
        // fragment.
        searchText.setOnEditorActionListener(null);

        View root = searchText;

        // Walks up from the search field to the nearest ViewPager ancestor, or to the topmost View
        // ancestor if there is none, and gives that view focus so the search field gives up focus.
        while (true) {
            if (root instanceof ViewPager) {
                break;
            }

            if (root.getParent() != null && root.getParent() instanceof View) {
                root = (View) root.getParent();
            } else {
                break;
            }
        }

        if (root != null) {
            root.requestFocus();
        }

    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean consume = false;
        // Only the IME search action is handled and consumed, even when the login check stops the
        // search; other actions go to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (AccountLoginChecker.requireLogin(view.getContext())) {
                this.search();
            }
            consume = true;
        }
        return consume;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus closes the keyboard.
        if (!hasFocus) {
            hideKeyboard();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (inDetail) {
            // In the detail screen the position is passed to the detail adapter, otherwise to the
            // suggest adapter.
            detailAdapter.performChildAction(position);
        } else {
            suggestAdapter.onItemClick(position);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        // The return value tells the grid whether the long click was consumed; outside the detail
        // screen it never is.
        if (inDetail) {
            return detailAdapter.isChildChecked(position);
        }
        return false;
    }

    /**
     * Back handling: in the detail screen it cancels downloads, slides back to the home screen and
     * returns true; on the home screen it returns whatever suggestAdapter.cancelSearch returns,
     * and false tells the caller the back press was not consumed.
     */
    @Override
    public final boolean shouldDeferInit() {
        boolean consumed = true;
        if (inDetail) {
            if (detailAdapter != null) {
                detailAdapter.cancelDownload();
            }
            inDetail = false;
            detailView.startAnimation(slideOutRight);
            homeView.startAnimation(slideInLeft);
            detailView.setVisibility(View.GONE);
            homeView.setVisibility(View.VISIBLE);
        } else if (!suggestAdapter.cancelSearch()) {
            consumed = false;
        }
        return consumed;
    }
}
