package telecom.mdesk.cloudmanager;

/**
 * Search status reported to the fragment for both the home and the detail view.
 */
enum CloudSearchState
{
    /**
     * doing nothing.
     */
    IDLE,
    /**
     * searching state.
     */
    SEARCHING,
    /**
     * search has finished but error occurred.
     */
    ERROR,
    /**
     * search has been successfully finished and already got result from server.
     */
    SUCCESS;

}
