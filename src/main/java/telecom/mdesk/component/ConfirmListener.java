/*
 * Marker interface with no methods; EditTextDialogBuilder stores one as resultListener.
 */
package telecom.mdesk.component;

public interface ConfirmListener {
}
