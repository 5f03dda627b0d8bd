// Stand-in for sdk.core.user.UserInfoRegistry of the in-house "sdk.core" SDK (not available),
// written from its caller (CloudApplication): holds the app's UserInfoProvider.
package sdk.core.user;

public final class UserInfoRegistry {
	private static volatile UserInfoProvider provider;

	public static void setProvider(UserInfoProvider userInfoProvider) {
		provider = userInfoProvider;
	}

	public static UserInfoProvider getProvider() {
		return provider;
	}
}
