package telecom.mdesk.cloudmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telecom.mdesk.ViewIds;
import telecom.mdesk.backup.TelecomTabActivity2;
import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.widget.LazyFragment;

@RunWith(RobolectricTestRunner.class)
public class CloudManagerTabsTest {
	LocalServer server;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer().start();
	}

	@After
	public void tearDown() throws Exception {
		CloudHost.reset();
		server.stop();
	}

	@Test
	public void launcherOpensTheCloudManagerWithFourTabs() {
		TelecomTabActivity2 launcher = Robolectric.buildActivity(TelecomTabActivity2.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(CloudManagerActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(launcher.isFinishing());

		CloudManagerActivity activity = Robolectric.buildActivity(CloudManagerActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		TabPageIndicator indicator = (TabPageIndicator) activity.findViewById(ViewIds.indicator);
		String[] labels = { "Backup", "Restore", "Cloud drive", "Search" };
		assertEquals(labels.length, indicator.getTabCount());
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], ((TextView) indicator.getTabView(i)).getText().toString());
		}

		// each tab, once selected, shows its own page in its empty state
		for (int i = labels.length - 1; i >= 0; i--) {
			indicator.getTabView(i).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(i, activity.getPager().getCurrentItem());
			LazyFragment page = (LazyFragment) activity.pagerAdapter.getItem(i);
			View view = page.getView();
			assertNotNull(labels[i], view);
			assertTrue(labels[i], view.isShown());
			if (i == 3) {
				assertTrue(view.findViewById(ViewIds.search_text).isShown());
			} else if (i == 2) {
				// the default folders and the "new folder" tile
				assertEquals(9, ((GridView) view.findViewById(ViewIds.cloud_drive_folders)).getAdapter().getCount());
			}
		}
		View backup = activity.getBackupFragment().getView();
		assertEquals("Back up everything", ((Button) backup.findViewById(ViewIds.br_one_click)).getText().toString());
		View restore = activity.getRestoreFragment().getView();
		assertEquals("Restore everything", ((Button) restore.findViewById(ViewIds.br_one_click)).getText().toString());
	}
}
