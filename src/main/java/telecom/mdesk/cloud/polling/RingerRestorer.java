package telecom.mdesk.cloud.polling;

import android.content.Context;
import android.media.AudioManager;

/**
 * Puts the ringer mode and the notification volume (the stream the ring plays on) back to what they were before a ring command.
 */
final class RingerRestorer {
	final Context context;
	int savedVolume;
	int savedRingerMode;
	volatile boolean restored;

	RingerRestorer(Context context) {
		this.context = context;
	}

	final Runnable restoreRunnable = new Runnable() {
		@Override
		public void run() {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setRingerMode(savedRingerMode);
			audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, savedVolume, 0);
			restored = true;
		}
	};
}
