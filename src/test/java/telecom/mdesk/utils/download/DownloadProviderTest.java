package telecom.mdesk.utils.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadProviderTest {
	private Context context;

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(DownloadProvider.class, DownloadProvider.AUTHORITY);
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void keepsOneRecordPerOwnerUrlAndPath() {
		String path = new File(context.getFilesDir(), "a.apk").getPath();
		DownloadInfo first = DownloadInfoLoader.obtain(context, "store", "http://127.0.0.1/files/a.apk", path);
		DownloadInfo again = DownloadInfoLoader.obtain(context, "store", "http://127.0.0.1/files/a.apk", path);
		DownloadInfo other = DownloadInfoLoader.obtain(context, "store", "http://127.0.0.1/files/b.apk", path);
		assertEquals(first.id, again.id);
		assertNotEquals(first.id, other.id);

		ContentValues values = new ContentValues();
		values.put("length", 1234L);
		values.put("etag", "v1");
		assertEquals(1, context.getContentResolver().update(first.getContentUri(), values, null, null));
		DownloadInfo loaded = DownloadInfoLoader.load(context, first.getContentUri());
		assertEquals(1234L, loaded.length);
		assertEquals("v1", loaded.etag);
		assertEquals(path, loaded.hint);
		assertEquals("store", loaded.owner);

		assertEquals(1, context.getContentResolver().delete(first.getContentUri(), null, null));
		assertNull(DownloadInfoLoader.load(context, first.getContentUri()));
	}
}
