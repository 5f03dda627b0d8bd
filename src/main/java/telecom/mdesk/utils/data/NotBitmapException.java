/*
 * Signals, inside SettingsBackup.backup, that the current wallpaper is not a bitmap.
 */
package telecom.mdesk.utils.data;

@SuppressWarnings("serial")
final class NotBitmapException extends Exception {
	final SettingsBackup owner;

	NotBitmapException(SettingsBackup settingsBackup) {
		owner = settingsBackup;
	}
}
