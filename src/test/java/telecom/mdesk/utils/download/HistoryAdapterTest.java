package telecom.mdesk.utils.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import telecom.mdesk.localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryAdapterTest {
	private LocalServer server;
	private Context context;
	private byte[] apk;
	private int progressCalls;

	@Before
	public void setUp() throws Exception {
		Robolectric.setupContentProvider(DownloadProvider.class, DownloadProvider.AUTHORITY);
		context = RuntimeEnvironment.getApplication();
		server = new LocalServer().start();
		apk = new byte[100000];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) (i * 31);
		}
		server.putFile("app.apk", apk);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private BackupLoadCallback run(DownloadInfo info) {
		DownloadCallback callback = new DownloadCallback() {
			@Override
			public void onProgress() {
				progressCalls++;
			}
		};
		return new HistoryAdapter(context, new EngineMenu(context), info, new DownloadSettings(context), callback).run();
	}

	@Test
	public void resumesFromTheBytesAlreadyOnDiskWithARangeRequest() throws Exception {
		File target = new File(context.getFilesDir(), "dl/app.apk");
		target.getParentFile().mkdirs();
		// An earlier run left 40000 bytes; they are marked so the test sees that they were kept.
		byte[] head = Arrays.copyOf(apk, 40000);
		head[0] = 42;
		FileOutputStream out = new FileOutputStream(target.getPath() + ".temp");
		out.write(head);
		out.close();

		DownloadInfo info = DownloadInfoLoader.obtain(context, null, server.getBaseUrl() + "/files/app.apk",
				target.getPath());
		BackupLoadCallback result = run(info);

		assertEquals(200, result.status);
		assertEquals(target.getPath() + ".temp", result.path);
		byte[] got = Files.readAllBytes(target.toPath());
		assertEquals(apk.length, got.length);
		assertEquals(42, got[0]);
		assertArrayEquals(Arrays.copyOfRange(apk, 1, apk.length), Arrays.copyOfRange(got, 1, got.length));
		assertEquals(apk.length, info.timeAdded);
		assertTrue(progressCalls > 0);
		assertEquals(apk.length, DownloadInfoLoader.load(context, info.getContentUri()).length);
	}

	@Test
	public void missingFileEndsWithAnErrorStatus() {
		DownloadInfo info = DownloadInfoLoader.obtain(context, null, server.getBaseUrl() + "/files/none.apk",
				new File(context.getFilesDir(), "none.apk").getPath());
		BackupLoadCallback result = run(info);
		assertEquals(404, result.status);
		assertTrue(ImageLoader2.isError(result.status));
	}
}
