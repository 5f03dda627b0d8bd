package telecom.mdesk.cloud.data;

/**
 * Declaration order fixes ordinal(); reordering changes ordinal values and comparisons.
 */
public enum PasswordOperation {
    SET, CLEAR, LOOKUP
}
