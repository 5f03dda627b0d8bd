/*
 * Screen that binds a phone number to a third-party login whose token and type arrive as launch
 * intent extras. The user requests an SMS code, sent from a background thread; on success a
 * message carrying 30 goes to the main-thread handler, which disables the send button, shows the
 * number and schedules a CountdownTask one second later, re-enabling the button once the value is
 * zero or less. The bind button checks the input, shows progress dialog 2 or 3 by account type and
 * starts a BindingSubmitTask thread. submitThirdPartyLogin posts the login and, on result code 0,
 * returns an AccountCallback to the caller and finishes. Dialog ids 1 to 3 tie showDialog calls to
 * onCreateDialog.
 */
package telecom.mdesk.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;

import telecom.mdesk.AnimResources;
import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.account.aidl.AccountCallback;
import telecom.mdesk.component.ThemedProgressDialog;
import telecom.mdesk.utils.MainThread;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.data.ThirdPartyLoginModel;
import telecom.mdesk.utils.data.VerificationCodeApplicationModel;
import telecom.mdesk.utils.http.ApiErrorException;
import telecom.mdesk.utils.http.Response;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.TelecomUserOnlyException;
import telecom.mdesk.utils.http.data.LoginResult;

import android.content.res.Resources;
import android.app.Dialog;

public class BindingPhoneNumberActivity extends Activity {
	private LinearLayout backLayout;
	private TextView titleView;
	
	/**
	 * Assigned at the end of onCreate; background threads reach the main thread through it, so it
	 * must exist before any click can start them.
	 */
	Handler handler;
	
	EditText phoneNumberInput;
	Button sendCodeButton;
	EditText verificationCodeInput;
	private Button bindButton;
	
	String thirdPartyToken;
	String thirdPartyType;
	
	ServerClient httpService;
	Resources resources;
	
	/**
	 * dismissDialog throws when that dialog was never shown; the failure is ignored.
	 */
	static void dismissDialogSafely(BindingPhoneNumberActivity activity, int id) {
		try {
			activity.dismissDialog(id);
		} catch(Throwable x) {}
	}
	
