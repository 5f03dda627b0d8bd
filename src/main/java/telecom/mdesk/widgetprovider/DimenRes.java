/*
 * Collects dimension-related names as int identifier constants under the shared high part 0x7f09,
 * with no methods or mutable state. The 73 fields take every value from 0x7f090000 to 0x7f090048
 * exactly once. Callers read a field and pass the number on, and because each is a compile-time
 * constant, that number is fixed into the caller's compiled code.
 */
package telecom.mdesk.widgetprovider;

/**
 * The class is final and declares no instances or behaviour; it serves only as a namespace for the
 * constants below.
 */
public final class DimenRes {
    /**
     * Fields follow name order, not value order. For example, the two activity margins take
     * 0x7f090000 and 0x7f090001, while the next line jumps to 0x7f09002e.
     */
    public static final int botique_app_activity_horizontal_margin=0x7f090000;
    public static final int botique_app_activity_vertical_margin=0x7f090001;
    public static final int botique_app_appitem_desc_size=0x7f09002e;
    public static final int botique_app_appitem_icon_size=0x7f09002c;
    public static final int botique_app_appitem_keywork_size=0x7f09002f;
    public static final int botique_app_appitem_margin_l=0x7f090033;
    public static final int botique_app_appitem_margin_lr=0x7f090031;
    public static final int botique_app_appitem_margin_lr_half=0x7f090032;
    public static final int botique_app_appitem_margin_r=0x7f090034;
    public static final int botique_app_appitem_margin_tb=0x7f090030;
    public static final int botique_app_appitem_title_size=0x7f09002d;
    public static final int botique_app_dialog_padding_bottom=0x7f090041;
    /**
     * These nine dstdetail fields together take every value from 0x7f090002 to 0x7f09000a, though
     * not in declaration order. Navigation, listed eighth, holds the lowest of them.
     */
    public static final int botique_app_dstdetail_button_sms=0x7f090007;
    public static final int botique_app_dstdetail_content=0x7f090006;
    public static final int botique_app_dstdetail_control_guide=0x7f090003;
    public static final int botique_app_dstdetail_description=0x7f090004;
    public static final int botique_app_dstdetail_img_height=0x7f090008;
    public static final int botique_app_dstdetail_img_minheight=0x7f09000a;
    public static final int botique_app_dstdetail_img_minwidth=0x7f090009;
    public static final int botique_app_dstdetail_navigation=0x7f090002;
    public static final int botique_app_dstdetail_title=0x7f090005;
    public static final int botique_app_dstdld_icon_size=0x7f090042;
    public static final int botique_app_dstitem_control_size=0x7f090038;
    public static final int botique_app_dstitem_dldnum_size=0x7f090039;
    public static final int botique_app_dstitem_icon_size=0x7f090035;
    public static final int botique_app_dstitem_margin_control=0x7f09003b;
    public static final int botique_app_dstitem_margin_price=0x7f09003c;
    public static final int botique_app_dstitem_padding_bottom=0x7f090040;
    public static final int botique_app_dstitem_padding_top=0x7f09003f;
    public static final int botique_app_dstitem_paddingleft=0x7f09003d;
    public static final int botique_app_dstitem_paddingright=0x7f09003e;
    public static final int botique_app_dstitem_pvg_size=0x7f090037;
    public static final int botique_app_dstitem_title_size=0x7f090036;
    public static final int botique_app_dstitem_validity_size=0x7f09003a;
    public static final int botique_app_main_title_bg_height=0x7f09002b;
    public static final int botique_app_main_title_size=0x7f09002a;
    public static final int botique_app_notify_content_size=0x7f090045;
    public static final int botique_app_notify_icon_size=0x7f090043;
    public static final int botique_app_notify_title_size=0x7f090044;
    public static final int botique_app_scrollview_height=0x7f090027;
    public static final int botique_app_sidebar_textsize=0x7f090046;
    public static final int botique_app_tab_title_bg_height=0x7f090029;
    public static final int botique_app_tab_title_size=0x7f090028;
    /**
     * The prefix changes from botique_ to boutique_ here and to v2_ further down, but the prefixes
     * do not follow numeric blocks. For instance, boutique_app_brief_instruction_view_width_2x1
     * holds 0x7f09000b, right after the dstdetail numbers.
     */
    public static final int boutique_all_apps_games_hight=0x7f09001d;
    public static final int boutique_app_brief_instruction_view_height_2x1=0x7f09000c;
    public static final int boutique_app_brief_instruction_view_width_2x1=0x7f09000b;
    public static final int boutique_app_choice_culling_hight=0x7f09001b;
    public static final int boutique_app_choice_culling_width=0x7f09001a;
    public static final int boutique_app_game_apps_soared_width=0x7f09001c;
    public static final int boutique_grid_hight=0x7f09001e;
    public static final int boutique_grid_item_hight=0x7f09001f;
    public static final int boutique_grid_item_img_hight=0x7f090021;
    public static final int boutique_grid_item_img_width=0x7f090022;
    public static final int boutique_grid_item_textsize=0x7f090023;
    public static final int boutique_grid_item_width=0x7f090020;
    /**
     * The v2_ entries hold values scattered across the range, from 0x7f09000d up to 0x7f090048 for
     * the subject picture height, which is the highest number in the class.
     */
    public static final int v2_botique_app_main_title_bg_height=0x7f09000e;
    public static final int v2_botique_app_main_title_size=0x7f09000d;
    public static final int v2_boutique_app_banner_style0_apps_row_height=0x7f090016;
    public static final int v2_boutique_app_banner_style1_apps_row_height=0x7f090017;
    public static final int v2_boutique_app_banner_style1_interval_width=0x7f09000f;
    public static final int v2_boutique_app_normal_apps_row_height=0x7f090019;
    public static final int v2_boutique_app_normal_apps_row_image_width=0x7f090010;
    public static final int v2_boutique_app_recommend_apps_row_height=0x7f090018;
    public static final int v2_boutique_app_recommend_apps_row_image_height=0x7f090011;
    public static final int v2_boutique_app_refresh_view_column_row_space=0x7f090012;
    public static final int v2_boutique_app_refresh_view_left_padding=0x7f090013;
    public static final int v2_boutique_app_refresh_view_right_padding=0x7f090014;
    public static final int v2_boutique_app_refresh_view_top_padding=0x7f090015;
    public static final int v2_boutique_app_subject_banner_height=0x7f090047;
    public static final int v2_boutique_app_subject_picture_height=0x7f090048;
    public static final int v2_boutique_grid_item_img_hight=0x7f090024;
    public static final int v2_boutique_grid_item_img_width=0x7f090025;
    /**
     * Last field of the class. Since every field is read by name on its own, adding one does not
     * shift or renumber any other value.
     */
    public static final int v2_boutique_grid_item_textsize=0x7f090026;
}
