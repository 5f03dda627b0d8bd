/*
 * Activity that shows one alert dialog configured from Intent extras and reports the user's choice
 * through further extras. onCreate shows dialog id 0, whose title, message and button labels are
 * each read by key, either as text or as a TitleProvider parcel. Each button, and cancelling,
 * sends the matching PendingIntent extra, runs the matching ContextPreparable extra with the
 * application context, and then finishes. The Intent is also returned from
 * onRetainNonConfigurationInstance and saved under "Intent" in the instance state.
 */
package telecom.mdesk.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.component.LegacyDialogBuilder;
import telecom.mdesk.utils.Logger;

/**
 * Generic purpose dialog activity intended to receive all parameters from {@link Intent} for configuration. 
 */
public class SimpleAlertDialogActivity extends Activity implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
	public static final String TAG = SimpleAlertDialogActivity.class.getSimpleName();

	private CharSequence getExtraText(Intent intent, String extra, int defaultResourceId) {
		// A resource id of 0 means no default, so the label may come back null.
		return getExtraTextOrDefault(intent, extra, defaultResourceId != 0 ? getString(defaultResourceId) : null);
	}
	
	/**
	 * A CharSequence extra wins. Otherwise a TitleProvider parcel under the same key supplies the
	 * text, and defaultText is used only when neither is present.
	 */
	private CharSequence getExtraTextOrDefault(Intent intent, String extra, String defaultText) {
		CharSequence text = intent.getCharSequenceExtra(extra);
		if(text == null) {
			text = defaultText;
			TitleProvider titleProvider = intent.getParcelableExtra(extra);
			if(titleProvider != null) {
				text = titleProvider.getTitle(this);
			}
		}
		return text;
	}
	
	private void onNegativeAction() {
		sendPendingIntent("extras.negative.intent");
		runExtraAction("extras.negative.action");
		finish();
	}
	
	private boolean runExtraAction(String actionName) {
		boolean success = false;
		
		ContextPreparable action = getIntent().getParcelableExtra(actionName);
		if(action != null) {
			action.prepare(getApplicationContext());
			success = true;
		}
		
		return success;
	}
	
	/**
	 * A cancelled PendingIntent is logged and reported as false, so the caller still runs the
	 * action and finishes.
	 */
	private boolean sendPendingIntent(String intentName) {
		boolean success = false;
		PendingIntent pendingIntent = getIntent().getParcelableExtra(intentName);
		if(pendingIntent != null) {
			try {
				pendingIntent.send();
				success = true;
			} catch (PendingIntent.CanceledException e) {
				Logger.info(TAG, "", e);
			}
		}
		return success;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		onNegativeAction();		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// BUTTON1, BUTTON2 and BUTTON3 are the platform's positive, negative and neutral button
		// ids; the negative button shares the cancel path.
		if(which == DialogInterface.BUTTON1) {
			sendPendingIntent("extras.positive.intent");
			runExtraAction("extras.positive.action");
			finish();
		}
		else if(which == DialogInterface.BUTTON3) {
			sendPendingIntent("extras.neutral.intent");
			runExtraAction("extras.neutral.action");
			finish();
		}
		else if(which == DialogInterface.BUTTON2) {
			onNegativeAction();
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Intent intent = getIntent();
		// Falls back first to this activity's own retained object, then to the saved state bundle.
		if(intent == null) {
			intent = (Intent)onRetainNonConfigurationInstance();
		}
		
		if(intent == null) {
			intent = savedInstanceState.getParcelable("Intent");
		}
		
		if(intent == null) {
			throw new IllegalStateException("Intent is null.");
		}
		
		showDialog(0);
	}
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog;
    	
    	if(id == 0) {
    		Intent intent = getIntent();
    		// Positive and negative labels fall back to the confirm and cancel string resources,
    		// while the title and message may be null.
    		AlertDialog.Builder builder = new LegacyDialogBuilder(this)
    			.setTitle(getExtraTextOrDefault(intent, "extras.title", null))
    			.setMessage(getExtraTextOrDefault(intent, "extras.message", null))
    			.setPositiveButton(getExtraText(intent, "extras.positive.text", StringResourceIds.confirm), this)
    			.setNegativeButton(getExtraText(intent, "extras.negative.text", StringResourceIds.cancel), this)
    			.setOnCancelListener(this);
    		
    		// The neutral button is added only when its text or TitleProvider extra is present,
    		// since it has no resource default.
    		CharSequence neutralText = getExtraTextOrDefault(intent, "extras.neutral.text", null);
    		if(neutralText != null) {
    			builder.setNeutralButton(neutralText, this);
    		}
    		
    		dialog = builder.create();
    	}
    	else {
    		dialog = super.onCreateDialog(id);
    	}
    	
    	return dialog;
    }
    
    @Override
    public Object onRetainNonConfigurationInstance() {
    	return getIntent();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
		outState.putParcelable("Intent", getIntent());
    }
}
