/*
 * Base for ProgressSource listeners: it reports progress 0 and routes each update to the
 * overridable onUpdate.
 */
package telecom.mdesk.utils;

public abstract class ProgressAdapter implements ProgressSource {
    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public final void onProgress(TaskProgress p) {
        onUpdate(p);
    }

    protected void onUpdate(TaskProgress p) {
    }
}
