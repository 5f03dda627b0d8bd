/*
 * Listener receiving integer progress updates and a completion signal.
 */
package telecom.mdesk.cloudmanager;

public interface Callback {

    void onProgress(int progress);
    void onComplete();

}
