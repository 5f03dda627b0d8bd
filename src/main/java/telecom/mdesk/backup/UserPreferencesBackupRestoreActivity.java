/*
 * Lets the user choose which preference groups to include in a backup or restore by editing a
 * SettingFlags object passed in by the caller and handing it back as the activity result. onCreate
 * reads the mode and the flags from the intent, shows the flags on six checkboxes through
 * loadSettings, and wires confirm and cancel. saveAndFinish is the single exit and copies the
 * checkbox states back into the flags only for RESULT_OK. The confirm button, the confirm menu
 * item and the dialog's yes return the updated flags under settingPreferences; cancel and no
 * return RESULT_CANCELED with no data.
 */
package telecom.mdesk.backup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.component.LegacyDialogBuilder;
import telecom.mdesk.component.PopupMenuActivity;
import telecom.mdesk.utils.SettingFlags;
import telecom.mdesk.utils.AppFlavor;

public class UserPreferencesBackupRestoreActivity extends PopupMenuActivity {
	private final static String TAG = UserPreferencesBackupRestoreActivity.class.getSimpleName();

	/**
	 * These are string resource ids, and the task mode is used as one when it is formatted into
	 * the title.
	 */
	public final static int BACKUP_TITLE  = StringResourceIds.backup;
	public final static int RESTORE_TITLE = StringResourceIds.restore;
	private int taskMode;
	
	private CheckBox preferenceSettingCheckBox = null;
	private CheckBox desktopSettingCheckBox = null;
	private CheckBox iconSettingCheckBox = null;
	private CheckBox wallpaperSettingCheckBox = null;
	private CheckBox ringSettingCheckBox = null;
	private CheckBox apnSettingCheckBox = null;
	
	/**
	 * Replaced in onCreate by the flags from the caller's intent.
	 */
	private SettingFlags settings=new SettingFlags();
	
	/**
	 * Their rows are always hidden in onCreate, and neither box takes part in loading or saving.
	 */
	private CheckBox browserBookmarksCheckBox = null;
	private CheckBox cameraPhotosCheckBox = null;
	
	private ImageView menuButton;	
	
	private void loadSettings(){
		// Each value is cast to Boolean and unboxed, so all six keys must be present in the flags
		// map.
		preferenceSettingCheckBox.setChecked((Boolean) settings.getStates().get("preferencesetting"));
		desktopSettingCheckBox.setChecked((Boolean) settings.getStates().get("desktopsetting"));
		iconSettingCheckBox.setChecked((Boolean) settings.getStates().get("iconsetting"));
		wallpaperSettingCheckBox.setChecked((Boolean) settings.getStates().get("wallpapersetting"));
		ringSettingCheckBox.setChecked((Boolean) settings.getStates().get("ringsetting"));
		apnSettingCheckBox.setChecked((Boolean) settings.getStates().get("apnsetting"));
	}

	@Override
	public final View getCallbackGroup() {
		// Returns null until onCreate has found the menu view.
		return menuButton;
	}	
	
