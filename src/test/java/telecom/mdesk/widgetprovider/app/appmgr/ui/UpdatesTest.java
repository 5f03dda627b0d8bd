package telecom.mdesk.widgetprovider.app.appmgr.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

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
import telecom.mdesk.widgetprovider.app.appmgr.entity.UpdatableApp;
import telecom.mdesk.widgetprovider.app.cache.UpdatableAppManager;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.receiver.V2TickUpdate;

@RunWith(RobolectricTestRunner.class)
public class UpdatesTest extends StoreTestBase {

	@Before
	public void setUp() throws Exception {
		V2TickUpdate.register(app);
		// Notes 1.0 is installed; the store has 2.0
		StoreTestSupport.installPackage(app, "com.example.notes", "Notes", "1.0", 1);
	}

	private List<Intent> countBroadcasts() {
		List<Intent> found = new ArrayList<Intent>();
		// a copy: the daily check broadcasts from its own thread while this reads
		for (Intent intent : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents())) {
			if ("v2_boutique_update_app_count_action".equals(intent.getAction())) {
				found.add(intent);
			}
		}
		return found;
	}

	/** Clock ticks until the daily check has broadcast the number of upgradable apps; returns it. */
	private int dailyCheck() throws Exception {
		final int before = countBroadcasts().size();
		for (int i = 0; i < 5; i++) {
			app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
			shadowOf(Looper.getMainLooper()).idle();
		}
		CloudHost.await(() -> countBroadcasts().size() > before);
		List<Intent> sent = countBroadcasts();
		return sent.get(sent.size() - 1).getIntExtra("v2_boutique_update_app_count_extra", -1);
	}

	@Test
	public void theDailyCheckFindsTheUpgradeAndIgnoringItKeepsItOut() throws Exception {
		assertEquals(1, dailyCheck());
		List<UpdatableApp> upgrades = UpdatableAppManager.getUpdatableApps();
		assertEquals(1, upgrades.size());
		assertEquals("2.0", upgrades.get(0).vername);

		// the app manager's installed tab: select it, "ignore upgrade", confirm
		Intent intent = new Intent(app, V2AppManagerActivity.class).putExtra(V2AppManagerActivity.SELECTED_FRAGMENT, 2);
		V2AppManagerActivity activity = Robolectric.buildActivity(V2AppManagerActivity.class, intent).setup().get();
		final InstalledFragment installed = (InstalledFragment) activity.pagerAdapter.fragments[2];
		CloudHost.await(() -> installed.listView != null && installed.listView.getChildCount() == 1);
		ListView list = installed.listView;
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		activity.findViewById(ViewIds.boutique_appmgrv2_editmode_topbar_allbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(ViewIds.boutique_appmgrv2_editmode_bottombar_second_imagebtn).performClick();
		StoreTestSupport.withText(shadowOf(app).getLatestPopupWindow().getContentView(), "忽略").performClick();
		CloudHost.await(() -> UpdatableAppManager.getUpdatableApps().isEmpty());

		// the next daily check leaves it out
		PrefsStore.putLong2("last_local_app_check_updatable_time", 0);
		assertEquals(0, dailyCheck());
	}
}
