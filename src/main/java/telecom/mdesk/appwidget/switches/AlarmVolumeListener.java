/*
 * Writes the alarm-volume seek bar of SwitchesMoreActivity to the system alarm stream through the
 * activity's AudioManager.
 */
package telecom.mdesk.appwidget.switches;

import android.media.AudioManager;
import android.widget.SeekBar;

final class AlarmVolumeListener implements SeekBar.OnSeekBarChangeListener {

    final SwitchesMoreActivity activity;

    AlarmVolumeListener(SwitchesMoreActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are applied. The activity's setProgress refreshes arrive here with
        // fromUser false, so they never write the volume back or pop up the volume UI.
        if(fromUser) {
            this.activity.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