	/**
	 * The network call runs on the calling thread, so this must be called off the main thread;
	 * toasts go through the main-thread handler. A null or empty token does nothing.
	 */
	static void submitThirdPartyLogin(BindingPhoneNumberActivity activity, String token, String type, String phoneNumber, String verificationCode) {
		if (token != null && !token.equals("")) {
			ThirdPartyLoginModel loginModel = new ThirdPartyLoginModel(token, type, phoneNumber, verificationCode);
			ServerClient client = ServiceLocator.resolve(ServerClient.class);
			Response response = null;
			
			try {
				response = ServerRequests.post(client, "third account login", loginModel);
			} catch (TelecomUserOnlyException e) {
				// A TelecomUserOnlyException is only printed: no toast is shown and response stays
				// null, so no result is returned.
				e.printStackTrace();
			} catch (ApiErrorException e) {
				// error code 2: the phone number is already bound to another account
				if (e.getErrorCode() != null && e.getErrorCode() == 2) {
					MainThread.getHandler().post(new AlreadyBoundToastTask(activity));
				} else {
					MainThread.getHandler().post(new BindingFailedToastTask(activity));
				}
			}
			
			// Any exception leaves response null, and a non-zero result code also skips this
			// block, so the activity stays open.
			if (response != null && response.getRcd() == 0) {
				LoginResult loginResult = (LoginResult) response.getData();
				AccountCallback loginInfo = new AccountCallback();
				loginInfo.setToken(response.getToken());
				loginInfo.setLoginType("third account login");
				// With no LoginResult the callback carries only the token and login type; phone
				// and nickname stay unset.
				if (loginResult != null) {
					loginInfo.setPhone(loginResult.getUserInfo().getPhone());
					loginInfo.setNickname(loginResult.getUserInfo().getNickname());
				}
				Intent intent = new Intent();
				// The caller reads the AccountCallback from this exact extra key.
				intent.putExtra("the relogin result of third party token", loginInfo);
				activity.setResult(RESULT_OK, intent);
				activity.finish();
				activity.overridePendingTransition(AnimResources.fade_in_fast, AnimResources.fade_out_fast);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.personal_center_binding_phone_number);
		
		resources = this.getResources();
		
		Bundle extras = this.getIntent().getExtras();
		// The launching intent must carry extras, because getExtras is dereferenced here without a
		// check.
		thirdPartyToken = extras.getString("token from third party account");
		thirdPartyType = extras.getString("the type which distinguishes third party account");
		
		httpService = ServiceLocator.resolve(ServerClient.class);
		
		backLayout = (LinearLayout) findViewById(ViewIds.personal_account_home_back_ll);
		titleView = (TextView) findViewById(ViewIds.personal_account_home_title);
		titleView.setText(StringResourceIds.personal_center_binding_phone_number_name);
		
		phoneNumberInput = (EditText) findViewById(ViewIds.phone_numer);
		sendCodeButton = (Button) findViewById(ViewIds.verification_code_application_start);
		verificationCodeInput = (EditText) findViewById(ViewIds.verification_code);
		
		bindButton = (Button) findViewById(ViewIds.start_binding);
		
		backLayout.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(AnimResources.fade_in_fast, AnimResources.fade_out_fast);
			}
		});
		
		sendCodeButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String phoneNumber = phoneNumberInput.getText().toString(); 
				
				// Only length is checked: 11 or more characters are accepted, so a 10-character
				// entry shows the illegal-number toast and no request is sent.
				if(phoneNumber!=null && phoneNumber.length()>=11) {
					// Dialog 1 cannot be cancelled by the user; the worker thread dismisses it
					// after the request.
					showDialog(1);
					
					final Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							VerificationCodeApplicationModel handleResult = new VerificationCodeApplicationModel(phoneNumber);
							Response response = null;
							
							try {
								response = ServerRequests.post(httpService, "send sms vericode", handleResult);
							} catch (TelecomUserOnlyException e) {
								e.printStackTrace();
							} catch (ApiErrorException e) {
								MainThread.getHandler().post(new Runnable() {
									@Override
									public final void run() {
										Toast.makeText(BindingPhoneNumberActivity.this, 
												StringResourceIds.personal_center_verification_code_requesting_failed, Toast.LENGTH_SHORT).show();
									}
								});
							}
							
							// Dismissed whatever the outcome; a failure to dismiss is ignored.
							try {
								dismissDialog(1);
							} catch(Throwable x) {}
							
							// Only result code 0 starts the resend countdown; after an API error
							// the button stays enabled.
							if (response != null && ((Response) response).getRcd() == 0) {
								Message message = handler.obtainMessage();
								message.what = 1;
								// 30 is the first value shown on the button, as "30" followed by
								// the send-later string.
								message.obj = 30;
								handler.sendMessage(message);
							}
						}
					});
					thread.start();
				}else{
					Toast.makeText(BindingPhoneNumberActivity.this, StringResourceIds.personal_center_binding_phone_number_illegal_alert, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		bindButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both inputs' keyboards are hidden before the progress dialog appears.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(phoneNumberInput.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(verificationCodeInput.getWindowToken(), 0);
				
				String phoneNumber = phoneNumberInput.getText().toString();
				String verificationCode = verificationCodeInput.getText().toString(); 

				if(phoneNumber!=null && phoneNumber.length()>=11
						&& verificationCode!=null && verificationCode.length()>0) {
					// Types other than "qq" or "sina" show no dialog, but the submit thread still
					// starts.
					if (thirdPartyType.equals("qq")) {
						showDialog(2);
					} else if(thirdPartyType.equals("sina")) {
						showDialog(3);
					}
					
					final Thread thread = new Thread(new BindingSubmitTask(BindingPhoneNumberActivity.this,phoneNumber,verificationCode));
					thread.start();
				}else{
					Toast.makeText(BindingPhoneNumberActivity.this, StringResourceIds.personal_center_verification_numbers_illegal_alert, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Created on the main thread in onCreate, so handleMessage runs there and may change the
		// button.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what) {
				case 1:
					Integer interval = (Integer) msg.obj;
					// A value above zero disables the button and shows the count; zero or less
					// restores the enabled "send" label.
					if(interval>0) {
						sendCodeButton.setEnabled(false);
						String sendStr = resources.getString(StringResourceIds.personal_center_binding_phone_number_send_later);
						sendCodeButton.setText(interval + sendStr);
						// A new Timer is created for each value, and its CountdownTask gets this
						// handler and the value just shown.
						Timer timer = new Timer();
						timer.schedule(new CountdownTask(this,interval), 1000);
					} else {
						sendCodeButton.setEnabled(true);
						sendCodeButton.setText(StringResourceIds.personal_center_binding_phone_number_send);
					}		
					break;
				}	
			}
		};
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// An id other than 1, 2 or 3 returns null.
		ProgressDialog progressDialog = null;

		switch (id) {
		case 1:
			progressDialog = ThemedProgressDialog.forContext(this);
			progressDialog.setMessage(this.getString(StringResourceIds.personal_center_verification_code_requesting));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			break;
		case 2:
			progressDialog = ThemedProgressDialog.forContext(this);
			progressDialog.setMessage(this.getString(StringResourceIds.personal_center_qq_logining));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			break;
		case 3:
			progressDialog = ThemedProgressDialog.forContext(this);
			progressDialog.setMessage(this.getString(StringResourceIds.personal_center_weibo_logining));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			break;
		}

		return progressDialog;
	}
}
