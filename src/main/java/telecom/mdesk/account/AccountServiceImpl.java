/*
 * Service-side account logic behind the account AIDL interface, keeping login state in an
 * AccountStore created lazily on first use. A login arrives either through saveLoginResult, which
 * persists a result and broadcasts it, or through IMSI login, which posts the SIM's IMSI and
 * device id to the server. scheduleLoginCheck retries IMSI login on a single background thread.
 * Logout clears the stored session, records the current SIM and asks the server to end the old
 * token on a separate thread; the getters read straight from the store.
 */
package telecom.mdesk.account;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import telecom.mdesk.utils.PhoneUtils;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.IccIdException;
import telecom.mdesk.utils.ImsiException;
import telecom.mdesk.utils.UserSettings;
import telecom.mdesk.utils.NamedThreadFactory;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.http.ApiErrorException;
import telecom.mdesk.utils.http.Response;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.data.LoginInfo;
import telecom.mdesk.utils.http.data.LoginResult;
import telecom.mdesk.account.aidl.AccountCallback;
import telecom.mdesk.cloud.data.CloudToken;
import telecom.mdesk.account.aidl.AccountServiceStub;

final class AccountServiceImpl extends AccountServiceStub {

    static final String LOGIN_ACTIVITY = "telecom.mdesk.account.AccountLogInActivity";

    AccountStore           store;
    /**
     * Attempts left for loginCheckTask; each scheduleLoginCheck call resets it to 3.
     */
    int                    retryCount;

    ScheduledExecutorService checkerExecutor;

    public AccountServiceImpl(Context context) {
        this.context = context;
    }

    Context context;

    /**
     * Returns false only when an IMSI login request failed in a way worth retrying; it returns
     * true when no IMSI login is needed, when the login succeeded, or when the IMSI is invalid.
     */
    public  boolean tryImsiLogin() {
        ensureStore();
        
        if (AccountStore.LOGINMETHOD_IMSI.equals(store.loginMethod) && store.loginToken == null) {

            try {
                AccountCallback r = requestImsiLogin();
                // A login saved by another thread while the request was in flight is kept rather
                // than overwritten.
                if (store.loginToken == null) {
                    saveLoginResult(r);
                }
                return true;

            } catch (RemoteException e) {
            	// an invalid IMSI will never log in, so there is nothing to retry
            	if(e instanceof InvalidImsiException){
            		return true;
            	}
                return false;
            }
        }
        return true;

    }

    /**
     * Resolved once when the instance is built and reused for the login and logout requests.
     */
    ServerClient           httpService      = ServiceLocator.resolve(ServerClient.class);

    /**
     * Synchronized so concurrent first callers build only one AccountStore; methods that read
     * store call this first.
     */
    private synchronized void ensureStore() {
        if (store == null) {
            store = new AccountStore(context);
        }
    }
   
