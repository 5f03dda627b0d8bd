package telecom.mdesk.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;

/**
 * The in-app web page: shows the intent's URL in a WebView, following links inside it. Also opened
 * by the action telecom.mdesk.action.ACTION_VIEW.
 */
public class WebviewActivity extends ThemeFontActivity {
	WebView webView;

	/**
	 * Opens uri in the in-app page, or in the phone's browser when external is true.
	 */
	public static void launch(Context context, Uri uri, boolean external) {
		Intent intent = external ? new Intent(Intent.ACTION_VIEW, uri)
				: new Intent(context, WebviewActivity.class).setData(uri);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.webview_layout);
		webView = (WebView) findViewById(ViewIds.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		Uri uri = getIntent().getData();
		if (uri != null && ("http".equalsIgnoreCase(uri.getScheme())
				|| "https".equalsIgnoreCase(uri.getScheme()))) {
			webView.loadUrl(uri.toString());
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
