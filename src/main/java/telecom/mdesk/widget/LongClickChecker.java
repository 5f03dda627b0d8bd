/*
 * Runnable that fires a delayed long click on a LongClickTranserFrameLayout. snapshotAttachCount
 * records the window attach count when the check is scheduled. run clicks only if the view is
 * still parented, focused and attached in that same session, with no long press yet.
 */
package telecom.mdesk.widget;

final class LongClickChecker implements Runnable {

    private int savedAttachCount;

    final LongClickTranserFrameLayout layout;

    LongClickChecker(LongClickTranserFrameLayout layout) {
        this.layout = layout;
    }

    public final void snapshotAttachCount() {
        savedAttachCount = layout.getWindowAttachCount();
    }

    @Override
    public final void run() {
        if (layout.getParent() == null) {
            return;
        }

        if (layout.hasWindowFocus() &&
                savedAttachCount == layout.getWindowAttachCount() &&
                !layout.hasPerformedLongPress) {
            if (layout.performLongClick()) {
                layout.hasPerformedLongPress = true;
            }
        }
    }
}
