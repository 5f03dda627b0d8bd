/*
 * Holds layout ids; ShareDialog inflates share_dialog_view as its AlertDialog body.
 */
package telecom.mdesk.share;

public final class ShareLayoutIds {
    public static final int share_dialog_view;
    public static final int share_dialog_view_item;

    static {
        share_dialog_view = 2130903176;
        share_dialog_view_item = 2130903177;
    }
}
