package telecom.mdesk.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import telecom.mdesk.share.ShareTarget;
import telecom.mdesk.share.ShareViewIds;

/**
 * Sharing the link of a lock-screen wallpaper: LockScreenShareActivity shows the share dialog with
 * the link and closes with it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenShareActivityTest {
	@Test
	public void theWallpaperLinkGoesToThePickedAppAndTheScreenCloses() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// a mail app on the phone takes shared text
		ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Send");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail).exported = true;
		IntentFilter text = new IntentFilter(Intent.ACTION_SEND);
		text.addCategory(Intent.CATEGORY_DEFAULT);
		text.addDataType("text/plain");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, text);
		Intent intent = new Intent(app, LockScreenShareActivity.class).putExtra("key_url", "https://travel.example.org/sanya");
		LockScreenShareActivity activity = Robolectric.buildActivity(LockScreenShareActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		GridView grid = (GridView) dialog.findViewById(ShareViewIds.share_grid);
		ListAdapter targets = grid.getAdapter();
		int last = targets.getCount() - 1;
		assertEquals("com.example.mail", ((ShareTarget) targets.getItem(last)).packageName);
		grid.performItemClick(null, last, last);
		shadowOf(Looper.getMainLooper()).idle();

		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(mail, sent.getComponent());
		assertEquals("https://travel.example.org/sanya", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}
}
