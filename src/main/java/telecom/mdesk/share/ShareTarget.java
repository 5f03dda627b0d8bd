package telecom.mdesk.share;

import android.graphics.drawable.Drawable;

/**
 * One row of ShareDialog's grid. packageName and className are set only for an app that answers
 * ACTION_SEND; the custom row and the messenger rows have none.
 */
public final class ShareTarget {
    public String label;
    public Drawable icon;
    public String packageName;
    public String className;
}
