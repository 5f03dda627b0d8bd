package telecom.mdesk.widgetprovider.app;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.localserver.LocalServer;

/** A store test: the server replacement runs, and the host is reset after it. */
public abstract class StoreTestBase {
	protected LocalServer server;
	protected Application app;

	@Before
	public void startStore() throws Exception {
		server = new LocalServer().start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopStore() throws Exception {
		CloudHost.reset();
		server.stop();
	}
}