    /**
     * Starts the retry chain only while the method is IMSI login and no token is held; otherwise
     * nothing is scheduled.
     */
    final void scheduleLoginCheck() {
        ensureStore();
        if (AccountStore.LOGINMETHOD_IMSI.equals(store.loginMethod) && store.loginToken == null) {
            // The executor is created once, under the lock, and reused by later calls.
            synchronized (this) {
                if (checkerExecutor == null)
                    checkerExecutor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("login checker"));
            }
            retryCount = 3;
            checkerExecutor.execute(loginCheckTask);
        }
    }

    Runnable loginCheckTask = new Runnable() {
                                @Override
                                public void run() {
                                    // If the network is down or the screen is off, the task ends
                                    // without rescheduling, so the chain stops until
                                    // scheduleLoginCheck runs again.
                                    if (PhoneUtils.isNetworkConnected(context) && PhoneUtils.isScreenOn2(context)) {
                                        if (retryCount > 0) {
                                            if (!tryImsiLogin()) {
                                                // Starting from 3, repeated failures give at most
                                                // three attempts two minutes apart; the fourth
                                                // scheduled run finds 0 and does nothing.
                                                retryCount--;
                                                checkerExecutor.schedule(this, 2, TimeUnit.MINUTES);
                                            }
                                        }
                                    }
                                }

                              };

    @Override
    public synchronized void saveLoginResult(AccountCallback r) {
        ensureStore();
        // Login times are parsed from the tokens before and after the save. With old token 100:a
        // and new token 200:b they differ, so user settings are cleared; saving the same token
        // again leaves the settings alone.
        long oldTime = this.getLoginTime();
        store.loginMethod = r.getLoginMethod();
        store.loginToken = r.getToken();
        store.mdn = r.getMdn();
        store.userName = r.getUserName();
        store.save();
        long newTime = this.getLoginTime();
        boolean loginChanged = newTime != oldTime;
        if(loginChanged) {
        	UserSettings.clearSettings(context);
        }
        AccountManagerService.broadcastAccountLogin(context, loginChanged);
    }

    @Override
    public void logout() {
        ensureStore();
        // Taken before the fields are cleared, since it is the only copy left for the server
        // request below.
        final String oldToken = store.loginToken;
        store.loginMethod = AccountStore.LOGINMETHOD_LOGOUT;
        store.loginToken = null;
        store.mdn = null;
        store.userName = null;
        // The current SIM's IMSI and ICC are recorded with the logout; either becomes null if it
        // cannot be read.
        try {
            store.imsi = PhoneUtils.getImsi(context);
        }
        catch (ImsiException ex) {
            store.imsi = null;
        }

        try {
            store.simIcc = PhoneUtils.getIccId(context);
        }
        catch (IccIdException ex) {
            store.simIcc = null;
        }

        store.save();

        AccountManagerService.broadcastAccountLogout(context);
        if (oldToken != null) {
            // The server forgets the token too; off the caller's thread, and a failure only logs.
            new Thread("logout") {
                @Override
                public void run() {
                    try {
                        // the request's own token is already gone: the one ended goes as data
                        CloudToken ended = new CloudToken();
                        ended.setCloudToken(oldToken);
                        ServerRequests.post(httpService, "logout", ended);
                    } catch (Exception e) {
                        Logger.warn("account", "server logout failed", e);
                    }
                }
            }.start();
        }
    }

    /**
     * The server has ended the session (rcd 99): logged out here only, the server knows already.
     */
    @Override
    public void forceLogout() {
        ensureStore();
        // Clearing the token first leaves logout() with a null oldToken, so its server request is
        // skipped.
        store.loginToken = null;
        logout();
    }

    @Override
    public void clearLoginToken() {
        ensureStore();
        store.loginToken = null;
        store.save();
        // For an IMSI account this starts the background re-login; for other methods the user
        // stays logged out.
        scheduleLoginCheck();
    }

    @Override
    public AccountCallback requestImsiLogin() throws LoginFailedException {
        ensureStore();
        // Rejected before any network call; InvalidImsiException tells tryImsiLogin not to retry.
        if (!AccountManagerService.isTelecomImsi(store.imsi)) {
            throw new InvalidImsiException("imsi " + store.imsi + " is not a valid telecom imsi");
        }

        final LoginInfo info = new LoginInfo();
        info.setImsi(store.imsi);
        // The request carries the stored IMSI and the device id. The response's token becomes the
        // login token, and its user info supplies the phone as MDN and the nickname as user name.
        info.setEsn(PhoneUtils.getDeviceId2(context));
        try {
            Response resp = ServerRequests.post(httpService, "imsi login", info);
            final AccountCallback r = new AccountCallback();
            LoginResult userInfo = (LoginResult) resp.getData();
            r.setToken(resp.getToken());
            r.setMdn(userInfo.getUserInfo().getPhone());
            r.setUserName(userInfo.getUserInfo().getNickname());
            r.setLoginMethod(AccountStore.LOGINMETHOD_IMSI);
            return r;
        }
        catch (ApiErrorException e) {
            Integer code = e.getCode();
            if (code != null) {
                // Server error code 5 is reported as an invalid IMSI; any other or missing code is
                // an ordinary failure.
                if (code != null && code.intValue() == 5) {
                    throw new InvalidImsiException("imsi " + store.imsi + " is not a valid telecom imsi");
                }
            }
            throw new LoginFailedException("login failed with imsi");

        }
        catch (Throwable e) {
            // Any other failure, including a response whose data is not a LoginResult, becomes
            // LoginFailedException.
            throw new LoginFailedException("login failed with imsi");
        }

    }

    @Override
    public void startLoginActivity() {
        // named, not referenced, so the account service does not need the login screen's classes
        Intent loginIntent = new Intent().setClassName(context, LOGIN_ACTIVITY);
        // The context here need not be an Activity, and starting an activity from a non-Activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(loginIntent);
    }

    @Override
    public boolean isLoggedIn() {
        ensureStore();
        // A held token alone counts as logged in, whatever the stored login method.
        return store.loginToken != null;
    }
    
    @Override
    public String getLoginToken() {
        ensureStore();
        return store.loginToken;
    }

    @Override
    public long getLoginTime() {
        ensureStore();
        return store.getLoginTime();
    }

    @Override
    public String getMdn() {
        ensureStore();
        return store.mdn;
    }

    @Override
    public String getUserName() {
        ensureStore();
        return store.userName;
    }
    @Override
    public String getImsi() {
        ensureStore();
        return store.imsi;
    }
    @Override
    public String getIcc() {
        ensureStore();
        return store.simIcc;
    }
    @Override
    public String getLoginMethod() {
        ensureStore();
        return store.loginMethod;
    }
    
    @Override
    public int getLoginType() {
        String loginMethod = getLoginMethod();
        // Maps IMSI to 1, UDB token to 2 and third-party account to 3; logout, null or any other
        // method give 0.
        if (AccountStore.LOGINMETHOD_IMSI.equals(loginMethod))
            return 1;
        else if(AccountStore.LOGINMETHOD_TOKEN.equals(loginMethod))
        	return 2;
        else if(AccountStore.LOGINMETHOD_ACCOUNT.equals(loginMethod))
        	return 3;
        return 0;
    }

	@Override
	public void openAccountCenter() {
		// as AccountLogInActivity.start2: only the tianyi entry shows
		Intent i = new Intent().setClassName(context, LOGIN_ACTIVITY);
		i.putExtra("only tianyi entry is visible for user", true);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

    @Override
    public AccountCallback getAccount() throws LoginFailedException {
        ensureStore();
        // With no token, only an IMSI account can recover. It logs in synchronously on the
        // caller's thread and saves the result, and a LoginFailedException propagates to the
        // caller; other methods return null.
        if (store.loginToken == null) {
            if (!AccountStore.LOGINMETHOD_IMSI.equals(store.loginMethod)) {
                return null;
            }
            saveLoginResult(requestImsiLogin());
        }
        AccountCallback r = new AccountCallback();
        r.setToken(store.loginToken);
        r.setMdn(store.mdn);
        r.setUserName(store.userName);
        r.setLoginMethod(store.loginMethod);
        return r;
    }

    /**
     * No user id is kept apart from the token; -1 means unknown.
     */
    @Override
    public long getUserId() {
        return -1;
    }

    @Override
    public String getICCID() {
        return getIcc();
    }

    @Override
    public int getLoginState() {
        return getLoginType();
    }
}
