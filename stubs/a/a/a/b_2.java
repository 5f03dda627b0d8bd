// Stand-in for the obfuscated user-info class a.a.a.b of the in-house "sdk.core" SDK (not
// available), written from its caller (utils/RequestHeaders): a() gives the user info, whose a() is
// the signed-in MDN (from the provider given to sdk.core.user.UserInfoRegistry) and whose b() is
// the template version sent as the TVersion header.
package a.a.a;

import sdk.core.user.UserInfoProvider;
import sdk.core.user.UserInfoRegistry;

public final class b_2 {
	static final Info instance = new Info();

	public static Info a() {
		return instance;
	}

	public static final class Info {
		public String a() {
			UserInfoProvider provider = UserInfoRegistry.getProvider();
			return provider == null ? null : provider.getMdn();
		}

		public String b() {
			return "1";
		}
	}
}
