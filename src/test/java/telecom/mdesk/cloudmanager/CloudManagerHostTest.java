package telecom.mdesk.cloudmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import telecom.mdesk.account.AccountServiceClient;
import telecom.mdesk.account.aidl.AccountCallback;
import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.utils.Md5Utils;

/**
 * The cloud manager on a host that runs its services: the safe-pattern check (command 55) goes
 * through SyncronizeService to the server, and the transfer page binds its service.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudManagerHostTest {
	@Rule
	public final CloudHost.Phone phone = new CloudHost.Phone();

	@Test
	public void openingAsksForTheSafePatternTheServerHoldsAndTheTransferPageBindsItsService() throws Exception {
		CloudHost.signIn(phone.app, CloudHost.CARRIER_IMSI);
		phone.server.cloud.accounts.get(CloudHost.CARRIER_IMSI).safePass = "14789";

		CloudManagerActivity activity = Robolectric.buildActivity(CloudManagerActivity.class).setup().visible().get();
		final ShadowActivity screen = shadowOf(activity);
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return screen.peekNextStartedActivityForResult() != null;
			}
		});
		Intent check = screen.getNextStartedActivityForResult().intent;
		assertEquals(CloudSafeManagerActivity.class.getName(), check.getComponent().getClassName());
		assertEquals(Md5Utils.stringMd5("14789"), check.getStringExtra(CloudSafeManagerActivity.EXTRA_COMPARE_PASS));

		// another SIM's account signs in while the manager shows: it asks for that account's pattern
		CloudHost.insertSim(phone.app, "460030987654321");
		AccountServiceClient client = AccountServiceClient.getInstance(phone.app);
		client.service.logout();
		AccountCallback login = client.service.requestImsiLogin();
		phone.server.cloud.accounts.get("460030987654321").safePass = "2580";
		client.registerCallback(login);
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return screen.peekNextStartedActivityForResult() != null;
			}
		});
		check = screen.getNextStartedActivityForResult().intent;
		assertEquals(Md5Utils.stringMd5("2580"), check.getStringExtra(CloudSafeManagerActivity.EXTRA_COMPARE_PASS));

		final CloudUploadDownloadManagerActivity transfers = Robolectric
				.buildActivity(CloudUploadDownloadManagerActivity.class).setup().get();
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return transfers.serviceProxy != null;
			}
		});
		assertNotNull(activity.cloudManagerBinder);
	}
}
