/*
 * Shows the text behind the launching intent's URI. http and https URIs are fetched with an
 * HttpClient and file URIs are read from disk, each on an AsyncTask, and the result goes into the
 * TextView with web links made clickable. Failures are logged and reported as toasts posted to the
 * UI thread, leaving the view empty, while any other scheme throws from onCreate. An options menu
 * item copies the shown text to the clipboard.
 */
package telecom.mdesk.cloudmanager;

import java.nio.charset.Charset;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.MenuResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.http.ExceptionMessages;
import telecom.mdesk.utils.http.HttpClientFactory;

public class OpenTextActivity extends Activity {
	ProgressBar progressBar;
	TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.cloud_open_text);

		textView = (TextView) findViewById(ViewIds.open_text_tv);
		progressBar = (ProgressBar) findViewById(ViewIds.show_pbr);

		Intent intent = getIntent();
		Uri uri = intent.getData();
		// defaultString turns a missing scheme into an empty string, which matches neither branch
		// and so reaches the IllegalArgumentException.
		String scheme = StringUtils.defaultString(uri.getScheme());

		if (!("http".equals(scheme) || "https".equals(scheme))) {
			if ("file".equals(scheme)) {
				final String path = uri.getPath();
				// This task has no onPreExecute, so the progress bar keeps its layout visibility
				// until onPostExecute hides it.
				new AsyncTask<Void, Object, String>() {
					private String fetchFile() {
						File file = new File(path);
						String result = null;
						try {
							// Reads the whole file in the platform default charset; an IOException
							// leaves result null.
							result = FileUtils.readFileToString(file, Charset.defaultCharset());
						} catch (IOException e) {
							final String msg = ExceptionMessages.getErrorMessage(
									OpenTextActivity.this, e);
							// Toasts must be shown from the UI thread
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(OpenTextActivity.this, msg,
											Toast.LENGTH_LONG)
											.show();
								}
							});

							Logger.warn("OpenText", e);
						}

						return result;
					}

					@Override
					protected String doInBackground(Void... params) {
						return fetchFile();
					}

					@Override
					protected void onPostExecute(String result) {
						progressBar.setVisibility(View.GONE);
						// Link detection is turned on only after a successful read; setText(null)
						// then empties the view.
						if (result != null) {
							textView.setAutoLinkMask(Linkify.WEB_URLS);
						}
						textView.setText(result);
					}
				}.execute();
			} else {
				// Thrown inside onCreate, so an unsupported scheme propagates out of the launch
				// instead of showing a message.
				throw new IllegalArgumentException("不支持的 scheme: " + scheme);
			}
		} else {
			final String uriString = uri.toString();

			new AsyncTask<Void, Object, String>() {
				private String fetchText() {
					String text = null;
					// A fresh client is built from the app's HttpClientFactory for each fetch.
					HttpClient httpClient = new HttpClientFactory(OpenTextActivity.this).createDefaultClient();
					HttpGet httpGet = new HttpGet(uriString);
					HttpResponse httpResponse = null;
					try {
						httpResponse = httpClient.execute(httpGet);
						StatusLine statusLine = httpResponse.getStatusLine();
						if (statusLine != null) {
							int status = statusLine.getStatusCode();
							// Only a 200 response with an entity yields text; any other status
							// returns null without a toast.
							if (status == HttpStatus.SC_OK) {
								HttpEntity responseEntity = httpResponse.getEntity();
								if (responseEntity != null) {
									// EntityUtils.toString decodes with the entity's declared
									// charset, falling back to ISO-8859-1 when none is given.
									text = EntityUtils.toString(responseEntity);
								}
							}
						}
					} catch (ClientProtocolException e) {
						Logger.warn("OpenText", e);

						// Protocol errors show the web error text, while other IOExceptions show
						// the file error text.
						showToast(StringResourceIds.web_error);

					} catch (IOException e) {
						Logger.warn("OpenText", e);
						showToast(StringResourceIds.file_error);
					}

					return text;
				}

				// Toasts must be shown from the UI thread
				private void showToast(final int messageId) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), messageId,
								Toast.LENGTH_SHORT)
								.show();
						}
					});
				}

				@Override
				protected String doInBackground(Void... params) {
					return fetchText();
				}

				@Override
				protected void onPostExecute(String result) {
					progressBar.setVisibility(View.GONE);
					// Unlike the file branch, link detection is set here even when result is null.
					textView.setAutoLinkMask(Linkify.WEB_URLS);
					textView.setText(result);
					super.onPostExecute(result);
				}

				@Override
				protected void onPreExecute() {
					// Shown before the request starts and hidden in onPostExecute whether the
					// fetch succeeded or failed.
					progressBar.setVisibility(View.VISIBLE);
				}
			}.execute();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflator = this.getMenuInflater();
		menuInflator.inflate(MenuResources.cloud_manager_menu_opentext, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int item_id = item.getItemId();
		if (item_id == ViewIds.copy_text) {
			CharSequence text = textView.getText();
			// Uses the text-only ClipboardManager from android.text, which takes a CharSequence
			// directly.
			ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setText(text);
			Toast.makeText(this,
					getString(StringResourceIds.cloud_man_content_copied), Toast.LENGTH_SHORT)
					.show();
		}
		// Every item, including copy, still passes to the default handling.
		return super.onOptionsItemSelected(item);
	}

}
