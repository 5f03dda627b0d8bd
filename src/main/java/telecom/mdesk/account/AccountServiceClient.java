/*
 * Process-wide client for the bound account service. The IAccountService proxy lives in the
 * service field, which the ServiceConnection sets when the binding connects and clears to null
 * when it drops. Each forwarding method reads that field once and throws AccountServiceException
 * while it is null, so callers get that exception instead of a result before the connection
 * callback has run or after a disconnect.
 */
package telecom.mdesk.account;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import telecom.mdesk.account.aidl.AccountCallback;
import telecom.mdesk.account.aidl.AccountServiceStub;
import telecom.mdesk.account.aidl.IAccountService;

public final class AccountServiceClient {
	static AccountServiceClient instance;
	public IAccountService service;

	/**
	 * Synchronized lazy singleton: the constructor reduces the first caller's context to its
	 * application context, so later callers share one instance whatever context they pass.
	 */
	public static synchronized AccountServiceClient getInstance(final Context context) {
		if (instance == null) {
			instance = new AccountServiceClient(context);
		}
		return instance;
	}
	
	public final void startLogin() throws RemoteException {
		// Copying the field to a local means a disconnect that nulls it between the check and the
		// call cannot cause a NullPointerException.
		final IAccountService s = service;
		if (s == null) {
			throw new AccountServiceException(this, "account service dead");
		}
		s.startLoginActivity();
	}
	
	public final boolean isLoggedIn() throws RemoteException {
		final IAccountService s = service;
		if (s != null) {
			return s.isLoggedIn();
		}
		throw new AccountServiceException(this, "account service dead");
	}
	
	public final void registerCallback(final AccountCallback callback) throws RemoteException {
		final IAccountService s = service;
		if (s == null) {
			throw new AccountServiceException(this, "account service dead");
		}
		// On AccountServiceImpl, saveLoginResult stores the callback's method, token, MDN and user
		// name and broadcasts the login.
		s.saveLoginResult(callback);
	}
	
	public final void openAccountCenter() throws RemoteException {
		final IAccountService s = service;
		if (s == null) {
			throw new AccountServiceException(this, "account service dead");
		}
		s.openAccountCenter();
	}
	
	public final String getLoginToken() throws RemoteException {
		final IAccountService s = service;
		if (s == null) {
			throw new AccountServiceException(this, "account service dead");
		}
		return s.getLoginToken();
	}
	
	public final String getMdn() throws RemoteException {
		final IAccountService s = service;
		if (s == null) {
			throw new AccountServiceException(this, "account service dead");
		}
		return s.getMdn();
	}
	
	public final String getUserName() throws RemoteException {
		final IAccountService s = service;
		if (s == null) {
			throw new AccountServiceException(this, "account service dead");
		}
		return s.getUserName();
	}
	
	private AccountServiceClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public final Context context;
	
	public final ServiceConnection connection = new ServiceConnection() {
		@Override public final void onServiceConnected(ComponentName name, IBinder service) {
			final AccountServiceClient client = AccountServiceClient.this;
			// asInterface turns the binder into a callable IAccountService; from here on the
			// forwarding methods stop throwing.
			client.service = AccountServiceStub.asInterface(service);
		}

		@Override public final void onServiceDisconnected(ComponentName name) {
			final AccountServiceClient client = AccountServiceClient.this;
			client.service = null;
		}
	};
}
