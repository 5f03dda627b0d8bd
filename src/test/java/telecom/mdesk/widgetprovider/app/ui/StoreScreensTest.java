package telecom.mdesk.widgetprovider.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrovio.downloadmgr.base.DownloadBaseJob;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.widgetprovider.ViewIds;
import telecom.mdesk.widgetprovider.app.StoreTestBase;
import telecom.mdesk.widgetprovider.app.StoreTestSupport;
import telecom.mdesk.widgetprovider.app.cache.BoutiqueController;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.dldmgr.app.entity.Entity;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownloadManager;

@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest extends StoreTestBase {

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theDetailShowsTheAppFromTheServerAndAScreenshotOpensThePictures() throws Exception {
		// Tools holds twelve apps
		StoreTestSupport.addTools(server, 9);
		Intent intent = BoutiqueController.createAppDetailIntent(app, "com.example.notes", 2);
		final V2BoutiqueAppDetail detail = Robolectric.buildActivity(V2BoutiqueAppDetail.class, intent).setup().get();
		CloudHost.await(() -> detail.app != null);
		assertEquals("Notes", text(detail, telecom.mdesk.R.id.boutique_app_name));
		assertEquals("Version 2.0", text(detail, telecom.mdesk.R.id.boutique_app_vercode_tv));
		assertEquals("Write notes and lists; they stay on the phone.", text(detail, telecom.mdesk.R.id.boutique_app_desc));
		assertTrue(text(detail, telecom.mdesk.R.id.boutique_app_size).length() > 0);
		assertEquals("Install", text(detail, telecom.mdesk.R.id.boutique_app_detail_download_btn));
		LinearLayout shots = (LinearLayout) detail.findViewById(telecom.mdesk.R.id.boutique_img_content);
		assertEquals(2, shots.getChildCount());
		// "You may also like": as many of the other tools as its row holds
		final LinearLayout like = (LinearLayout) detail.findViewById(telecom.mdesk.R.id.boutique_guess_like_content);
		CloudHost.await(() -> like.getChildCount() > 0);
		assertEquals(4, like.getChildCount());
		assertEquals("Weather", ((TextView) like.getChildAt(0).findViewById(telecom.mdesk.R.id.boutique_app_guess_like_name)).getText().toString());

		shots.getChildAt(1).performClick();
		Intent pics = shadowOf(detail).getNextStartedActivity();
		assertEquals(BoutiqueAppPics.class.getName(), pics.getComponent().getClassName());
		assertEquals(1, pics.getIntExtra("pos", -1));
		BoutiqueAppPics viewer = Robolectric.buildActivity(BoutiqueAppPics.class, pics).setup().get();
		assertEquals(2, ((android.support.v4.view.ViewPager) viewer.findViewById(telecom.mdesk.R.id.viewpager)).getAdapter().getCount());

		// the button downloads, showing its progress; once finished it reads "Install now" and the installer opens
		final java.util.List<String> shown = new java.util.ArrayList<String>();
		((TextView) detail.findViewById(telecom.mdesk.R.id.boutique_app_detail_download_btn)).addTextChangedListener(new android.text.TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(android.text.Editable s) {
				shown.add(s.toString());
			}
		});
		// "Wi-Fi only" on mobile data asks first: "when on Wi-Fi" adds nothing, "start now" downloads at once
		StoreTestSupport.onMobileData(app);
		PrefsStore.putBoolean("setting_only_wifi_download", true);
		detail.findViewById(telecom.mdesk.R.id.boutique_app_detail_download_btn).performClick();
		StoreTestSupport.withText(shadowOf(app).getLatestPopupWindow().getContentView(), "有了wifi再下载").performClick();
		assertTrue(DownloadManager.getInstance(app).getAllDownloadingJobs().isEmpty());
		detail.findViewById(telecom.mdesk.R.id.boutique_app_detail_download_btn).performClick();
		StoreTestSupport.withText(shadowOf(app).getLatestPopupWindow().getContentView(), "立即开始").performClick();
		CloudHost.await(() -> "Install now".equals(text(detail, telecom.mdesk.R.id.boutique_app_detail_download_btn)));
		CloudHost.await(() -> shown.contains("Downloading 0%"));
		CloudHost.await(() -> {
			Intent next = shadowOf(app).getNextStartedActivity();
			return next != null && "application/vnd.android.package-archive".equals(next.getType());
		});
	}

	@Test
	public void searchListsTheMatchingAppsAndSaysWhenNothingMatches() throws Exception {
		final V2AppSearchActivity search = Robolectric.buildActivity(V2AppSearchActivity.class).setup().get();
		EditText box = (EditText) search.findViewById(ViewIds.boutique_app_search_edittext);
		final ListView tips = (ListView) search.findViewById(ViewIds.boutique_app_search_listview);
		box.setText("note");
		CloudHost.await(() -> tips.getAdapter().getCount() == 2);

		search.findViewById(ViewIds.boutique_app_search_btn).performClick();
		final ListView results = (ListView) search.findViewById(ViewIds.boutique_app_search_result_listview);
		CloudHost.await(() -> results.isShown() && results.getChildCount() >= 2);
		assertEquals("Notes", ((TextView) results.getChildAt(0).findViewById(ViewIds.botique_app_search_appname)).getText().toString());
		assertEquals("Notepad Lite", ((TextView) results.getChildAt(1).findViewById(ViewIds.botique_app_search_appname)).getText().toString());

		box.setText("zzz");
		search.findViewById(ViewIds.boutique_app_search_btn).performClick();
		CloudHost.await(() -> search.findViewById(ViewIds.boutique_app_search_error_layout).isShown());
		assertTrue(text(search, ViewIds.boutique_app_search_error_tip).contains("\"zzz\""));
	}

	@Test
	public void aSubjectPageListsItsApps() throws Exception {
		Intent intent = new Intent(app, V2BannerSubjectActivity.class).putExtra("sub_id", 7);
		final V2BannerSubjectActivity subject = Robolectric.buildActivity(V2BannerSubjectActivity.class, intent).setup().get();
		CloudHost.await(() -> subject.adapter.getCount() == 2);
		assertEquals("Start here", subject.titleView.getText().toString());
		assertEquals("Notes", subject.adapter.getApps().get(0).title);
		assertEquals("Weather", subject.adapter.getApps().get(1).title);
	}

	@Test
	public void theSettingsAreStoredAndWifiOnlyMakesAMobileDownloadWait() throws Exception {
		StoreTestSupport.onMobileData(app);
		V2BoutiqueAppSettingActivity settings = Robolectric.buildActivity(V2BoutiqueAppSettingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = settings.listView;
		android.view.View wifiRow = rows.getAdapter().getView(0, null, rows);
		assertEquals("Download over Wi-Fi only",
				((TextView) wifiRow.findViewById(ViewIds.botique_app_setting_item_textview)).getText().toString());
		CheckBox wifiOnly = (CheckBox) wifiRow.findViewById(ViewIds.botique_app_setting_item_checkbox);
		CheckBox deleteApk = (CheckBox) rows.getAdapter().getView(1, null, rows).findViewById(ViewIds.botique_app_setting_item_checkbox);
		boolean deleteBefore = PrefsStore.getBoolean("setting_del_installed_apk", true);
		wifiOnly.performClick();
		deleteApk.performClick();
		assertTrue(PrefsStore.getBoolean("setting_only_wifi_download", false));
		assertEquals(!deleteBefore, PrefsStore.getBoolean("setting_del_installed_apk", true));

		BoutiqueController.getInstance().downloadApp(app, StoreTestSupport.catalogueApp("com.example.weather"), 13, 0, 10000);
		shadowOf(Looper.getMainLooper()).idle();
		DownloadBaseJob<Entity> job = DownloadManager.getInstance(app).getAllDownloadingJobs().get(0);
		assertEquals(6, job.getState());
	}
}
