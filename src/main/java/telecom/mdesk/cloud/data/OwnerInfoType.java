package telecom.mdesk.cloud.data;

/**
 * SetOwnerInfoHandler branches on each; a new constant gets only the command reply.
 */
public enum OwnerInfoType {
    OWNER_MSG, RING_BELL, RAND_PASS
}
