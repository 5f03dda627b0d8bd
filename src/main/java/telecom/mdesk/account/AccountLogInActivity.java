/*
 * Runs the personal-center login screen. On creation it shows a blocking progress dialog and asks
 * the account service for an existing account on a worker thread. It then posts either the
 * matching UI state or a retry/quit alert back through the main-thread handler. The user can log
 * in with a tianyi e-account: an AsyncTask gets an access token, then a worker thread exchanges it
 * with the server. QQ or Sina Weibo tokens are sent to the server from a worker thread started by
 * startThirdPartyLogin. A successful server login builds an AccountCallback, registers it with the
 * account service and finishes the activity; progress dialogs use ids 1 to 4, and each worker
 * dismisses its own id when done.
 */
package telecom.mdesk.account;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.chinatelecom.account.lib.apk.AuthParam;
import cn.com.chinatelecom.account.lib.apk.AuthResult;
import cn.com.chinatelecom.account.lib.apk.MsgBroadcastReciver;
import cn.com.chinatelecom.account.lib.ct.Authorizer;

import telecom.mdesk.AnimResources;
import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.account.aidl.AccountCallback;
import telecom.mdesk.component.ThemeFontActivity;
import telecom.mdesk.component.ThemedAlertDialogBuilder;
import telecom.mdesk.component.ThemedProgressDialog;
import telecom.mdesk.stat.StatManager;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.data.ThirdPartyLoginModel;
import telecom.mdesk.utils.http.ApiErrorException;
import telecom.mdesk.utils.http.Response;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.TelecomUserOnlyException;
import telecom.mdesk.utils.http.data.LoginInfo;
import telecom.mdesk.utils.http.data.LoginResult;

public class AccountLogInActivity extends ThemeFontActivity{
	Resources resources;
	Handler handler;
	AccountServiceClient accountService;
	AccountCallback account;
	private LinearLayout personalCenterContent;//个人中心的主体内容
	private ImageView userImage;
	private TextView userTypeText;
	private TextView directlyLoginHint;//用户直接登陆的提示性文字
	private Button tianyiEntry;
	private TextView tianyiAccountLoginHint;//天翼账号登陆的文字性提示按钮
	private Button qqEntry;
	private Button sinaWeiboEntry;
	MsgBroadcastReciver msgReceiver;
	private com.c.b.a.b.b_2 weiboAuth;
	com.c.b.a.b.a_2 accessToken;
	/**
	 * Set outside the shown code; while it is null, onActivityResult skips all Weibo SSO result
	 * handling.
	 */
	com.c.b.a.b.a.a_2 weiboSsoHandler;
	private com.tencent.connect.b.m qqAuth;
	com.tencent.tauth.c_2 listener;
	/**
	 * Holds the last value passed to setLoginState and starts as the hidden state until the
	 * account lookup finishes.
	 */
	int loginState = ALREADY_NOT_POP_TO_LOGIN;
	/**
	 * POP_TO_LOGIN_UNREACHABLE (0) and POP_TO_LOGIN_REACHABLE (1) are the values the lookup task
	 * posts for "account found" and "no account" respectively.
	 */
	static final int POP_TO_LOGIN_UNREACHABLE = 0;
	static final int POP_TO_LOGIN_REACHABLE = 1;
	static final int ALREADY_NOT_POP_TO_LOGIN = 2;
	private boolean onlyTianyiEntry = false;//是否只显示天翼账号入口
	
