package telecom.mdesk.account.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder side of IAccountService. Bound in-process, so asInterface hands back the
 * implementation itself.
 */
public abstract class AccountServiceStub extends Binder implements IAccountService {
	static final String DESCRIPTOR = "telecom.mdesk.account.aidl.IAccountService";

	public AccountServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static IAccountService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		return (local instanceof IAccountService) ? (IAccountService) local : null;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
