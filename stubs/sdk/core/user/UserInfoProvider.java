// Stand-in for sdk.core.user.UserInfoProvider of the in-house "sdk.core" SDK (not available),
// written from its caller (CloudApplication): the app tells the SDK its client code and the MDN.
package sdk.core.user;

public interface UserInfoProvider {
	String getClientCode();

	String getMdn();
}
