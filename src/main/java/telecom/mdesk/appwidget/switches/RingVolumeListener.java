package telecom.mdesk.appwidget.switches;

import android.media.AudioManager;
import android.widget.SeekBar;

final class RingVolumeListener implements SeekBar.OnSeekBarChangeListener {

    final SwitchesMoreActivity activity;

    RingVolumeListener(SwitchesMoreActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(fromUser){
            String message = "progress of seekbar is " + progress;
            // FLAG_ALLOW_RINGER_MODES lets this change move the ringer into silent or vibrate, so
            // the switches can change too.
            this.activity.audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_VIBRATE);
            // Refreshes the bars and switches 100 ms later to show any change of ringer mode. Each
            // change is scheduled on the activity's refresh timer.
            this.activity.refreshTimer.schedule(this.activity.createRefreshTask(), 100);
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
