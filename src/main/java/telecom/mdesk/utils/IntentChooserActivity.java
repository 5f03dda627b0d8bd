/*
 * Shows a dialog of choices built from the Intent passed in EXTRA_INTENT, optionally with extra
 * edit components and their labels, and returns the picked Intent to the caller inside
 * EXTRA_INTENT with RESULT_OK. Starting without an Intent or without a target, or cancelling the
 * dialog, finishes the activity without setting a result.
 */
package telecom.mdesk.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;

import telecom.mdesk.DimenResources;
import telecom.mdesk.component.LegacyDialogBuilder;

public class IntentChooserActivity extends Activity implements DialogInterface.OnClickListener {
	ChooserAdapter adapter;
	PackageManager packageManager;
	int iconSize;
	int itemPadding;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the adapter position of the tapped row; the adapter is created in onCreate
		// before the dialog is shown, so it is set by the time a click can arrive.
		Intent chooedIntent = adapter.getIntent(which);
		Intent result = new Intent();
		result.putExtra(Intent.EXTRA_INTENT, chooedIntent);
		setResult(RESULT_OK, result);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		packageManager = getPackageManager();
		
		iconSize = getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
		itemPadding = getResources().getDimensionPixelSize(DimenResources.intent_item_compound_padding);
		
		Intent intent = getIntent();
		
		// Finishing early returns to the caller with no dialog when there is nothing to choose
		// from.
		if (intent == null) {
			finish();
			return;
		}
		
		Intent target = (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT);
		if (target == null) {
			finish();
			return;
		}
		ArrayList editComponents = intent.getParcelableArrayListExtra("telecom.mdesk.EXTRA_EDIT_COMPONENTS");
		LegacyDialogBuilder builder = new LegacyDialogBuilder(this);
		
		boolean showFirst = intent.getBooleanExtra("telecom.mdesk.EXTRA_SHOW_OUR_PKG_FIRST", false);
		
		adapter = new ChooserAdapter(this, this, target, editComponents, intent.getStringArrayListExtra("telecom.mdesk.EXTRA_EDIT_LABLES"));
		
		// The activity itself is the click listener, so a tap lands in onClick with the row index.
		builder.setAdapter(adapter, this);
		
		builder.setTitle(intent.getStringExtra(Intent.EXTRA_TITLE));
		
		// Without this, dismissing the dialog would leave the activity open with nothing on
		// screen.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		
		builder.show();
	}
}
