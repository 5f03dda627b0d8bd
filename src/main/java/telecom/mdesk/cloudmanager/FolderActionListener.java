/*
 * Callback for a finished folder action, with or without a message string.
 */
package telecom.mdesk.cloudmanager;

interface FolderActionListener {
    void onDone();

    void onDoneWithMessage(String message);
}
