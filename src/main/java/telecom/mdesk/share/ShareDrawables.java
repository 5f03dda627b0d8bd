/*
 * Holds the drawable resource ids ShareDialog passes to getDrawable for the icons of its four
 * weixin and yixin entries.
 */
package telecom.mdesk.share;

public final class ShareDrawables {
    public static final int weixin_logo;
    public static final int weixin_time_line_logo;
    public static final int yixin_cycle_logo;
    public static final int yixin_logo;

    static {
        weixin_logo = 2130838189;
        weixin_time_line_logo = 2130838190;
        yixin_cycle_logo = 2130838204;
        yixin_logo = 2130838205;
    }
}
