/*
 * Listener that also reports a progress value; TaskProgress routes these listeners through its
 * ThrottledDispatcher.
 */
package telecom.mdesk.utils;

public interface ProgressSource extends ProgressListener2 {
    int getProgress();
}