	/**
	 * Dialog 1 must be shown before the thread starts, because AccountLookupTask dismisses id 1 in
	 * its finally block. Retry from the alert calls this again, which re-shows the dialog and
	 * starts a fresh lookup.
	 */
	final void getCallbackGroup(){
		showDialog(1);
		new Thread(new AccountLookupTask(this)).start();
	}
	/**
	 * Must run on the main thread since it touches views, which is why worker threads reach it
	 * only through handler posts to updateLoginState.
	 */
	private void setLoginState(int state){
		loginState = state;
		switch (state) {
		case POP_TO_LOGIN_UNREACHABLE:
			userImage.setVisibility(View.VISIBLE);
			userTypeText.setText(StringResourceIds.personal_center_tianyi_user_type);
			personalCenterContent.setVisibility(View.VISIBLE);
			directlyLoginHint.setVisibility(View.VISIBLE);
			tianyiAccountLoginHint.setVisibility(View.VISIBLE);
			// The QQ and Weibo buttons are only hidden, never re-shown here, so once hidden they
			// stay hidden for the activity's life.
			if (onlyTianyiEntry) {
				qqEntry.setVisibility(View.GONE);
				sinaWeiboEntry.setVisibility(View.GONE);
			}
			break;
		case POP_TO_LOGIN_REACHABLE:
			userImage.setVisibility(View.VISIBLE);
			userTypeText.setText(StringResourceIds.personal_center_tianyi_user_type);
			personalCenterContent.setVisibility(View.VISIBLE);
			directlyLoginHint.setVisibility(View.INVISIBLE);
			tianyiAccountLoginHint.setVisibility(View.GONE);
			if (onlyTianyiEntry) {
				qqEntry.setVisibility(View.GONE);
				sinaWeiboEntry.setVisibility(View.GONE);
			}
			break;
		// This branch does not consult onlyTianyiEntry, so onCreate can apply it before that flag
		// is read from the intent.
		case ALREADY_NOT_POP_TO_LOGIN:
			userImage.setVisibility(View.INVISIBLE);
			userTypeText.setText(null);
			personalCenterContent.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
	/**
	 * Opens the screen with only the tianyi entry visible by setting the boolean extra that
	 * onCreate reads into onlyTianyiEntry.
	 */
	public static void start2(Context context) {
		Intent i = new Intent(context, AccountLogInActivity.class);
		i.putExtra("only tianyi entry is visible for user", true);
		// Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
		// context such as a service or application context.
		if (!(context instanceof Activity)) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(i);
	}
	//启动udb的登陆
	static void startEAccountLogin(AccountLogInActivity activity) {
		// doInBackground ignores its arguments, so the one-element array only satisfies the
		// varargs execute call.
		new EAccountLoginTask(activity).execute(new Object[1]);
	}
	/**
	 * Called from worker threads as well as the main thread; catching Throwable lets a worker's
	 * finally block finish even when the dialog id is not showing.
	 */
	static void tryDismissDialog(AccountLogInActivity activity, int id) {
		try {
			activity.dismissDialog(id);
		} catch (Throwable e) {
			//对话框可能并未显示
		}
	}
	/**
	 * Only "qq" (dialog 2) and "sina" (dialog 3) get a progress dialog; any other type still runs
	 * the login thread with no dialog, and ThirdPartyLoginTask then dismisses nothing.
	 */
	static void startThirdPartyLogin(AccountLogInActivity activity, String token, String type) {
		if (type.equals("qq")) {
			activity.showDialog(2);
		} else if (type.equals("sina")) {
			activity.showDialog(3);
		}
		new Thread(new ThirdPartyLoginTask(activity, token, type)).start();
	}
	static void updateLoginState(AccountLogInActivity activity, int state) {
		activity.setLoginState(state);
	}
	/**
	 * Runs on a worker thread and blocks on the server call. Outcomes: binding screen on error
	 * 101, failure toast on other API errors, registration and finish on rcd 0, and nothing
	 * visible in any other case.
	 */
	static void loginWithThirdPartyToken(AccountLogInActivity activity, String token, String type) {
		Response appResponse = null;
		// A null or empty token skips the request entirely, so the caller only sees its progress
		// dialog being dismissed.
		if (token != null && !token.equals("")) {
			ThirdPartyLoginModel model = new ThirdPartyLoginModel(token, type);
			ServerClient client = ServiceLocator.resolve(ServerClient.class);
			try {
				appResponse = ServerRequests.post(client, "third account login", model);
			} catch (TelecomUserOnlyException e) {
				e.printStackTrace();
			} catch (ApiErrorException e) {
				//需要进行的账号绑定逻辑
				if (e.getErrorCode() != null && e.getErrorCode().intValue() == 101) {
					Intent bindIntent = new Intent(activity, BindingPhoneNumberActivity.class);
					Bundle bundle = new Bundle();
					bundle.putCharSequence("token from third party account", token);
					bundle.putCharSequence("the type which distinguishes third party account", type);
					bindIntent.putExtras(bundle);
					// Request code 101 is the one onActivityResult checks; a RESULT_OK reply there
					// registers the returned callback and finishes.
					activity.startActivityForResult(bindIntent, 101);
					activity.overridePendingTransition(AnimResources.fade_in_fast, AnimResources.fade_out_fast);
					return;
				}
				// The title depends on type; for a type other than "qq" or "sina" it stays null
				// when the toast concatenates it.
				String title = null;
				if (type.equals("qq")) {
					title = activity.resources.getString(StringResourceIds.personal_center_qq_entry_title);
				} else if (type.equals("sina")) {
					title = activity.resources.getString(StringResourceIds.personal_center_sina_weibo_entry_title);
				}
				String failure = activity.resources.getString(StringResourceIds.personal_center_logining_failure);
				activity.handler.post(new LoginFailureToast(activity, title, failure));
				return;
			}
			// Only rcd 0 counts as success; a response with any other rcd is dropped without a
			// toast.
			if (appResponse != null && appResponse.getRcd().intValue() == 0) {
				//将token等信息注册到AccountCallback中
				LoginResult loginResult = (LoginResult) appResponse.getData();
				AccountCallback callback = new AccountCallback();
				callback.setToken(appResponse.getToken());
				callback.setLoginType("third account login");
				// Phone and nickname are copied only when the response carries LoginResult data;
				// otherwise the callback holds just the token and login type.
				if (loginResult != null) {
					callback.setPhone(loginResult.getUserInfo().getPhone());
					callback.setNickname(loginResult.getUserInfo().getNickname());
				}
				// If registration throws RemoteException the activity stays open, and no message
				// is shown.
				try {
					activity.accountService.registerCallback(callback);
					activity.finish();
					activity.overridePendingTransition(AnimResources.fade_in_fast, AnimResources.fade_out_fast);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}
	//两个参数：token和udbUserID
	static void loginWithUdbToken(AccountLogInActivity activity, String surfingToken, String udbUserId) {
		// Exchanges the e-account access token and user id for a server login on a worker thread.
		// Success handling matches the third-party path but tags the callback with "udb token
		// login".
		LoginInfo info = new LoginInfo();
		info.setSurfingToken(surfingToken);
		info.setUdbUserID(udbUserId);
		ServerClient client = ServiceLocator.resolve(ServerClient.class);
		Response appResponse = null;
		try {
			appResponse = ServerRequests.post(client, "udb token login", info);
		} catch (TelecomUserOnlyException e) {
			e.printStackTrace();
		} catch (ApiErrorException e) {
			// Unlike the third-party path there is no return here; appResponse is still null, so
			// the success block below is skipped.
			String title = activity.resources.getString(StringResourceIds.personal_center_tianyi_entry_title);
			String message = activity.resources.getString(StringResourceIds.personal_center_logining_failure);
			activity.handler.post(new LoginFailureToast(activity, title, message));
		}
		if (appResponse != null && appResponse.getRcd().intValue() == 0) {
			LoginResult loginResult = (LoginResult) appResponse.getData();
			AccountCallback callback = new AccountCallback();
			callback.setToken(appResponse.getToken());
			callback.setLoginType("udb token login");
			if (loginResult != null) {
				callback.setPhone(loginResult.getUserInfo().getPhone());
				callback.setNickname(loginResult.getUserInfo().getNickname());
			}
			//注册CallBack
			try {
				activity.accountService.registerCallback(callback);
				activity.finish();
				activity.overridePendingTransition(AnimResources.fade_in_fast, AnimResources.fade_out_fast);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Handles two kinds of result. The phone-binding reply uses request code 101, and the Weibo
	 * SSO reply uses the request code stored in the SSO handler.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101) {
			switch (resultCode) {
			case Activity.RESULT_OK:
			{
				// On RESULT_OK the binding screen returns a ready AccountCallback, so no further
				// server call is needed here.
				AccountCallback callback = data.getParcelableExtra("the relogin result of third party token");
				//注册CallBack
				try{
					accountService.registerCallback(callback);
					finish();
					overridePendingTransition(AnimResources.fade_in_fast, AnimResources.fade_out_fast);
					return;
				}catch(RemoteException e){
					e.printStackTrace();
				}
				// Both the success and the RemoteException paths return, so a RESULT_OK binding
				// reply never reaches the Weibo checks. Other result codes for 101 do fall
				// through.
				return;
			}
			default:
				break;
			}
		}
		//处理新浪微博SSO授权的返回结果
		if (weiboSsoHandler != null) {
			// A local copy is used for the checks below so every access goes through one
			// reference.
			com.c.b.a.b.a.a_2 ssoHandler = weiboSsoHandler;
			if (requestCode == ssoHandler.d_3) {
				if(resultCode==Activity.RESULT_OK){
					Activity context = ssoHandler.c;
					com.c.b.a.a.a.b_2 sinaInfo = com.c.b.a.a.a.a_2.a(context);
					boolean valid = true;
					// When the value read from sinaInfo exceeds 10352, the reply must carry both a
					// package name and a transaction extra and pass the package check. If it
					// fails, the whole result is ignored without a callback.
					if (sinaInfo != null && sinaInfo.b > 10352) {
						String appPkgName = data.getStringExtra("_weibo_appPackage");
						if (appPkgName == null || data.getStringExtra("_weibo_transaction") == null || !com.c.b.a.a.a.a_2.a(context, appPkgName)) {
							valid = false;
						}
					}
					if (valid) {
						// The error is read from "error" first, with "error_type" as the fallback
						// key.
						String s = data.getStringExtra("error");
						if (s == null) {
							s = data.getStringExtra("error_type");
						}
						if (s != null) {
							// A user cancellation is only logged; no failure callback is
							// delivered.
							if (s.equals("access_denied") || s.equals("OAuthAccessDeniedException")) {
								com.c.b.a.d.a_2.a("Weibo_SSO_login", "Login canceled by user.");
							}else {
								String s2 = data.getStringExtra("error_description");
								if (s2 != null) {
									// A description, when present, is appended after a colon:
									// error "invalid_client" with description "bad key" becomes
									// "invalid_client:bad key".
									s = (new StringBuilder(String.valueOf(s))).append(":").append(s2).toString();
								}
								com.c.b.a.d.a_2.a("Weibo_SSO_login", (new StringBuilder("Login failed: ")).append(s).toString());
								ssoHandler.b.a(new com.c.b.a.c.b_2(s, resultCode, s2));
							}
						}else {
							// With no error, all result extras are parsed into a token. The bundle
							// goes to the listener only when that token exists and its check
							// passes.
							Bundle bundle = data.getExtras();
							com.c.b.a.b.a_2 token = com.c.b.a.b.a_2.a(bundle);
							if (token != null && token.a()) {
								com.c.b.a.d.a_2.a("Weibo_SSO_login", "Login Success!");
								ssoHandler.b.a(bundle);
							}else {
								com.c.b.a.d.a_2.a("Weibo_SSO_login", "Failed to receive access token by SSO");
								ssoHandler.a.a(ssoHandler.b);
							}
						}
					}
				}else if (resultCode == 0) {
					// resultCode 0 is Activity.RESULT_CANCELED; a non-null intent still counts as
					// a failure, with error_code defaulting to -1.
					if (data != null) {
						com.c.b.a.d.a_2.a("Weibo_SSO_login", (new StringBuilder("Login failed: ")).append(data.getStringExtra("error")).toString());
						ssoHandler.b.a(new com.c.b.a.c.b_2(data.getStringExtra("error"), data.getIntExtra("error_code", -1), data.getStringExtra("failing_url")));
					}else {
						com.c.b.a.d.a_2.a("Weibo_SSO_login", "Login canceled by user.");
					}
				}
			}
		}
	}
	/**
	 * Views, listeners and SDK helpers are all set up before getCallbackGroup runs, because the
	 * lookup task and its posted updates use handler, accountService and the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.personal_center_log_in_entry);
		resources = getResources();
		handler = new Handler();
		accountService = AccountServiceClient.getInstance(this);
		userImage = (ImageView) findViewById(ViewIds.user_image);
		userTypeText = (TextView) findViewById(ViewIds.user_type_judgement_result);
		personalCenterContent = (LinearLayout) findViewById(ViewIds.personal_center_content);
		directlyLoginHint = (TextView) findViewById(ViewIds.personal_center_directly_login_hint);
		tianyiEntry = (Button) findViewById(ViewIds.personal_center_tianyi_entry);
		tianyiEntry.setOnClickListener(new ExitOrLogoutClickListener(this));
		tianyiAccountLoginHint = (TextView) findViewById(ViewIds.personal_center_tianyi_account_login_hint);
		// Underlines the tianyi login hint so it reads as a link.
		final Paint mPaint = tianyiAccountLoginHint.getPaint();
		mPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tianyiAccountLoginHint.setOnClickListener(new TianyiLoginHintClickListener(this));
		qqEntry = (Button) findViewById(ViewIds.personal_center_qq_entry);
		qqEntry.setOnClickListener(new QqLoginClickListener(this));
		sinaWeiboEntry = (Button) findViewById(ViewIds.personal_center_sina_weibo_entry);
		sinaWeiboEntry.setOnClickListener(new WeiboLoginClickListener(this));
		// Keeps the login content hidden until the account lookup posts a real state.
		setLoginState(ALREADY_NOT_POP_TO_LOGIN);
		msgReceiver = new LoginCancelledReceiver(this);
		qqAuth = com.tencent.connect.b.m.a(QqAppConfig.appId, this);
		listener = com.tencent.tauth.c_2.a(QqAppConfig.appId, this);
		weiboAuth = new com.c.b.a.b.b_2(this, "YOUR_WEIBO_APP_KEY", "http://www.weibo.com", "");
		Intent i = getIntent();
		if (i != null) {
			// Defaults to false, so only launches through start2 hide the QQ and Weibo entries.
			this.onlyTianyiEntry = i.getBooleanExtra("only tianyi entry is visible for user", false);
		}
		//启动登陆流程
		getCallbackGroup();
	}
	/**
	 * Ids 1 to 4 are the non-cancelable progress dialogs for the account lookup, QQ login, Weibo
	 * login and e-account server login. Users cannot dismiss them, so each worker must dismiss its
	 * own id.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = null;
		if (id == 1) {
			dialog = ThemedProgressDialog.forContext(this);
			dialog.setMessage(getString(StringResourceIds.personal_center_imsi_logining));
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}else if (id == 2) {
			dialog = ThemedProgressDialog.forContext(this);
			dialog.setMessage(getString(StringResourceIds.personal_center_qq_logining));
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}else if (id == 3) {
			dialog = ThemedProgressDialog.forContext(this);
			dialog.setMessage(getString(StringResourceIds.personal_center_weibo_logining));
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}else if (id == 4) {
			dialog = ThemedProgressDialog.forContext(this);
			dialog.setMessage(getString(StringResourceIds.personal_center_eaccount_logining));
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}
		// Any other id returns null.
		return dialog;
	}

	/**
	 * Starts the e-account login, then records the click as a statistics event.
	 */
	static final class TianyiLoginHintClickListener implements View.OnClickListener {
		final AccountLogInActivity activity;

		TianyiLoginHintClickListener(AccountLogInActivity accountLogInActivity) {
			this.activity = accountLogInActivity;
		}

		@Override
		public final void onClick(View v) {
			//启动udb的登陆
			AccountLogInActivity.startEAccountLogin(activity);
			//记录用户点击天翼账号登陆的行为
			StatManager.init();
			// StatManager.init() is called before getInstance() on every click.
			StatManager.getInstance().onEvent("0180021103");
		}
	}

	/**
	 * Receives messages from the account library; only code 16387 is handled.
	 */
	static final class LoginCancelledReceiver extends MsgBroadcastReciver {
		final AccountLogInActivity activity;

		LoginCancelledReceiver(AccountLogInActivity accountLogInActivity) {
			this.activity = accountLogInActivity;
		}

		@Override
		public final void switchMsg(int arg, Intent intent) {
			switch (arg) {
			// Shows a long toast saying the user cancelled the operation; all other codes are
			// ignored.
			case 16387:
				Toast.makeText(activity, "用户将本次操作取消了！", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs off the main thread and maps the lookup outcome to a state code. Found account: 0. No
	 * account or invalid IMSI: 1. Login failure or any other error: retry alert.
	 */
	static final class AccountLookupTask implements Runnable {
		final AccountLogInActivity activity;

		AccountLookupTask(AccountLogInActivity accountLogInActivity) {
			this.activity = accountLogInActivity;
		}

		@Override
		public final void run() {
			// Stays -1 unless a branch below sets it, and -1 falls to the retry alert.
			int state = -1;
			AccountCallback cb = null;
			try {
				AccountServiceClient client = this.activity.accountService;
				// Without a service the lookup stops by throwing. The finally block still stores a
				// null account, dismisses dialog 1 and, since state is still -1, posts the retry
				// alert.
				if (client.service == null) {
					throw new AccountServiceDeadException(client, "account service dead");
				}
				cb = client.service.getAccount();
				state = (cb != null) ? 0 : 1;
			} catch (RemoteException e) {
				e.printStackTrace();
				// Other RemoteException types leave state at -1, which also ends in the retry
				// alert.
				if (e instanceof InvalidImsiException) {
					state = 1;
				} else if (e instanceof LoginFailedException) {
					state = 2;
				}
			} finally {
				// Stores the account, null on any failure, and dismisses dialog 1 on every path
				// before posting the next UI step.
				this.activity.account = cb;
				AccountLogInActivity.tryDismissDialog(this.activity, 1);
				if (state == 0) {
					this.activity.handler.post(new AccountFoundUpdate(this));
				} else if (state == 1) {
					this.activity.handler.post(new NoAccountUpdate(this));
				} else {
					// The alert is built here but only shown through the handler. Quit and cancel
					// both finish the activity; retry runs the lookup again.
					ThemedAlertDialogBuilder builder = ThemedAlertDialogBuilder.forContext(this.activity);
					builder.setTitle(StringResourceIds.personal_center_login_dialogue_alert_title);
					builder.setMessage(StringResourceIds.personal_center_login_dialogue_alert_message);
					builder.setNegativeButton(StringResourceIds.personal_center_login_dialogue_quit, new RetryQuitListener(this));
					builder.setPositiveButton(StringResourceIds.personal_center_login_dialogue_retry_positive_button, new RetryListener(this));
					builder.setOnCancelListener(new RetryCancelListener(this));
					this.activity.handler.post(new ShowRetryAlert(this, builder));
				}
			}
		}

		/**
		 * Posting state 0 applies the layout with the direct-login hint and the tianyi login hint
		 * visible.
		 */
		static final class AccountFoundUpdate implements Runnable {
			final AccountLookupTask task;

			AccountFoundUpdate(AccountLookupTask task) {
				this.task = task;
			}

			@Override
			public final void run() {
				AccountLogInActivity.updateLoginState(this.task.activity, 0);
			}
		}

		/**
		 * Posting state 1 applies the layout with the direct-login hint invisible and the tianyi
		 * login hint removed.
		 */
		static final class NoAccountUpdate implements Runnable {
			final AccountLookupTask task;

			NoAccountUpdate(AccountLookupTask task) {
				this.task = task;
			}

			@Override
			public final void run() {
				AccountLogInActivity.updateLoginState(this.task.activity, 1);
			}
		}

		static final class RetryQuitListener implements DialogInterface.OnClickListener {
			final AccountLookupTask task;

			RetryQuitListener(AccountLookupTask task) {
				this.task = task;
			}

			@Override
			public final void onClick(DialogInterface dialog, int which) {
				this.task.activity.finish();
			}
		}

		/**
		 * Retry runs getCallbackGroup again, which re-shows dialog 1 and starts a new lookup
		 * thread.
		 */
		static final class RetryListener implements DialogInterface.OnClickListener {
			final AccountLookupTask task;

			RetryListener(AccountLookupTask task) {
				this.task = task;
			}

			@Override
			public final void onClick(DialogInterface dialog, int which) {
				this.task.activity.getCallbackGroup();
			}
		}

		/**
		 * Backing out of the alert is treated like quit and closes the screen.
		 */
		static final class RetryCancelListener implements DialogInterface.OnCancelListener {
			final AccountLookupTask task;

			RetryCancelListener(AccountLookupTask task) {
				this.task = task;
			}

			@Override
			public final void onCancel(DialogInterface dialog) {
				this.task.activity.finish();
			}
		}

		static final class ShowRetryAlert implements Runnable {
			final AccountLookupTask task;
			final ThemedAlertDialogBuilder dialog;

			ShowRetryAlert(AccountLookupTask task, ThemedAlertDialogBuilder themedAlertDialogBuilder) {
				this.task = task;
				this.dialog = themedAlertDialogBuilder;
			}

			@Override
			public final void run() {
				this.dialog.show();
			}
		}
	}

	/**
	 * Runs the blocking third-party login on its own thread. The finally block dismisses dialog 2
	 * or 3 even when the login throws.
	 */
	static final class ThirdPartyLoginTask implements Runnable {
		final AccountLogInActivity activity;
		final String token;
		final String type;

		ThirdPartyLoginTask(AccountLogInActivity activity, String token, String type) {
			this.activity = activity;
			this.token = token;
			this.type = type;
		}

		@Override
		public final void run() {
			try {
				AccountLogInActivity.loginWithThirdPartyToken(this.activity, this.token, this.type);
			} finally {
				if (this.type.equals("qq")) {
					AccountLogInActivity.tryDismissDialog(this.activity, 2);
				} else if (this.type.equals("sina")) {
					AccountLogInActivity.tryDismissDialog(this.activity, 3);
				}
			}
		}
	}

	/**
	 * doInBackground gets the e-account token off the main thread. onPostExecute, on the main
	 * thread, picks the next step from the numeric result code.
	 */
	static final class EAccountLoginTask extends AsyncTask<Object, Integer, AuthResult> {
		final AccountLogInActivity activity;

		EAccountLoginTask(AccountLogInActivity accountLogInActivity) {
			this.activity = accountLogInActivity;
		}

		@Override
		protected final AuthResult doInBackground(Object... params) {
			// Uses the application context so the authorizer does not hold the activity;
			// webLoginSupport is set to true.
			Authorizer authorizer = new Authorizer(this.activity.getApplicationContext());
			AuthParam param = new AuthParam();
			param.appID = AppCredentials.appId;
			param.appSecret = AppCredentials.appSecret;
			param.webLoginSupport = true;
			return authorizer.eAccountLogin(param);
		}

		@Override
		protected final void onPostExecute(AuthResult result) {
			// 0 continues to the server login. The seven listed codes show a failure toast. 24578
			// asks the library for the latest account APK. Any other code does nothing.
			switch (result.result) {
			case 0:
				// The Registered flag is cleared before unregistering, so a later success does not
				// try to unregister the receiver a second time.
				if (this.activity.msgReceiver.Registered) {
					this.activity.msgReceiver.Registered = false;
					this.activity.unregisterReceiver(this.activity.msgReceiver);
				}
				// Dialog 4 is shown on the main thread before the server-login thread starts; that
				// thread dismisses it when done.
				this.activity.showDialog(4);
				new Thread(new UdbServerLogin(this, result)).start();
				break;
			case 4097:
			case 8193:
			case 12289:
			case 16385:
			case 20481:
			case 20482:
			case 20483:
			{
				//弹出一个提示Toast
				String title = this.activity.resources.getString(StringResourceIds.personal_center_tianyi_entry_title);
				String failure = this.activity.resources.getString(StringResourceIds.personal_center_logining_failure);
				this.activity.handler.post(new EAccountFailureToast(this, title, failure));
				break;
			}
			// Exceptions from fetching the account APK are only printed, and no dialog or toast is
			// shown.
			case 24578:
			{
				Authorizer authorizer = new Authorizer(this.activity);
				try {
					authorizer.getLatestAccountAPK();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			default:
				break;
			}
		}

		/**
		 * Passes the access token and account user id from the AuthResult to loginWithUdbToken,
		 * and dismisses dialog 4 in finally whatever the outcome.
		 */
		static final class UdbServerLogin implements Runnable {
			final EAccountLoginTask task;
			final AuthResult authResult;

			UdbServerLogin(EAccountLoginTask task, AuthResult authResult) {
				this.task = task;
				this.authResult = authResult;
			}

			@Override
			public final void run() {
				//进行服务器登陆
				try {
					AccountLogInActivity.loginWithUdbToken(this.task.activity, this.authResult.accessToken, this.authResult.accountInfo.userId);
				} finally {
					AccountLogInActivity.tryDismissDialog(this.task.activity, 4);
				}
			}
		}

		/**
		 * Posted through the handler from onPostExecute, which already runs on the main thread, so
		 * the toast appears on a later message-loop pass.
		 */
		static final class EAccountFailureToast implements Runnable {
			final EAccountLoginTask task;
			final String title;
			final String message;

			EAccountFailureToast(EAccountLoginTask task, String title, String message) {
				this.task = task;
				this.title = title;
				this.message = message;
			}

			@Override
			public final void run() {
				// The toast text is the title followed directly by the message.
				Toast.makeText(this.task.activity.getBaseContext(), this.title + this.message, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Failure toast for a login (tianyi token, QQ or Weibo), posted to the handler from the worker thread.
	 */
	static final class LoginFailureToast implements Runnable {
		final AccountLogInActivity activity;
		final String title;
		final String message;

		LoginFailureToast(AccountLogInActivity activity, String title, String message) {
			this.activity = activity;
			this.title = title;
			this.message = message;
		}

		@Override
		public final void run() {
			// Uses the base context and the same title-plus-message text as the e-account failure
			// toast.
			Toast.makeText(this.activity.getBaseContext(), this.title + this.message, Toast.LENGTH_LONG).show();
		}
	}
}
