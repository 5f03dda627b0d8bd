/*
 * Lets the user pick phone numbers from a contact list or type one in, and returns the checked
 * numbers as a string array list extra with RESULT_OK. Each edit of the query field filters the
 * adapter's contacts, and a valid typed number is added to the adapter before the field is
 * cleared. The adapter starts loading in onCreate and stops in onDestroy.
 */
package telecom.mdesk.cloudmanager;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.utils.RegexPatterns;

public class PickPhoneActivity extends ListActivity 
	implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {

	EditText queryInput;

	ContactPickerAdapter adapter;

	public static void start(Activity activity, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, PickPhoneActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Returns false for empty text or text that fails RegexPatterns.PHONE_NUMBER, leaving the
	 * field as it is so the user can correct it.
	 */
	private boolean addTypedPhone() {
		String phone = queryInput.getText().toString();
		if (!TextUtils.isEmpty(phone)) {
			if (RegexPatterns.PHONE_NUMBER.matcher(phone).matches()) {
				adapter.addContact(phone);
				// Clearing the field fires afterTextChanged with an empty string, so the contact
				// filter resets too.
				clearQuery();
				return true;
			}
		}

		return false;
	}

	private void clearQuery() {
		queryInput.setText("");
	}

	@Override
	public void afterTextChanged(Editable s) {
		this.adapter.filterContacts(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// do nothing
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.add) {
			boolean valid = addTypedPhone();
			if (!valid) {
				Toast.makeText(this,
						StringResourceIds.please_input_valid_phone_number,
						Toast.LENGTH_SHORT).show();
			}
		} else if (id == ViewIds.ok) {
			// Any number still typed is added before collecting, so a valid one need not be added
			// by hand first; an invalid one is dropped without a toast.
			addTypedPhone();

			ArrayList<String> selected = adapter.getCheckedNumbers();
			// With nothing checked, the picker stays open and shows a tip.
			if (selected.isEmpty()) {
				Toast.makeText(this, StringResourceIds.phone_picker_tip_nophone_selected, Toast.LENGTH_LONG)
						.show();
			} else {
				Intent data = new Intent();
				data.putStringArrayListExtra("telecom.mdesk.EXTRA_SELECTED_PHONES",
						selected);
				this.setResult(RESULT_OK, data);

				finish();
			}

		} else if (id == ViewIds.cancel) {
			this.setResult(RESULT_CANCELED);

			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.pick_phone_layout);

		queryInput = (EditText) findViewById(ViewIds.query);
		queryInput.addTextChangedListener(this);

		findViewById(ViewIds.add).setOnClickListener(this);
		findViewById(ViewIds.ok).setOnClickListener(this);
		findViewById(ViewIds.cancel).setOnClickListener(this);

		ListView listView = getListView();
		listView.setOnItemClickListener(this);

		adapter = new ContactPickerAdapter(this);
		listView.setAdapter(adapter);

		adapter.startLoading();
	}

	@Override
	protected void onDestroy() {
		adapter.stopLoading();

		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row id, narrowed to int, is the adapter's key for check state, not the list
		// position.
		adapter.toggleChecked((int) id);

		// The row view is updated directly rather than rebinding the list; the query is cleared
		// only for Checkable rows.
		if (view instanceof Checkable) {
			((Checkable) view).setChecked(adapter.isChecked((int) id));
			clearQuery();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// do nothing
	}
}
