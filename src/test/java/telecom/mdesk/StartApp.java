package telecom.mdesk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import telecom.mdesk.backup.TelecomTabActivity2;
import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.cloudmanager.CloudManagerActivity;
import telecom.mdesk.localserver.LocalServer;

/**
 * The start command: runs the app as a user meets it. It starts the server replacement, lets
 * Robolectric create CloudApplication on a phone with a carrier SIM that is online (the account
 * service signs in by IMSI), opens the launcher activity, follows it to the screen it opens, waits
 * for the backup tab to load its counts and saves what that screen shows to target/screenshot.png.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		LocalServer server = new LocalServer().start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			CloudHost.signIn(app, CloudHost.CARRIER_IMSI);
			TelecomTabActivity2 launcher = Robolectric.buildActivity(TelecomTabActivity2.class).setup().get();
			CloudHost.runServices(app);
			Intent next = shadowOf(launcher).getNextStartedActivity();
			final CloudManagerActivity screen = Robolectric.buildActivity(CloudManagerActivity.class, next).setup().visible().get();
			final FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) screen.getPager().getAdapter();
			// the backup tab's init writes the row labels, with "(?)" and the spinner until the counts have loaded
			CloudHost.await(new Callable<Boolean>() {
				public Boolean call() {
					View tab = pages.getItem(0).getView();
					if (tab == null || tab.findViewById(ViewIds.pbloading).getVisibility() == View.VISIBLE) {
						return false;
					}
					for (int row : new int[] { ViewIds.br_contact_desc, ViewIds.br_sms_desc, ViewIds.br_calllog_desc, ViewIds.br_app_desc }) {
						String label = ((TextView) tab.findViewById(row)).getText().toString();
						if (label.length() == 0 || label.contains("?")) {
							return false;
						}
					}
					return true;
				}
			});
			View tab = pages.getItem(0).getView();
			System.out.println("backup tab: " + ((TextView) tab.findViewById(ViewIds.account)).getText());

			View root = screen.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File out = new File("target/screenshot.png");
			out.getParentFile().mkdirs();
			FileOutputStream os = new FileOutputStream(out);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			} finally {
				os.close();
			}
			System.out.println("screenshot: " + out.getAbsolutePath());
		} finally {
			CloudHost.reset();
			server.stop();
		}
	}
}
