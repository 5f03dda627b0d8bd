package telecom.mdesk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.security.Permission;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = UtilsTestApp.class)
public class CrashHandlerTest {
	private Thread.UncaughtExceptionHandler previousHandler;

	@Before
	public void keepHandler() {
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/** The handler is a process singleton: later tests get one of their own. */
	@After
	public void restoreHandler() throws Exception {
		Thread.setDefaultUncaughtExceptionHandler(previousHandler);
		java.lang.reflect.Field instance = CrashHandler.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void anUncaughtExceptionIsSavedAsAReportFile() throws Exception {
		CrashHandler handler = CrashHandler.getInstance(RuntimeEnvironment.getApplication());
		// A handler made by an earlier test keeps its context: its files folder is where the report goes.
		File dir = handler.context.getFilesDir();
		File[] before = dir.listFiles((d, name) -> name.endsWith(".cr"));
		int count = before == null ? 0 : before.length;

		crashWithoutExit(handler, new IllegalStateException("disk on fire"));

		File[] reports = dir.listFiles((d, name) -> name.matches("crash-\\d+\\.cr"));
		assertNotNull(reports);
		assertEquals(count + 1, reports.length);
		File newest = reports[0];
		for (File f : reports) {
			if (f.getName().compareTo(newest.getName()) > 0) {
				newest = f;
			}
		}
		Properties report = new Properties();
		FileInputStream in = new FileInputStream(newest);
		try {
			report.load(in);
		} finally {
			in.close();
		}
		assertTrue(report.getProperty("STACK_TRACE").contains("IllegalStateException: disk on fire"));
		// The flavour as the handler read it when it was installed.
		assertNotNull(report.getProperty("packageName"));
		assertNotNull(report.getProperty("versionCode"));
		assertNotNull(report.getProperty("TIME_MILLIS"));
		assertNotNull(report.getProperty("MODEL"));
	}

	/** Hands the throwable to the handler; the handler ends the process after saving, so this JVM is kept alive. */
	@SuppressWarnings("removal")
	public static void crashWithoutExit(CrashHandler handler, Throwable t) {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			handler.uncaughtException(Thread.currentThread(), t);
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(null);
		}
	}
}
