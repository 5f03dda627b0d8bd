package telecom.mdesk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = UtilsTestApp.class)
public class IntentChooserActivityTest {

	private static ResolveInfo handler(String pkg, String cls, String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = cls;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = pkg;
		info.nonLocalizedLabel = label;
		return info;
	}

	@Test
	public void listsTheHandlersOfTheTargetAndReturnsThePickedOne() {
		Intent target = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(target,
				handler("com.example.mail", "com.example.mail.Compose", "Mail"));
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(target,
				handler("com.example.chat", "com.example.chat.Share", "Chat"));

		ArrayList<ComponentName> components = new ArrayList<ComponentName>();
		components.add(new ComponentName("com.example.chat", "com.example.chat.Share"));
		ArrayList<String> labels = new ArrayList<String>();
		labels.add("Send to a friend");
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), IntentChooserActivity.class)
				.putExtra(Intent.EXTRA_INTENT, target)
				.putExtra(Intent.EXTRA_TITLE, "Share with")
				.putParcelableArrayListExtra("telecom.mdesk.EXTRA_EDIT_COMPONENTS", components)
				.putStringArrayListExtra("telecom.mdesk.EXTRA_EDIT_LABLES", labels);
		ActivityController<IntentChooserActivity> controller = Robolectric.buildActivity(IntentChooserActivity.class, launch)
				.setup();
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = dialog.getListView();
		// The app's own share alias (TelecomTabActivityForShare2) is left out.
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			shown.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
		assertEquals(Arrays.asList("Send to a friend", "Mail"), shown);
		int chat = shown.indexOf("Send to a friend");

		shadowOf(list).performItemClick(chat);
		shadowOf(Looper.getMainLooper()).idle();

		IntentChooserActivity activity = controller.get();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent picked = shadowOf(activity).getResultIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(new ComponentName("com.example.chat", "com.example.chat.Share"), picked.getComponent());
		assertEquals("hello", picked.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutATargetItFinishesWithNoResult() {
		IntentChooserActivity activity = Robolectric.buildActivity(IntentChooserActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), IntentChooserActivity.class)).setup().get();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
