/*
 * Writes the music-volume seek bar of SwitchesMoreActivity to the system music stream, showing the
 * volume UI and playing a sound on each change.
 */
package telecom.mdesk.appwidget.switches;

import android.media.AudioManager;
import android.widget.SeekBar;

final class MusicVolumeListener implements SeekBar.OnSeekBarChangeListener {

    final SwitchesMoreActivity activity;

    MusicVolumeListener(SwitchesMoreActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The fromUser check keeps the activity's periodic setProgress refresh from writing its
        // own value back to AudioManager.
        if(fromUser) {
            this.activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
