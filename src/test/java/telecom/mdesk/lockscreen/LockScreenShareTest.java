package telecom.mdesk.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telecom.mdesk.share.ShareHost;

@RunWith(RobolectricTestRunner.class)
public class LockScreenShareTest {
	@After
	public void tearDown() throws Exception {
		ShareHost.restart();
	}

	@Test
	public void aPickedAppGetsTheLinkAndTheScreenCloses() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShareHost.installSendApp(app, "com.example.mail", "Mail");
		Intent intent = new Intent(app, LockScreenShareActivity.class).putExtra("key_url", "http://example.org/wallpaper/7");
		LockScreenShareActivity activity = Robolectric.buildActivity(LockScreenShareActivity.class, intent).setup().get();

		ShareHost.pick("Mail");
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.example.mail.SendActivity", sent.getComponent().getClassName());
		assertEquals("http://example.org/wallpaper/7", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(activity.isFinishing());
	}
}
