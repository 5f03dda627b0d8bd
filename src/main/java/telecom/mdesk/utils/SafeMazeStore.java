package telecom.mdesk.utils;

import android.content.Context;

/** Keeps the safe lock's pattern password on the phone, where the lock screen reads it. */
public final class SafeMazeStore {
	public static void save(Context context, String pass) {
		AppPrefs.setSsad(context, pass);
	}
}
