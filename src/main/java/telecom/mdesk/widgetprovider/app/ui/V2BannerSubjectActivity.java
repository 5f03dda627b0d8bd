package telecom.mdesk.widgetprovider.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrovio.downloadmgr.base.DownloadBaseJob;
import com.belrovio.downloadmgr.base.DownloadBaseManager;

import java.util.List;

import telecom.mdesk.R;
import telecom.mdesk.appwidget.mdeskglue.ApplicationThemeFontActivity;
import telecom.mdesk.widgetprovider.app.appmgr.ui.ConfirmDialog;
import telecom.mdesk.widgetprovider.app.cache.BoutiqueController;
import telecom.mdesk.widgetprovider.app.common.AppActions;
import telecom.mdesk.widgetprovider.app.dldmgr.app.entity.Entity;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownloadManager;
import telecom.mdesk.widgetprovider.app.model.V2BannerSubject;
import telecom.mdesk.widgetprovider.app.model.V2BannerSubjectRes;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;
import telecom.mdesk.widgetprovider.app.widget.LoadingDialog;

/**
 * A subject (banner) page: its title and picture, its apps page by page (LoadBannerSubjectTask,
 * "get subject multiple app list") with their download buttons (AppListAdapter), and two other
 * subjects under the list (BannerSubjectLoadTask). Opened with extras "bannerSub" (a banner) or
 * "sub_id", plus "type_id" and "tag".
 */
public class V2BannerSubjectActivity extends ApplicationThemeFontActivity {
	public static final String TAG = V2BannerSubjectActivity.class.getSimpleName();
	private static final int PAGE_SIZE = 10;

