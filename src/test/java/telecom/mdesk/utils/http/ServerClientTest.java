package telecom.mdesk.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import telecom.mdesk.localserver.Call;
import telecom.mdesk.localserver.CommandHandler;
import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.utils.http.data.AppExtension;
import telecom.mdesk.utils.http.data.Array;
import telecom.mdesk.utils.http.data.ListParams;
import telecom.mdesk.utils.http.data.ServerCmd;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerClientTest {
	private LocalServer server;
	private ServerClient client;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer().start();
		client = new ServerClient(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void commandReachesServerAndReplyIsParsedIntoDataClasses() throws Exception {
		final String[] seen = new String[2];
		server.handle("get app ext", new CommandHandler() {
			@Override
			public void handle(Call call) {
				seen[0] = call.data().path("dt").asText();
				seen[1] = call.data().path("limit").asText();
				ObjectNode ext = Call.data("app_ext");
				ext.put("package", "org.example.notes");
				ext.put("vercode", 7);
				ext.put("latestapkurl", "/files/notes.apk");
				call.ok(Call.array(Arrays.asList(ext)));
			}
		});
		ListParams params = new ListParams(0, 5);

		Response response = ServerRequests.post(client, "get app ext", params);

		assertEquals("list_params", seen[0]);
		assertEquals("5", seen[1]);
		AppExtension ext = (AppExtension) ((Array) response.getData()).getArray().get(0);
		assertEquals("org.example.notes", ext.getPackage());
		assertEquals(Integer.valueOf(7), ext.getVercode());
		assertEquals(server.getBaseUrl() + "/files/notes.apk", ServerConfig.normalizeUrl(ext.getLatestapkurl()));
	}

	@Test
	public void errorReplyRaisesApiErrorExceptionWithItsCode() {
		server.handle("udb token login", new CommandHandler() {
			@Override
			public void handle(Call call) {
				call.error(101, "token expired");
			}
		});
		try {
			ServerRequests.post(client, "udb token login", null);
			fail("rcd 101 must raise ApiErrorException");
		} catch (ApiErrorException e) {
			assertEquals(Integer.valueOf(101), e.getErrorCode());
			assertEquals("token expired", e.getMessage());
		}
	}

	@Test
	public void unknownCommandIsAnErrorAndRcd99IsTelecomUserOnly() {
		try {
			ServerRequests.post(client, "no such command", null);
			fail();
		} catch (ApiErrorException e) {
			assertEquals(Integer.valueOf(1), e.getErrorCode());
		}
		server.handle("imsi login", new CommandHandler() {
			@Override
			public void handle(Call call) {
				call.error(99, "not a telecom user");
			}
		});
		try {
			ServerRequests.post(client, "imsi login", null);
			fail();
		} catch (ApiErrorException e) {
			assertTrue(e instanceof TelecomUserOnlyException);
		}
	}

	@Test
	public void pushedCommandGoesOutOnTheNextPollAndItsAnswerIsKept() throws Exception {
		ObjectNode data = Call.data("list_params");
		data.put("limit", 3);
		long id = server.pushCommand("set owner info", data);

		ServerCmd cmd = (ServerCmd) ServerRequests.post(client, "server cmd request", null).getData();
		ServerRequests.sendCmdReturn(client, cmd, 103, "Expect app info");

		assertEquals("set owner info", cmd.getSvrcmd());
		assertEquals(Long.valueOf(id), cmd.getSvrcmdid());
		assertEquals(Integer.valueOf(3), ((ListParams) cmd.getData()).getLimit());
		assertEquals(1, server.commandReplies.size());
		assertEquals(id, server.commandReplies.get(0).path("svrcmdid").asLong());
		assertEquals(103, server.commandReplies.get(0).path("svrcmdrcd").asInt());
	}

	@Test
	public void rangeRequestResumesADownloadWhereItStopped() throws Exception {
		server.handle("network restore download", new CommandHandler() {
			@Override
			public void handle(Call call) throws Exception {
				call.bytes("0123456789".getBytes("UTF-8"), "application/zip");
			}
		});
		Request request = ServerRequests.buildRequest(client, "network restore download", null, null);

		HttpResponse response = client.executeRange(request.getUrl(), request, 6);

		assertEquals("bytes 6-9/10", response.getFirstHeader("Content-Range").getValue());
		assertEquals("6789", EntityUtils.toString(response.getEntity()));
	}
}
