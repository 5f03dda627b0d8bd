package telecom.mdesk.utils.download.downapk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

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
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.TaskRegistry;
import telecom.mdesk.utils.download.DownloadProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownApkTaskTest {
	private LocalServer server;
	private Context context;
	private byte[] apk;

	@Before
	public void setUp() throws Exception {
		Robolectric.setupContentProvider(DownloadProvider.class, DownloadProvider.AUTHORITY);
		context = RuntimeEnvironment.getApplication();
		ServiceLocator.register(TaskRegistry.class, new TaskRegistry(context));
		server = new LocalServer().start();
		apk = new byte[200000];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) (i * 7);
		}
		server.putFile("notes.apk", apk);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper until the task has finished (at most 20 s). */
	static void awaitFinished(AsyncTask<?, ?, ?> task) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (task.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void downloadsTheApkResumingWhatAnEarlierRunLeftWithANotification() throws Exception {
		File target = new File(context.getFilesDir(), "apk/notes.apk");
		target.getParentFile().mkdirs();
		// What an interrupted run left behind; the marker shows the bytes were kept.
		byte[] head = Arrays.copyOf(apk, 50000);
		head[0] = 99;
		FileOutputStream out = new FileOutputStream(target.getPath() + ".temp");
		out.write(head);
		out.close();

		DownApkTask task = new DownApkTask(context);
		task.setOutputFile(target);
		task.download(server.getBaseUrl() + "/files/notes.apk", "Notes");
		awaitFinished(task);

		byte[] got = Files.readAllBytes(target.toPath());
		assertEquals(apk.length, got.length);
		assertEquals(99, got[0]);
		assertArrayEquals(Arrays.copyOfRange(apk, 1, apk.length), Arrays.copyOfRange(got, 1, got.length));
		assertEquals(4, task.getTaskInfo().state);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(nm).size() > 0);
	}
}
