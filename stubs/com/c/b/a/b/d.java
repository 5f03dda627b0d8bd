// Stand-in for the Sina Weibo SDK's WeiboAuthListener (obfuscated com.c.b.a.b.d; the SDK can't be
// had), written from its caller (account/WeiboAuthListener): a(Bundle) onComplete, a(c_2) onWeiboException.
package com.c.b.a.b;

import android.os.Bundle;

public interface d {
	void a(Bundle values);

	void a(com.c.b.a.c.c_2 exception);
}
