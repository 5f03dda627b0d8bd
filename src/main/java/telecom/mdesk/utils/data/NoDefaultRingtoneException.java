/*
 * Checked exception that getDefaultRingtoneFile throws when no default URI exists.
 */
package telecom.mdesk.utils.data;

@SuppressWarnings("serial")
final class NoDefaultRingtoneException extends Exception {

}
