package telecom.mdesk.utils.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.HostCarriersProvider;
import host.HostSettingsProvider;
import telecom.mdesk.utils.ProgressListener;
import telecom.mdesk.utils.settings.ApnHelper;
import telecom.mdesk.utils.settings.Carriers;
import telecom.mdesk.utils.settings.ChinaTelecomApn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsBackupTest {
	private static final ProgressListener QUIET = new ProgressListener() {
		@Override
		public void onProgress(int progress, Integer total) {
		}
	};
	private Context context;
	private ContentResolver resolver;

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(HostCarriersProvider.class, "telephony");
		Robolectric.setupContentProvider(HostSettingsProvider.class, "settings");
		context = RuntimeEnvironment.getApplication();
		resolver = context.getContentResolver();
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46003");
		apn("ctwap", "ctwap@mycdma.cn");
		apn("ctnet", "ctnet@mycdma.cn");
	}

	private void apn(String apn, String user) {
		ContentValues v = new ContentValues();
		v.put("name", apn);
		v.put("apn", apn);
		v.put("user", user);
		v.put("mcc", "460");
		v.put("mnc", "03");
		v.put("numeric", "46003");
		v.put("type", "default");
		resolver.insert(Carriers.CONTENT_URI, v);
	}

	private static HashMap<String, Boolean> groups(boolean system, boolean apn) {
		HashMap<String, Boolean> checks = new HashMap<String, Boolean>();
		checks.put("preferencesetting", system);
		checks.put("apnsetting", apn);
		checks.put("desktopsetting", false);
		checks.put("iconsetting", false);
		checks.put("ringsetting", false);
		checks.put("wallpapersetting", false);
		return checks;
	}

	@Test
	public void zipsSystemSettingsAndApnsAndRestoresThem() throws Exception {
		assertEquals(true, ChinaTelecomApn.applyNetApn(context));
		assertEquals("ctnet", ApnHelper.getApnName(context));
		Settings.System.putString(resolver, Settings.System.SCREEN_OFF_TIMEOUT, "60000");

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		new SettingsBackup(context).backup(zip, QUIET, groups(true, true));
		zip.close();

		Settings.System.putString(resolver, Settings.System.SCREEN_OFF_TIMEOUT, "15000");
		resolver.delete(Carriers.CONTENT_URI, null, null);
		assertEquals(false, ApnHelper.hasApn(context, "ctnet"));

		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals(null, new SettingsBackup(context).restore(in, in.getNextEntry(), QUIET));

		assertEquals("60000", Settings.System.getString(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(2, ApnHelper.queryAllApns(context).length);
		assertEquals("ctnet", ApnHelper.getApnName(context));
		assertEquals(true, ApnHelper.isNetApn(context));
	}

	@Test
	public void zipsTheWallpaperAndSetsItBackOnRestore() throws Exception {
		HashMap<String, Boolean> checks = groups(false, false);
		checks.put("wallpapersetting", true);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		new SettingsBackup(context).backup(zip, QUIET, checks);
		zip.close();

		// another wallpaper is set in between
		WallpaperManager wallpapers = WallpaperManager.getInstance(context);
		int width = ((BitmapDrawable) wallpapers.getDrawable()).getBitmap().getWidth();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(2 * width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		wallpapers.setStream(new ByteArrayInputStream(png.toByteArray()));

		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals(null, new SettingsBackup(context).restore(in, in.getNextEntry(), QUIET));
		assertEquals(width, ((BitmapDrawable) wallpapers.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void switchesBetweenWapAndNetApn() throws Exception {
		assertEquals(true, ApnHelper.setWapApn(context));
		assertEquals(true, ApnHelper.isWapApn(context));
		assertEquals(true, ApnHelper.setNetApn(context));
		assertEquals("ctnet", ApnHelper.getApnName(context));
	}
}
