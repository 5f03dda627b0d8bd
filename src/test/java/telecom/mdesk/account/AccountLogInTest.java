package telecom.mdesk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import telecom.mdesk.ViewIds;
import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.widgetprovider.app.StoreTestSupport;

/**
 * The login screen as a user without a carrier SIM meets it: the carrier account, QQ with its
 * phone binding, and Weibo on a phone without the Weibo app.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLogInTest {
	static final String OTHER_IMSI = "460011234567890";
	@Rule
	public final CloudHost.Phone phone = new CloudHost.Phone();
	AccountServiceClient client;

	@Before
	public void setUp() throws Exception {
		client = AccountServiceClient.getInstance(phone.app);
		CloudHost.insertSim(phone.app, OTHER_IMSI);
		CloudHost.connectAccountService(phone.app);
	}

	AccountLogInActivity openLogin() throws Exception {
		final AccountLogInActivity login = Robolectric.buildActivity(AccountLogInActivity.class).setup().get();
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return login.loginState != AccountLogInActivity.ALREADY_NOT_POP_TO_LOGIN;
			}
		});
		return login;
	}

	/** Clicks an entry and waits for the screen it opens for a result. */
	static Intent clickAndAwaitScreen(Activity activity, int entry) throws Exception {
		final ShadowActivity screen = shadowOf(activity);
		activity.findViewById(entry).performClick();
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return screen.peekNextStartedActivityForResult() != null;
			}
		});
		return screen.getNextStartedActivityForResult().intent;
	}

	@Test
	public void theCarrierAccountSignsIn() throws Exception {
		final AccountLogInActivity login = openLogin();
		// the title shows light on the dark bar, as the bar's theme gives it
		TextView title = (TextView) StoreTestSupport.withText(login.getWindow().getDecorView(), "Sign in");
		assertTrue(Color.luminance(title.getCurrentTextColor()) > 0.5f);
		// the e-account link is told apart from the entry button
		assertEquals("Sign in with another Tianyi account",
				((TextView) login.findViewById(ViewIds.personal_center_tianyi_account_login_hint)).getText().toString());
		login.findViewById(ViewIds.personal_center_tianyi_entry).performClick();
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return client.isLoggedIn() && login.isFinishing();
			}
		});
		assertNotNull(client.getLoginToken());
	}

	@Test
	public void qqSignInBindsTheTypedNumber() throws Exception {
		AccountLogInActivity login = openLogin();
		Intent binding = clickAndAwaitScreen(login, ViewIds.personal_center_qq_entry);
		assertEquals(BindingPhoneNumberActivity.class.getName(), binding.getComponent().getClassName());

		final BindingPhoneNumberActivity screen = Robolectric.buildActivity(BindingPhoneNumberActivity.class, binding)
				.setup().get();
		EditText number = (EditText) screen.findViewById(ViewIds.phone_numer);
		assertEquals("Verification code", ((EditText) screen.findViewById(ViewIds.verification_code)).getHint().toString());
		assertEquals("Bind", ((TextView) screen.findViewById(ViewIds.start_binding)).getText().toString());
		number.setText("1391234");
		screen.findViewById(ViewIds.verification_code_application_start).performClick();
		assertEquals("Enter a valid phone number", ShadowToast.getTextOfLatestToast());

		number.setText("13912345678");
		screen.findViewById(ViewIds.verification_code_application_start).performClick();
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return phone.server.cloud.vericodes.containsKey("13912345678") && !screen.sendCodeButton.isEnabled();
			}
		});
		// the code the SMS brought
		((EditText) screen.findViewById(ViewIds.verification_code)).setText(phone.server.cloud.vericodes.get("13912345678"));
		screen.findViewById(ViewIds.start_binding).performClick();
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		shadowOf(login).receiveResult(binding, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		assertTrue(client.isLoggedIn());
		assertEquals("13912345678", client.getMdn());
		assertEquals("13912345678", phone.server.cloud.thirdPartyBindings.values().iterator().next());
	}

	@Test
	public void weiboWithoutTheWeiboAppSignsInOnTheWebAndAsksForBinding() throws Exception {
		shadowOf(phone.app).declareActionUnbindable("com.sina.weibo.remotessoservice");
		AccountLogInActivity login = openLogin();
		Intent binding = clickAndAwaitScreen(login, ViewIds.personal_center_sina_weibo_entry);
		assertEquals(BindingPhoneNumberActivity.class.getName(), binding.getComponent().getClassName());
		assertEquals("sina", binding.getStringExtra("the type which distinguishes third party account"));
	}
}
