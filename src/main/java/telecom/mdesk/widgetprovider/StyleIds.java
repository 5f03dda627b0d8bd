/*
 * Maps style names to int constants that together fill 0x7f0b0000 through 0x7f0b001b: 28 values
 * for 28 names, none repeated or skipped. Declaration order differs from value order. As
 * compile-time constants, the values are copied into callers when those compile.
 */
package telecom.mdesk.widgetprovider;

public final class StyleIds {
    public static final int botique_app_AppBaseTheme = 0x7f0b0001;
    public static final int botique_app_AppTheme = 0x7f0b0002;
    public static final int botique_app_TextShadow = 0x7f0b0003;
    public static final int botique_app_TextShadow_TextShadowB = 0x7f0b0004;
    public static final int botique_app_dstdetail_magnifyimg_anim = 0x7f0b0016;
    public static final int botique_app_NoTitleBar_Dialog = 0x7f0b0015;
    public static final int botique_app_screen_category_anim = 0x7f0b0019;
    public static final int botique_app_widget_dstitem_textview_control = 0x7f0b0012;
    public static final int botique_app_widget_dstitem_textview_price_cur = 0x7f0b0010;
    public static final int botique_app_widget_dstitem_textview_price_old = 0x7f0b000f;
    public static final int botique_app_widget_dstitem_textview_title = 0x7f0b000e;
    public static final int botique_app_widget_dstitem_textview_validity = 0x7f0b0011;
    public static final int botique_app_widget_dstitem_title = 0x7f0b000d;
    public static final int botique_app_widget_item_download_textview_percent = 0x7f0b000c;
    public static final int botique_app_widget_item_textview_desc = 0x7f0b0007;
    public static final int botique_app_widget_item_textview_keyword = 0x7f0b000a;
    public static final int botique_app_widget_item_textview_percent = 0x7f0b0009;
    public static final int botique_app_widget_item_textview_title = 0x7f0b0008;
    public static final int botique_app_widget_textview_group = 0x7f0b0006;
    public static final int botique_app_widget_textview_title = 0x7f0b0005;
    public static final int CustomDialog = 0x7f0b001a;
    public static final int NotificationText = 0x7f0b0017;
    public static final int NotificationTitle = 0x7f0b0018;
    public static final int v2_boutique_app_rating_bar_style = 0x7f0b0013;
    public static final int v2_botique_app_ratingbar_mid = 0x7f0b0014;
    /**
     * This entry holds the lowest value, 0x7f0b0000, even though it is declared near the end.
     */
    public static final int popupwindowAnim = 0x7f0b0000;
    public static final int CustomProgressDialog = 0x7f0b001b;
    /**
     * This last declaration fills 0x7f0b000b, between the keyword text style (0x7f0b000a) and the
     * download percent text style (0x7f0b000c).
     */
    public static final int v2_botique_app_appmgr_download_progressbar_style = 0x7f0b000b;
}
