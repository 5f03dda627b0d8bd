/*
 * Settings screen with a back button and a row that edits the lock screen wallpaper interval.
 * Tapping the row reads the stored interval from AppPrefs2, preselects its entry in a
 * single-choice dialog, and on confirm writes the chosen interval back and forwards it to
 * LockScreenService with an action_set_default_interval intent. The if-chain in onClick and
 * getIntervalMillis are the two directions of the same index-to-millis table.
 */
package telecom.mdesk.lockscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import telecom.mdesk.ArrayResources;
import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.StyleResources;
import telecom.mdesk.ViewIds;
import telecom.mdesk.component.ThemedAlertDialogBuilder;
import telecom.mdesk.utils.AppPrefs2;

public class LockScreenSettingsActivity extends Activity implements View.OnClickListener{
	private RelativeLayout intervalLayout;
	private ImageView backButton;
	/**
	 * Written by the dialog's item listener on each tap and read only when confirm is pressed, so
	 * cancel leaves the preference unchanged.
	 */
	int selectedIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.lock_screen_settings_layout);
		backButton = (ImageView) findViewById(ViewIds.settings_back_iv);
		backButton.setOnClickListener(this);
		intervalLayout = (RelativeLayout) findViewById(ViewIds.interval_setting_rl);
		intervalLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == ViewIds.settings_back_iv){
			onBackPressed();
		}else if (id == ViewIds.interval_setting_rl) {
			int index = 0;

			long intervalMillis = AppPrefs2.getDefaultLockscreenIntervalTime(this);
			// A stored value outside the four presets falls back to index 0, e.g. 3600000
			// preselects index 2 but 600000 preselects index 0.
			if (intervalMillis == 300000) {
				index = 0;
			} else if (intervalMillis == 1800000) {
				index = 1;
			} else if (intervalMillis == 3600000) {
				index = 2;
			} else if (intervalMillis == 28800000) {
				index = 3;
			}
			selectedIndex = index;
			
			AlertDialog.Builder builder = ThemedAlertDialogBuilder.forContextAndTheme(this, StyleResources.BaseThemeAlertDialog);
			builder.setTitle(StringResourceIds.lockscreen_wallpaper_interval);
		
			builder.setSingleChoiceItems(ArrayResources.lockscreen_interval_items, selectedIndex, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				selectedIndex = which;
			}
		});
			
			builder.setNegativeButton(StringResourceIds.cancel, null);
			builder.setPositiveButton(StringResourceIds.confirm, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					long millis = getIntervalMillis(selectedIndex);
					AppPrefs2.setDefaultLockscreenIntervalTime(LockScreenSettingsActivity.this, millis);
					setDefaultInterval(millis);
				}
			
			});

			builder.show();

		}
	}
	
	protected static long getIntervalMillis(int Index) {
		// Maps indices 0 to 3 to 5 minutes, 30 minutes, 1 hour and 8 hours; any other index
		// returns 0.
		long millis = 0;
		switch (Index) {
		case 0:
			millis = 300000;
			break;
		case 1:
			millis = 1800000;
			break;
		case 2:
			millis = 3600000;
			break;
		case 3:
			millis = 28800000;
			break;
		default:
			break;
		}
		return millis;
	}
	
	protected final void setDefaultInterval(long millis) {
		// The service receives the interval in the key_set_default_interval long extra.
		Intent intent = new Intent(this, LockScreenService.class);
		intent.setAction("action_set_default_interval");
		intent.putExtra("key_set_default_interval", millis);
		startService(intent);
	}
	

}
