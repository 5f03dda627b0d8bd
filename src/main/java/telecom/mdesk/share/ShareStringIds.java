/*
 * Holds string resource ids ShareDialog uses for its title, the four SDK entry labels and the
 * toasts shown when a share cannot start. share_more is a compile-time constant and so is inlined
 * into callers, unlike those assigned in the static block.
 */
package telecom.mdesk.share;

public final class ShareStringIds {
    public static final int no_weixin_message;
    public static final int no_yixin_message;
    public static final int share_dialog_title;
    public static final int share_more = 2131363359;
    public static final int weixin_friend_cycle;
    public static final int weixin_share;
    public static final int yixin_friend_cycle;
    public static final int yixin_share;

    static {
        no_weixin_message = 2131363361;
        no_yixin_message = 2131363360;
        share_dialog_title = 2131363354;
        weixin_friend_cycle = 2131363358;
        weixin_share = 2131363357;
        yixin_friend_cycle = 2131363356;
        yixin_share = 2131363355;
    }
}
