// Stand-in for the QQ open SDK's IUiListener in the form the share code implements (obfuscated
// com.tencent.tauth.b; the SDK can't be had), written from its caller (sharing/QQEmptyListener):
// a(Object) is onComplete, a(d) onError with the UiError, a() onCancel.
package com.tencent.tauth;

public interface b_2 {
	void a(Object response);

	void a(d error);

	void a();
}
