package telecom.mdesk.utils.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import telecom.mdesk.utils.http.data.AppUseInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstalledAppStoreTest {
	private InstalledAppStore store;

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(ApplicationExtInfoProvider.class, ApplicationExtInfoProvider.AUTHORITY);
		Application app = RuntimeEnvironment.getApplication();
		install("org.example.notes", "Notes", 7);
		install("org.example.maps", "Maps", 3);
		store = new InstalledAppStore(app);
	}

	private static void install(String pkg, String label, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		info.versionName = "1." + versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private static MApplication find(List<MApplication> apps, String pkg) {
		for (MApplication app : apps) {
			if (pkg.equals(app.getPackage())) {
				return app;
			}
		}
		return null;
	}

	@Test
	public void listsInstalledAppsWithTheirUseCounts() throws Exception {
		MApplication notes = new MApplication("org.example.notes");
		notes.setUseCount(12);
		notes.setLastUseDate(5000L);
		notes.setSecondaryType("tools");
		store.restoreEntries(new ArrayList<MApplication>(Arrays.asList(notes)), 0, null);

		List<MApplication> apps = store.readEntries(0, Integer.MAX_VALUE, 2);
		MApplication read = find(apps, "org.example.notes");
		assertNotNull(read);
		assertEquals("Notes", read.getTitle());
		assertEquals(Integer.valueOf(7), read.getVercode());
		assertEquals(12, read.getUseCount());
		assertEquals(5000L, read.getLastUseDate());
		assertEquals("tools", read.getSecondaryType());
		assertEquals(0, find(apps, "org.example.maps").getUseCount());

		List<AppUseInfo> infos = new AppUseInfoDataSource(store).readEntries(0, Integer.MAX_VALUE, 0);
		assertEquals(apps.size(), infos.size());
		assertEquals(apps.size(), store.count());
	}
}
