/*
 * Checked exception, with no message, signalling that an SMS could not be sent.
 */
package telecom.mdesk.utils;

final class SmsSendException extends Exception {
    public SmsSendException() {
    }
}
