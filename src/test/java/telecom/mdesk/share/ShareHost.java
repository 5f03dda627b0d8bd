package telecom.mdesk.share;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The phone's side of sharing in tests: the apps that take ACTION_SEND, the share dialog's grid as
 * the user sees it, and the end of the process that the messenger SDK handles of ShareDialog live
 * in (a test host starts a new application per test in one process).
 */
public final class ShareHost {
	public static void restart() throws Exception {
		for (String name : new String[] { "yixinApi", "weixinApi", "refCount" }) {
			Field field = ShareDialog.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, name.equals("refCount") ? (Object) 0 : null);
		}
	}

	/** An app on the phone that takes ACTION_SEND of text. */
	public static void installSendApp(Application app, String pkg, String label) throws Exception {
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		ComponentName component = new ComponentName(pkg, pkg + ".SendActivity");
		ActivityInfo info = pm.addActivityIfNotPresent(component);
		info.exported = true;
		info.nonLocalizedLabel = label;
		pm.addOrUpdateActivity(info);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		pm.addIntentFilterForActivity(component, filter);
	}

	/** The grid of the share dialog showing. */
	public static GridView grid() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		return (GridView) dialog.findViewById(ShareViewIds.share_grid);
	}

	/** The labels of the grid's rows, in order. */
	public static String[] rows() {
		ListAdapter adapter = grid().getAdapter();
		String[] rows = new String[adapter.getCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = ((ShareTarget) adapter.getItem(i)).label;
		}
		return rows;
	}

	/** Picks the row of that label in the share dialog. */
	public static void pick(String label) {
		String[] rows = rows();
		for (int i = 0; i < rows.length; i++) {
			if (label.equals(rows[i])) {
				grid().performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row " + label);
	}
}
