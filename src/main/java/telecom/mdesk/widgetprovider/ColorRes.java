/*
 * Maps colour-related names to int identifiers as compile-time constants, with no methods or
 * shared state; code elsewhere reads a field to get its number. Every value shares the high part
 * 0x7f08. Fields are listed by name rather than by value, so declaration order says nothing about
 * numeric order.
 */
package telecom.mdesk.widgetprovider;

/**
 * As with the other constant classes, each value is inlined into callers when they compile, so an
 * edited number takes effect only after dependent code is rebuilt.
 */
public final class ColorRes {
    /**
     * Across the class, every number from 0x7f080000 to 0x7f08002c appears exactly once, plus one
     * outlier further down. Nothing here checks for repeats, so a duplicated number would make two
     * names indistinguishable to any code comparing them.
     */
    public static final int botique_app_appmgr_download_done=0x7f08000a;
    public static final int botique_app_appmgr_download_other=0x7f08000b;
    public static final int botique_app_dstdetail_bg=0x7f080012;
    public static final int botique_app_dstdetail_content=0x7f080010;
    public static final int botique_app_dstdetail_description=0x7f08000e;
    public static final int botique_app_dstdetail_navigation=0x7f08000d;
    public static final int botique_app_dstdetail_title=0x7f08000f;
    public static final int botique_app_dstdetail_underline=0x7f080013;
    public static final int botique_app_dstdetail_validity=0x7f080011;
    public static final int botique_app_empty=0x7f08000c;
    public static final int botique_app_widget_choose=0x7f080005;
    public static final int botique_app_widget_divider_vertical=0x7f080006;
    public static final int botique_app_widget_gesture_hint_bg=0x7f080014;
    public static final int botique_app_widget_gesture_hint_bg_color=0x7f080015;
    public static final int botique_app_widget_group=0x7f080004;
    /**
     * This value, 0x7f080072, lies far above the rest of the block, which otherwise stops at
     * 0x7f08002c. The identifiers therefore do not form one dense range that an array or loop
     * could index directly.
     */
    public static final int botique_app_widget_group_textview_selector=0x7f080072;
    public static final int botique_app_widget_item_textview_desc=0x7f080009;
    public static final int botique_app_widget_item_textview_keyword=0x7f080008;
    public static final int botique_app_widget_item_textview_title=0x7f080007;
    public static final int botique_app_widget_title=0x7f080003;
    /**
     * Names use both the botique_ and boutique_ spellings, and v2_ variants mix them too; code
     * referring to a field must use the exact spelling declared here.
     */
    public static final int boutique_app_appmgrv2_dialog_important=0x7f08001a;
    public static final int boutique_app_appmgrv2_green_yellow=0x7f080017;
    public static final int boutique_app_appmgrv2_install_item_green=0x7f08001c;
    public static final int boutique_app_appmgrv2_install_item_normal=0x7f08001b;
    public static final int boutique_app_appmgrv2_title_choose=0x7f080019;
    public static final int boutique_app_appmgrv2_title_normal=0x7f080018;
    public static final int boutique_app_red=0x7f080000;
    public static final int v2_botique_app_category_title_back_part=0x7f08001e;
    public static final int v2_botique_app_category_title_end_color=0x7f080020;
    public static final int v2_botique_app_category_title_pre_part=0x7f08001d;
    public static final int v2_botique_app_category_title_start_color=0x7f08001f;
    public static final int v2_botique_app_dialog_btn_text_selected=0x7f080027;
    public static final int v2_botique_app_dialog_btn_text_unselected=0x7f080028;
    public static final int v2_botique_app_flow=0x7f080001;
    public static final int v2_botique_app_install_state_text_color=0x7f080021;
    public static final int v2_botique_app_search_tipkey_bg_normal=0x7f080023;
    public static final int v2_botique_app_search_tipkey_bg_pressed=0x7f080022;
    public static final int v2_boutique_app_title=0x7f080016;
    public static final int v2_botique_independent_app_store_category_combined_title=0x7f08002c;
    public static final int v2_botique_independent_app_store_tab_title_normal=0x7f08002a;
    public static final int v2_botique_independent_app_store_tab_title_selected=0x7f08002b;
    public static final int v2_botique_independent_app_store_title=0x7f080029;
    public static final int v2_boutique_app_menu_bg_normal=0x7f080026;
    public static final int v2_boutique_app_menu_bg_pressed=0x7f080025;
    public static final int v2_botique_app_popupwindow_bg=0x7f080024;
    public static final int white=0x7f080002;
}
