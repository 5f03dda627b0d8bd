package telecom.mdesk.share;

/**
 * Takes over ShareDialog's picks from a caller that shares its own way: onClick for the custom
 * row, onShareClick for any other row with its position in the dialog (what shareItemWithText
 * takes), its label, and its package (null for a messenger row).
 */
public abstract class ShareClickListener {
    public abstract void onClick();

    public abstract void onShareClick(int action, String actionTitle, String pkg);
}
