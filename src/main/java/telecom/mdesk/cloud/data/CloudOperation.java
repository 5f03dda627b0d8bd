package telecom.mdesk.cloud.data;

/**
 * Declaration order fixes ordinal(); reordering changes ordinal values and comparisons.
 */
public enum CloudOperation {
    BACKUP, RESTORE, CLEAR
}
