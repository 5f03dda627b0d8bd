/*
 * Edits a single safe phone number for a caller that receives the result under request code 18.
 * The number passed in is both the initial text and the baseline: OK returns RESULT_OK with the
 * new number only when the text differs from it, and RESULT_CANCELED when it is unchanged. Input
 * longer than 11 characters is rejected with a toast, and whitespace is stripped as it is typed.
 * The current text and the baseline both survive recreation through the saved state.
 */
package telecom.mdesk.cloudmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.component.ThemeFontActivity;

public class SetSafePhoneActivity extends ThemeFontActivity 
	implements View.OnClickListener {

	EditText phoneInput;
	String originalPhone;

	public static void start(Activity activity, String phoneNum) {
		Intent intent = new Intent();
		intent.setClass(activity, SetSafePhoneActivity.class);
		intent.putExtra("telecom.mdesk.cloudmanager.EXTRA_PHONENUM", phoneNum);
		activity.startActivityForResult(intent, 18);
	}

	/**
	 * Back is treated the same as Cancel.
	 */
	@Override
	public void onBackPressed() {
		this.setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (ViewIds.cloud_drive_confirm_ok == id) {
			String phoneStr = phoneInput.getText().toString();
			// The watcher has already removed whitespace, so the limit counts only the remaining
			// characters; "138 0013 8000" becomes 11 characters and passes.
			if (phoneStr.length() > 11) {
				Toast.makeText(
						this,
						StringResourceIds.input_phone_number_to_long,
						Toast.LENGTH_SHORT).show();
			} else {
				// TextUtils.equals treats two nulls as equal, but an empty field against a null
				// baseline differs and is returned as a change.
				if (!TextUtils.equals(phoneStr, originalPhone)) {
					Intent data = new Intent();
					data.putExtra("telecom.mdesk.cloudmanager.EXTRA_PHONENUM", phoneInput.getText()
							.toString());
					this.setResult(RESULT_OK, data);
				} else {
					this.setResult(RESULT_CANCELED);
				}

				finish();
			}

		} else if (ViewIds.cloud_drive_confirm_cancel == id) {
			this.setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.set_safe_phonenum_layout);

		phoneInput = (EditText) findViewById(ViewIds.phone_num);
		findViewById(ViewIds.cloud_drive_confirm_ok).setOnClickListener(this);
		findViewById(ViewIds.cloud_drive_confirm_cancel).setOnClickListener(this);

		String defaultPhone = null;
		// Saved state takes priority over the intent extra, so both the user's edits and the
		// original baseline survive recreation.
		if (savedInstanceState != null) {
			defaultPhone = savedInstanceState
					.getString("telecom.mdesk.cloudmanager.EXTRA_PHONENUM");
			originalPhone = savedInstanceState
					.getString("telecom.mdesk.cloudmanager.EXTRA_ORGPHONE");
		} else {
			Intent intent = getIntent();
			if (intent != null) {
				defaultPhone = intent
						.getStringExtra("telecom.mdesk.cloudmanager.EXTRA_PHONENUM");
				originalPhone = defaultPhone;
			}
		}

		phoneInput.setText(defaultPhone);
		phoneInput.selectAll();

		phoneInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// For example "138 0013" becomes "1380013"; setText runs this watcher again, but
				// the second pass finds nothing to strip and stops.
				String str1 = str.replaceAll("\\s", "");
				if (!str.equals(str1)) {
					phoneInput.setText(str1);
					phoneInput.selectAll();
				}
			}
		});
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("telecom.mdesk.cloudmanager.EXTRA_PHONENUM", phoneInput.getText().toString());
		outState.putString("telecom.mdesk.cloudmanager.EXTRA_ORGPHONE", originalPhone);
	}
	
	
}
