/*
 * Holds view ids; ShareDialog finds its target grid by share_grid in the inflated dialog layout.
 */
package telecom.mdesk.share;

public final class ShareViewIds {
    public static final int share_dialog_item_icon;
    public static final int share_dialog_item_text;
    public static final int share_grid;

    static {
        share_dialog_item_icon = 2131493357;
        share_dialog_item_text = 2131493358;
        share_grid = 2131493356;
    }
}
