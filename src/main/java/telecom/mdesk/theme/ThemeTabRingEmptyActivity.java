/*
 * Sets an audio file as the default ringtone, notification or alarm sound, chosen through a
 * dialog. onCreate cancels the notification named by the "id" extra and shows a single-choice
 * dialog. Choices update defaultRingtoneType, and OK passes it with the "path" extra to
 * setRingtone. The activity sets no content view and finishes when either button is pressed.
 */
package telecom.mdesk.theme;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import telecom.mdesk.ArrayResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.StyleResources;
import telecom.mdesk.component.ThemedAlertDialogBuilder;

public class ThemeTabRingEmptyActivity extends Activity {

	private void setRingtone(String ringPath, int ringtoneType) {
		// The file is matched to its external media store row by its _data path; only the first
		// match is used.
		Cursor cursor = getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] {"_id"}, "_data = ?", new String[] {ringPath},
				null);
		if (cursor != null && cursor.moveToFirst()) {
			String id = cursor.getString(cursor.getColumnIndex("_id"));
			cursor.close();
			// The ringtone URI is the media content URI for the path plus the row id; type 2 maps
			// to notification, 3 to alarm and anything else to ringtone.
			RingtoneManager.setActualDefaultRingtoneUri(this,
					ringtoneType == 2 ? RingtoneManager.TYPE_NOTIFICATION
							: ringtoneType == 3 ? RingtoneManager.TYPE_ALARM
									: RingtoneManager.TYPE_RINGTONE,
					Uri.parse(MediaStore.Audio.Media.getContentUriForPath(ringPath) + "/" + id));
			Toast.makeText(this, "\u8bbe\u7f6e\u94c3\u97f3\u6210\u529f", Toast.LENGTH_SHORT).show();
		} else {
			// With no matching row, nothing is set and a different toast is shown; the cursor is
			// closed on both paths.
			if (cursor != null) {
				cursor.close();
			}
			Toast.makeText(this,
					"\u8bbe\u7f6e\u6570\u636e\u6b63\u5728\u4fdd\u5b58\u6682\u65f6\u65e0\u6cd5\u8bbe\u7f6e",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing id extra falls back to 0.
		int nId = getIntent().getIntExtra("id", 0);
		NotificationManager mNm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		try {
			mNm.cancel(nId);
		} catch (Exception e) {
			
		}
		final String ringPath = getIntent().getStringExtra("path");
		ThemedAlertDialogBuilder
				.forContextAndTheme(this,
						StyleResources.BaseThemeAlertDialog)
				.setTitle(StringResourceIds.set_ringtone)
				.setSingleChoiceItems(
						ArrayResources.ringtone_setting_list,
						0,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// List position 0 gives type 1, so the preselected first item
								// matches the field's starting value even if the user just presses
								// OK.
								defaultRingtoneType = which + 1;
							}
						})
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface,
									int i) {
								setRingtone(ringPath, defaultRingtoneType);
								dialogInterface.dismiss();
                                // Finishing here ends the activity, which exists only to host this
                                // dialog.
                                finish();
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int i) {
								dialogInterface.dismiss();
                                finish();
							}
						}).show();
	}

	// 1 = ringtone, 2 = notification, 3 = alarm
	int defaultRingtoneType = 1;
}
