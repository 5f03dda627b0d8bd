package telecom.mdesk.widgetprovider.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import java.util.ArrayList;

import telecom.mdesk.R;
import telecom.mdesk.appwidget.mdeskglue.ApplicationThemeFontActivity;

/**
 * The store's settings (from the store menu): download only over Wi-Fi, delete the APK once it is
 * installed, and fast install with root. Each row stores its switch under its key (PrefsStore).
 */
public class V2BoutiqueAppSettingActivity extends ApplicationThemeFontActivity {
	public static final String TAG = V2BoutiqueAppSettingActivity.class.getSimpleName();

	final Handler handler = new Handler();
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<SettingItem> items = new ArrayList<SettingItem>();
		items.add(new SettingItem(this, getString(R.string.store_setting_wifi_only), getString(R.string.store_setting_wifi_only_note),
				"setting_only_wifi_download", 100));
		items.add(new SettingItem(this, getString(R.string.store_setting_delete_apk), getString(R.string.store_setting_delete_apk_note),
				"setting_del_installed_apk", 100));
		items.add(new SettingItem(this, getString(R.string.store_setting_fast_install), getString(R.string.store_setting_fast_install_note),
				"setting_fast_install_with_root", 101));
		listView = new ListView(this);
		listView.setAdapter(new BoutiqueSettingAdapter(this, this, items));
		setContentView(listView);
	}
}
