package telecom.mdesk.cloud.data;

/**
 * Only two states exist; ordinal() follows this declaration order.
 */
public enum ConnectionState {
    CONNECTED, DISCONNECTED
}
