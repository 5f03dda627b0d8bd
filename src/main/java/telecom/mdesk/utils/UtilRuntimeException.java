/*
 * An unchecked exception with no message or state of its own.
 */
package telecom.mdesk.utils;

@SuppressWarnings("serial")
public final class UtilRuntimeException extends RuntimeException {
}