	final void saveAndFinish(int result) {
		if (result == RESULT_OK) {
			// The keys written here must match those read in loadSettings for the choices to
			// round-trip.
			settings.putState("preferencesetting",preferenceSettingCheckBox.isChecked());
			settings.putState("desktopsetting",desktopSettingCheckBox.isChecked());
			settings.putState("iconsetting",iconSettingCheckBox.isChecked());
			settings.putState("wallpapersetting",wallpaperSettingCheckBox.isChecked());
			settings.putState("ringsetting",ringSettingCheckBox.isChecked());
			settings.putState("apnsetting",apnSettingCheckBox.isChecked());
			
			Intent i = new Intent();
			i.putExtra("settingPreferences", settings);

			setResult(RESULT_OK, i);
			finish();
		} else {
			// Cancelling returns no intent, so even flags already changed by select-all are not
			// handed back.
			setResult(RESULT_CANCELED, null);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back does not finish directly; dialog 100 asks whether to keep the choices, and Android
		// creates it on the first showDialog and reuses it after that.
		showDialog(100);
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.preference_listview);

		Intent emtInt = getIntent();
		// Without the extra the screen runs in backup mode.
		taskMode = emtInt.getIntExtra("extra.taskmode", BACKUP_TITLE);
		settings = (SettingFlags) emtInt.getParcelableExtra("settingPreferences");		

		TextView titleText = (TextView) findViewById(ViewIds.custom_title_text);
		titleText.setText(getString(StringResourceIds.br_choose_preferences, getString(taskMode)));
		Button confirm = (Button) findViewById(ViewIds.confirm);
		Button cancel = (Button)findViewById(ViewIds.cancel);

		preferenceSettingCheckBox = (CheckBox)findViewById(ViewIds.preferencesetting);		
		desktopSettingCheckBox = (CheckBox)findViewById(ViewIds.desktopsetting);
		iconSettingCheckBox = (CheckBox)findViewById(ViewIds.iconsetting);
		wallpaperSettingCheckBox = (CheckBox)findViewById(ViewIds.wallpapersetting);
		ringSettingCheckBox = (CheckBox)findViewById(ViewIds.ringsetting);
		apnSettingCheckBox = (CheckBox)findViewById(ViewIds.apnsetting);
		browserBookmarksCheckBox = (CheckBox)findViewById(ViewIds.browser_bookmarks);
		cameraPhotosCheckBox = (CheckBox)findViewById(ViewIds.camera_photos);
		
		menuButton = (ImageView) findViewById(ViewIds.menu);
		
		//desktopSetting
		if (!AppFlavor.isDesktopSettingHidden()) {
			AppFlavor.load();
		} else {
			findViewById(ViewIds.desktop_setting_view_container).setVisibility(View.GONE);
			findViewById(ViewIds.desktop_setting_view_bottom).setVisibility(View.GONE);
		}
		AppFlavor.load();
		
		//browserBookmarks
		findViewById(ViewIds.browser_bookmarks_view_container).setVisibility(View.GONE);
		findViewById(ViewIds.browser_bookmarks_view_bottom).setVisibility(View.GONE);
		//cameraPhotos
		findViewById(ViewIds.camera_photos_view_container).setVisibility(View.GONE);
		findViewById(ViewIds.camera_photos_view_bottom).setVisibility(View.GONE);
		
		// Must come after the findViewById calls, since it writes to the checkboxes.
		loadSettings();
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAndFinish(RESULT_OK);
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				saveAndFinish(RESULT_CANCELED);				
			}
		});		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		switch (id) {
		case 100:
			AlertDialog.Builder builder = new LegacyDialogBuilder(this);
			builder
					.setTitle(StringResourceIds.dialog_Alert_info)
					.setMessage(
							StringResourceIds.confirm_save_app_choice)
					.setPositiveButton(StringResourceIds.confirm_choice_yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									saveAndFinish(RESULT_OK);
								}
							})
					.setNegativeButton(StringResourceIds.confirm_choice_no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									saveAndFinish(RESULT_CANCELED);
								}
							});

			dialog = builder.create();
			break;

		default:
			dialog = super.onCreateDialog(id);
		}
		
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Select-all and invert share group 1; confirm, item 3, sits in group 2.
		menu.add(1, 1, 0, StringResourceIds.selectAll);
		menu.add(1, 2, 0, StringResourceIds.selectReverse);
		menu.add(2, 3, 0, StringResourceIds.ensure_selection);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		case 1:
			// Select-all writes to the flags first and reloads the boxes from them, while invert
			// below only flips the boxes, which reach the flags only when saveAndFinish runs with
			// RESULT_OK.
			settings.enableAll();
			loadSettings();
			break;
		case 2:
		    this.preferenceSettingCheckBox.setChecked(!this.preferenceSettingCheckBox.isChecked());
		    this.desktopSettingCheckBox.setChecked(!this.desktopSettingCheckBox.isChecked());
		    this.iconSettingCheckBox.setChecked(!this.iconSettingCheckBox.isChecked());
		    this.wallpaperSettingCheckBox.setChecked(!this.wallpaperSettingCheckBox.isChecked());
		    this.ringSettingCheckBox.setChecked(!this.ringSettingCheckBox.isChecked());
		    this.apnSettingCheckBox.setChecked(!this.apnSettingCheckBox.isChecked());
		    break;
		case 3:
			saveAndFinish(RESULT_OK);
			break;
		}
		
		// Every item id, including unknown ones, is reported as handled.
		return true;
	}	
}
