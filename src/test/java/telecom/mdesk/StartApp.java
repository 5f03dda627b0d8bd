package telecom.mdesk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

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
 * Robolectric create CloudApplication, opens the launcher activity, follows it to the screen it
 * opens and saves what that screen shows to target/screenshot.png.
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
			CloudHost.insertSim(app, CloudHost.CARRIER_IMSI);
			CloudHost.connectAccountService(app);
			TelecomTabActivity2 launcher = Robolectric.buildActivity(TelecomTabActivity2.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(launcher).getNextStartedActivity();
			CloudManagerActivity screen = Robolectric.buildActivity(CloudManagerActivity.class, next).setup().visible().get();
			shadowOf(Looper.getMainLooper()).idle();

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
