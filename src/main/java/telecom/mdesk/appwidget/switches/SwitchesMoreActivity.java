/*
 * Dialog-style screen for one switches widget, opened from the widget's open-more button with the
 * widget id in the APP_WIDGET_ID extra. It shows that widget's switch list in a grid, where a tap
 * toggles a switch and a long press starts a drag. Below the grid are seek bars for ring, music
 * and alarm volume and for screen brightness. While the activity is resumed, a Timer refreshes the
 * grid and bars on the UI thread every second, and the ring listener and volume keys schedule
 * extra refreshes on the same timer. On pause the timer is cancelled and a switcher-changed
 * broadcast makes SwitchesAppWidget redraw every cached widget.
 */
package telecom.mdesk.appwidget.switches;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SeekBar;

import com.gandulf.guilib.drag.DragLayer;
import com.gandulf.guilib.drag.DragView;

import java.util.Timer;
import java.util.TimerTask;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;
import telecom.mdesk.appwidget.switches.switcher.AccountSyncSwitcher;
import telecom.mdesk.appwidget.switches.switcher.AirplaneModeSwitcher;
import telecom.mdesk.appwidget.switches.switcher.ApnSwitcher;
import telecom.mdesk.appwidget.switches.switcher.AutoRotateSwitcher;
import telecom.mdesk.appwidget.switches.switcher.BluetoothSwitcher;
import telecom.mdesk.appwidget.switches.switcher.BrightnessSwitch;
import telecom.mdesk.appwidget.switches.switcher.DataSwitch;
import telecom.mdesk.appwidget.switches.switcher.GpsSwitch;
import telecom.mdesk.appwidget.switches.switcher.RingerSwitch;
import telecom.mdesk.appwidget.switches.switcher.VibrateSwitch;
import telecom.mdesk.appwidget.switches.switcher.WifiSwitch;
import telecom.mdesk.component.ThemeFontActivity;
import telecom.mdesk.stat.StatManager;

public class SwitchesMoreActivity extends ThemeFontActivity {
    static final String TAG = SwitchesMoreActivity.class.getSimpleName();
    static int defaultColumns = 12;

    /**
     * The same array object SwitchRegistry caches for widgetId, so any change to its slots is seen
     * by the widget provider and by saveConfig.
     */
    SwitchItem[] switches = null;
    SwitchesGridAdapter adapter = null;
    /**
     * Created in onResume and cancelled in onPause. A cancelled Timer accepts no new tasks, so
     * every resume needs a fresh one before refreshes can be scheduled.
     */
    Timer refreshTimer = null;
    com.gandulf.guilib.drag.a_2<Integer> dragController = null;
    int widgetId = 0;
    /**
     * getCallbackGroup shows brightness minus this value, and the brightness bar's maximum is 255
     * minus it, which is 190. For example, a brightness of 200 shows as 135, and anything at or
     * below 65 shows as 0.
     */
    public final int brightnessOffset = 65;
    AudioManager audioManager = null;
    private SeekBar ringVolumeBar;
    private SeekBar musicVolumeBar;
    private SeekBar alarmVolumeBar;
    private SeekBar brightnessBar;

    // 统计各开关的点击
    private static void recordSwitchClick(SwitchItem item) {
	// Eleven catalog switches record a stat here; HotspotSwitch and any other item record nothing.
	if (item instanceof WifiSwitch) {
	    StatManager.getInstance();
	    StatManager.getEventRecorder().record("0180020019");
	} else if (item instanceof DataSwitch) {
	    StatManager.getInstance();
	    StatManager.getEventRecorder().record("0180020020");
	} else if (item instanceof RingerSwitch) {
	    StatManager.getInstance();
	    StatManager.getEventRecorder().record("0180020021");
	} else if (item instanceof BrightnessSwitch) {
	    StatManager.getInstance();
	    StatManager.getEventRecorder().record("0180020022");
	} else if (item instanceof ApnSwitcher) {
	    StatManager.getInstance();
	    StatManager.getEventRecorder().record("0180020023");
	} else if (item instanceof AirplaneModeSwitcher) {
	    StatManager.getInstance();
	    StatManager.getEventRecorder().record("0180020024");
	} else if (item instanceof GpsSwitch) {
	    StatManager.getInstance();
	    StatManager.getEventRecorder().record("0180020025");
	} else if (item instanceof BluetoothSwitcher) {
	    StatManager.getInstance();
	    StatManager.getEventRecorder().record("0180020026");
	} else if (item instanceof AccountSyncSwitcher) {
	    StatManager.getInstance();
	    StatManager.getEventRecorder().record("0180020027");
	} else if (item instanceof AutoRotateSwitcher) {
	    StatManager.getInstance();
	    StatManager.getEventRecorder().record("0180020028");
	} else if (item instanceof VibrateSwitch) {
	    StatManager.getInstance();
	    StatManager.getEventRecorder().record("0180020029");
	}
    }