	Context activityContext;
	V2BannerSubject bannerSubject;
	V2BannerSubjectRes subjectRes;
	int initType;
	int typeId;
	int tag;
	TextView titleView;
	V2RemoteImageView subjectPicture;
	ListView appListView;
	View changeFlowLayout;
	LinearLayout bottomBanners;
	TextView loadMoreView;
	LoadingDialog loadingDialog;
	AppListAdapter adapter;
	boolean integralPending;
	boolean loadedFlag;
	V2BoutiqueApp pendingApp;
	DownloadBaseJob<Entity> downloadJob;
	private int page = 1;
	private boolean loading;
	private InstallReceiver installReceiver;
	private AppChangeReceiver appChangeReceiver;

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // a page is in
				loading = false;
				adapter.notifyDataSetChanged();
				break;
			case 2: // last page: the other subjects under it
				new BannerSubjectLoadTask(V2BannerSubjectActivity.this).execute();
				break;
			case 3:
				updateIntegralText();
				break;
			case 4: // the page's apps
				if (subjectRes != null && subjectRes.appList != null) {
					adapter.addApps(subjectRes.appList);
					page = subjectRes.page + 1;
				}
				break;
			case 17: // points app tried long enough (arg1 1) or not (2)
			case 101: // an app was installed
			case 102: // an app was removed
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		Intent intent = getIntent();
		bannerSubject = (V2BannerSubject) intent.getSerializableExtra("bannerSub");
		if (bannerSubject == null) {
			bannerSubject = new V2BannerSubject();
			bannerSubject.subjectId = intent.getIntExtra("sub_id", 0);
			initType = 256; // title and pictures come with the first page
		}
		typeId = intent.getIntExtra("type_id", 0);
		tag = intent.getIntExtra("tag", 0);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(this);
		titleView.setTextSize(18);
		titleView.setText(bannerSubject.subjectTitle);
		subjectPicture = new V2RemoteImageView(this);
		changeFlowLayout = new TextView(this);
		((TextView) changeFlowLayout).setText(R.string.store_subject_earn_points);
		changeFlowLayout.setVisibility(View.GONE);
		appListView = new ListView(this);
		loadMoreView = new TextView(this);
		loadMoreView.setText(R.string.v2_boutique_app_loading_more_prompt);
		loadMoreView.setVisibility(View.GONE);
		bottomBanners = new LinearLayout(this);
		bottomBanners.setOrientation(LinearLayout.VERTICAL);
		appListView.addFooterView(loadMoreView);
		appListView.addFooterView(bottomBanners);
		root.addView(titleView);
		root.addView(subjectPicture);
		root.addView(changeFlowLayout);
		root.addView(appListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		adapter = new AppListAdapter(this, this);
		appListView.setAdapter(adapter);
		appListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (first + visible >= total && loadMoreView.getVisibility() == View.VISIBLE) {
					loadPage(false);
				}
			}
		});
		loadPage(true);
	}

	private void loadPage(boolean showDialog) {
		if (loading) {
			return;
		}
		loading = true;
		new LoadBannerSubjectTask(this, this, showDialog).execute(bannerSubject.subjectId, page, PAGE_SIZE);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		installReceiver = new InstallReceiver(this);
		IntentFilter added = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		added.addDataScheme("package");
		registerReceiver(installReceiver, added);
		appChangeReceiver = new AppChangeReceiver(this);
		IntentFilter removed = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
		removed.addDataScheme("package");
		registerReceiver(appChangeReceiver, removed);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (installReceiver != null) {
			unregisterReceiver(installReceiver);
			unregisterReceiver(appChangeReceiver);
			installReceiver = null;
		}
	}

	DownloadBaseManager<Entity> getDownloadManager() {
		return DownloadManager.getInstance(this);
	}

	/** 0 for screens 720 pixels wide or more (the large picture), 1 for smaller ones. */
	int getScreenSizeType() {
		return getResources().getDisplayMetrics().widthPixels >= 720 ? 0 : 1;
	}

	void setLoadMoreVisibility(int visibility) {
		loadMoreView.setVisibility(visibility);
	}

	/** The subject has points apps: its "earn points" line shows. */
	void beginFlushAnim() {
		changeFlowLayout.setVisibility(View.VISIBLE);
	}

	/** Marks the points of the subject as read. */
	void getIntegralInfo() {
		loadedFlag = true;
	}

	void updateIntegralText() {
		int points = 0;
		for (V2BoutiqueApp app : adapter.getApps()) {
			points += app.integralAmountV;
		}
		((TextView) changeFlowLayout).setText(getString(R.string.store_subject_points, points));
	}

	/** Shows the other subjects under the list; each opens its own page. */
	static void showBannerSubjects(final V2BannerSubjectActivity activity, List subjects) {
		activity.bottomBanners.removeAllViews();
		for (Object item : subjects) {
			final V2BannerSubject subject = (V2BannerSubject) item;
			TextView view = new TextView(activity);
			view.setText(subject.subjectTitle);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(BoutiqueController.createBannerSubjectIntent(activity, subject, activity.tag));
				}
			});
			activity.bottomBanners.addView(view);
		}
	}

	/** A points app asks for a signed-in user: the app's detail page explains and downloads it. */
	static void startIntegralDownload(V2BannerSubjectActivity activity, V2BoutiqueApp app) {
		activity.pendingApp = app;
		activity.integralPending = true;
		activity.startActivity(BoutiqueController.createAppDetailIntent(activity, app, activity.tag));
	}

	static void openInstalledApp(V2BannerSubjectActivity activity, V2BoutiqueApp app) {
		activity.pendingApp = app;
		AppActions.openApp(activity, app.pkg);
	}

	/** Asks before downloading over mobile data. */
	static void showMobileDataDialog(final V2BannerSubjectActivity activity, final V2BoutiqueApp app) {
		final ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setTitle(activity.getString(R.string.store_mobile_data_title));
		dialog.setMessage(app.title);
		dialog.setNegativeButton(activity.getString(R.string.store_mobile_data_wait), null);
		dialog.setPositiveButton(activity.getString(R.string.store_mobile_data_go), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppActions.createTypedDownloadJob(activity, app, activity.tag, activity.typeId, 10000).onResume();
				activity.handler.sendEmptyMessage(1);
			}
		});
		dialog.show();
	}
}
