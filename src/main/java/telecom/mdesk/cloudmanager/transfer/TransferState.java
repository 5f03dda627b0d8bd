/*
 * Lifecycle states of a transfer, grouped by TransferTask's pending, paused and finished checks.
 */
package telecom.mdesk.cloudmanager.transfer;

public enum TransferState {
    WAITING,
    WORKING,
    PAUSE_BY_USER,
    PAUSE_BY_FAIL,
    STOP,
    SUCCESS,
    FAIL
}