    /**
     * TimerTask.run executes on the timer's background thread, so the view work is handed to
     * runOnUiThread. The grid and bars refresh only when dragController.b() returns false.
     */
    final TimerTask createRefreshTask() {
	return new TimerTask() {
	    @Override
	    public void run() {
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
			if (!dragController.b()) {
			    String tag = SwitchesMoreActivity.TAG;
			    adapter.notifyDataSetChanged();

			    getCallbackGroup();
			}
		    }
		});
	    }
	};
    }

    /**
     * Reads the ring, alarm and music volumes into their bars, then the screen brightness from
     * system settings. If the brightness setting is missing, the music volume read just before
     * stays as the value, and the offset is applied to that. Progress set here reaches the
     * listeners with fromUser false, so nothing is written back.
     */
    public final void getCallbackGroup() {
	int current = audioManager.getStreamVolume(AudioManager.STREAM_RING);
	ringVolumeBar.setProgress(current);
	current = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
	alarmVolumeBar.setProgress(current);
	current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	musicVolumeBar.setProgress(current);
	ContentResolver cr = getContentResolver();
	int curBrightness = current;
	try {
	    curBrightness = Settings.System.getInt(cr,
		    Settings.System.SCREEN_BRIGHTNESS);
	} catch (Settings.SettingNotFoundException e) {
	}
	// Shifts brightness into the bar's range; for example, 100 becomes 35, while 65 or lower
	// clamps to 0.
	if (curBrightness > brightnessOffset) {
	    curBrightness -= brightnessOffset;
	} else {
	    curBrightness = 0;
	}
	brightnessBar.setProgress(curBrightness);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(LayoutResources.switches_more);
	float density = getResources().getDisplayMetrics().density;
	int dialogWidth = getResources().getDisplayMetrics().widthPixels;
	// On screens 480 px wide or narrower, the window is made 34 dp narrower than the screen. For
	// example, 480 px at density 1.5 gives 480 − 51 = 429 px.
	if (dialogWidth <= 480) {
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
	    lp.width = (dialogWidth - (int) (34 * density));
	    getWindow().setAttributes(lp);
	}

	DragLayer dragLayer = (DragLayer) findViewById(ViewIds.drag_layer);
	dragController = new com.gandulf.guilib.drag.a_2<Integer>(
		SwitchesMoreActivity.this);
	dragLayer.setDragController(dragController);
	Intent intent = getIntent();
	// getExtras() must be non-null here. The open-more intent built by SwitchesAppWidget carries
	// APP_WIDGET_ID, and a missing key would read as widget 0.
	widgetId = intent.getExtras().getInt("APP_WIDGET_ID");
	switches = SwitchRegistry.loadSwitches(this, widgetId);
	// 网格
	GridView switchesGridView = (GridView) findViewById(ViewIds.switches_more_gridView);
	adapter = new SwitchesGridAdapter(SwitchesMoreActivity.this,
		SwitchesMoreActivity.this);
	switchesGridView.setAdapter(adapter);
	// 点击事件
	final Context context = SwitchesMoreActivity.this;
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view,
		    int i, long id) {
		// Positions at or past switches.length are ignored. After a toggle the grid redraws at
		// once, instead of waiting for the next timer tick.
		if (i < switches.length) {
		    SwitchItem item = switches[i];
		    recordSwitchClick(item);
		    item.onToggle(context);
		    adapter.notifyDataSetChanged();
		}
	    }
	};
	switchesGridView.setOnItemClickListener(listener);
	// 拖动事件
	AdapterView.OnItemLongClickListener listener2 = new AdapterView.OnItemLongClickListener() {
	    @Override
	    public boolean onItemLongClick(AdapterView<?> parent, View view,
		    int i, long id) {
		boolean handled = false;
		// Hands the cell's switcher_container view, a SwitchDropListener and the grid position to
		// dragController.a. Returning true consumes the long press, so no item click follows it.
		if (i < switches.length) {
		    View holder = view.findViewById(ViewIds.switcher_container);
		    com.gandulf.guilib.drag.a_2<Integer> dragController = SwitchesMoreActivity.this.dragController;
		    SwitchDropListener dropListener = new SwitchDropListener(
			    SwitchesMoreActivity.this);
		    Integer dragSource = i;

		    int flags = com.gandulf.guilib.drag.a_2.b;
		    DragView dragView = dragController.a(holder, dropListener,
			    dragSource);

		    // 背景处理
		    dragView.setBackgroundResource(DrawableRes.widgetprovider_pressed_application_background);
		    // Alpha 50 out of 255 turns the pressed background into a faint highlight behind the
		    // dragged view.
		    dragView.getBackground().setAlpha(50);

		    handled = true;
		}
		return handled;
	    }
	};
	switchesGridView.setOnItemLongClickListener(listener2);

	audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));

	ringVolumeBar = (SeekBar) findViewById(ViewIds.ring_volume_bar);
	// Each volume bar's maximum is its stream's maximum, so bar progress maps one-to-one onto that
	// stream's volume steps.
	int volMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
	ringVolumeBar.setMax(volMax);
	SeekBar.OnSeekBarChangeListener listener3 = new RingVolumeListener(
		SwitchesMoreActivity.this);
	ringVolumeBar.setOnSeekBarChangeListener(listener3);

	musicVolumeBar = (SeekBar) findViewById(ViewIds.music_volume_bar);
	volMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	musicVolumeBar.setMax(volMax);
	SeekBar.OnSeekBarChangeListener listener4 = new MusicVolumeListener(
		SwitchesMoreActivity.this);
	musicVolumeBar.setOnSeekBarChangeListener(listener4);

	alarmVolumeBar = (SeekBar) findViewById(ViewIds.alarm_volume_bar);
	volMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
	alarmVolumeBar.setMax(volMax);
	SeekBar.OnSeekBarChangeListener listener5 = new AlarmVolumeListener(
		SwitchesMoreActivity.this);
	alarmVolumeBar.setOnSeekBarChangeListener(listener5);

	brightnessBar = (SeekBar) findViewById(ViewIds.brightness_bar);
	// The bar spans 0 to 190 and only covers brightness above brightnessOffset.
	brightnessBar.setMax(255 - brightnessOffset);
	SeekBar.OnSeekBarChangeListener listener6 = new BrightnessListener(
		SwitchesMoreActivity.this, SwitchesMoreActivity.this);
	brightnessBar.setOnSeekBarChangeListener(listener6);

	// Runs once every bar exists and has its listener, so the starting values show immediately
	// rather than at the first timer tick.
	getCallbackGroup();

	StatManager.getInstance();
	StatManager.getPageRecorder().record("0180020631");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	switch (keyCode) {
	case KeyEvent.KEYCODE_VOLUME_UP:
	case KeyEvent.KEYCODE_VOLUME_DOWN: {
	    // The refresh is posted back to the UI thread from a timer thread, so it runs after this
	    // key event has been handled. Each press schedules it on the refresh timer.
	    refreshTimer.schedule(createRefreshTask(), 0);
	    break;
	}
	default:
	    break;
	}

	// The key still goes to the superclass, which keeps the default volume-key handling in place.
	return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
	Intent intent2 = intent;
	// A reused activity switches to the widget named in the new intent, so later taps and
	// refreshes use that widget's list.
	widgetId = intent2.getExtras().getInt("APP_WIDGET_ID");
	switches = SwitchRegistry.loadSwitches(this, widgetId);
	super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
	// The timer is stopped before the broadcast, so no refresh runs on the paused screen.
	// SwitchesAppWidget then rebuilds every cached widget to show changes made here.
	refreshTimer.cancel();
	sendBroadcast(new Intent("telecom.mdesk.ACTION_SWITCHER_CHANGED"));
	super.onPause();
    }

    @Override
    public void onResume() {
	refreshTimer = new Timer();
	// The first refresh runs after 10 ms, then one every 1000 ms until onPause cancels the timer.
	refreshTimer.schedule(createRefreshTask(), 10, 1000);
	super.onResume();
    }
}
