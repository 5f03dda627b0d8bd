/*
 * Maps layout names to fixed int values held as public static final constants. Java copies such
 * compile-time constants into every class that reads them, so a changed value reaches callers only
 * after they are recompiled. All values share the 0x7f03 high half and form two runs with no gaps
 * or repeats: 0x7f030017 to 0x7f030021, and 0x7f030096 to 0x7f0300c5. Declaration order and the
 * group labels do not follow value order.
 */
package telecom.mdesk.widgetprovider;

/**
 * Only constants are declared, with no fields or methods. Reading a compile-time constant does not
 * initialize the class, so callers never depend on call order here.
 */
public final class LayoutIds {
    public static final int boutique_app_app_dot = 0x7f030017;
    public static final int boutique_app_app_img = 0x7f030018;
    public static final int boutique_app_app_pics = 0x7f030019;
    public static final int boutique_app_appmgr_notification_finish = 0x7f03001a;
    public static final int boutique_app_appmgr_notification_progress = 0x7f03001b;
    public static final int boutique_app_apps_preview = 0x7f03001c;
    /**
     * The two popup entries take 0x7f03001f and 0x7f030020. The three entries below fill
     * 0x7f03001d, 0x7f03001e and 0x7f030021, which completes the first run.
     */
    public static final int boutique_app_popupwindown = 0x7f03001f;
    public static final int boutique_app_popuwindown_item = 0x7f030020;

    public static final int boutique_app_custom_dialog = 0x7f03001d;
    public static final int boutique_app_custom_notify = 0x7f03001e;
    public static final int boutique_app_progress_bar = 0x7f030021;

    // activity
    public static final int v2_boutique_main_tab_activity = 0x7f0300c1;

    public static final int v2_boutique_app_title_view = 0x7f0300be;
    public static final int v2_boutique_app_tab_recommended = 0x7f0300bd;
    public static final int v2_boutique_app_detail_flow_procedure_item = 0x7f0300aa;
    public static final int v2_boutique_app_detail_guess_like = 0x7f0300ab;
    public static final int v2_boutique_app_single_category = 0x7f0300b8;
    public static final int v2_boutique_app_tab_category = 0x7f0300b9;
    public static final int v2_boutique_app_tab_flow_test = 0x7f0300bb;
    public static final int v2_boutique_independent_app_store_single_category_item = 0x7f0300c0;
    public static final int v2_boutique_app_all_detail = 0x7f030096;

    // appmgr fragment
    public static final int v2_boutique_app_appmgr_custompopupdialog = 0x7f030097;
    /**
     * Together with the line above, the appmgr group runs 0x7f030097 through 0x7f0300a1 in
     * declaration order. A new entry placed inside it needs a value not already taken, and the
     * next free one is past 0x7f0300c5.
     */
    public static final int v2_boutique_app_appmgr_custompopupdialog_single = 0x7f030098;
    public static final int v2_boutique_app_appmgr_downloaded_fragment = 0x7f030099;
    public static final int v2_boutique_app_appmgr_downloaded_item = 0x7f03009a;
    public static final int v2_boutique_app_appmgr_downloading_fragment = 0x7f03009b;
    public static final int v2_boutique_app_appmgr_downloading_item = 0x7f03009c;
    public static final int v2_boutique_app_appmgr_editmode_bottombar = 0x7f03009d;
    public static final int v2_boutique_app_appmgr_editmode_topbar = 0x7f03009e;
    public static final int v2_boutique_app_appmgr_installed_fragment = 0x7f03009f;
    public static final int v2_boutique_app_appmgr_installed_item = 0x7f0300a0;
    public static final int v2_boutique_app_appmgr_main = 0x7f0300a1;

    // search
    public static final int v2_boutique_app_search = 0x7f0300b2;
    public static final int v2_boutique_app_search_result_item = 0x7f0300b3;
    public static final int v2_boutique_app_search_tipkey_item = 0x7f0300b4;

    /**
     * The two list-item entries skip 0x7f0300a3 and 0x7f0300a4. Those values go to the subject
     * entry and the bottom-view entry just below.
     */
    public static final int v2_boutique_app_banner_flow_subject_list_item = 0x7f0300a2;
    public static final int v2_boutique_app_banner_subject_list_item = 0x7f0300a5;

    public static final int v2_boutique_app_banner_subject = 0x7f0300a3;
    public static final int v2_boutique_app_banner_subject_top_view = 0x7f0300a6;
    public static final int v2_boutique_app_banner_subject_bottom_view = 0x7f0300a4;
    public static final int v2_boutique_app_refreshing = 0x7f0300b0;
    public static final int v2_boutique_app_loading_more = 0x7f0300ad;
    public static final int v2_boutique_app_brief_instruction_view_0 = 0x7f0300a7;
    public static final int v2_boutique_app_brief_instruction_view_1 = 0x7f0300a8;
    public static final int v2_boutique_app_browser = 0x7f0300a9;
    public static final int v2_boutique_app_menu_layout = 0x7f0300af;
    public static final int v2_boutique_app_tab_item = 0x7f0300bc;
    /**
     * The four reveal views take consecutive values, so suffix n maps to 0x7f0300c2 + n. For
     * example, suffix 3 gives 0x7f0300c5, the highest value in this class.
     */
    public static final int v2_boutique_reveal_view_0 = 0x7f0300c2;
    public static final int v2_boutique_reveal_view_1 = 0x7f0300c3;
    public static final int v2_boutique_reveal_view_2 = 0x7f0300c4;
    public static final int v2_boutique_reveal_view_3 = 0x7f0300c5;

    public static final int v2_boutique_app_setting = 0x7f0300b5;
    public static final int v2_boutique_app_tab_flow = 0x7f0300ba;
    public static final int v2_boutique_app_refreshing_loading_header = 0x7f0300b1;
    public static final int v2_boutique_app_loadmore_bar = 0x7f0300ae;
    public static final int v2_boutique_app_loading_dalog = 0x7f0300ac;

    public static final int v2_boutique_app_widget = 0x7f0300bf;

    /**
     * The switch-type item (0x7f0300b7) is declared before the click-type item (0x7f0300b6).
     * Declaration order here says nothing about value order.
     */
    public static final int v2_boutique_app_setting_item_switchtype = 0x7f0300b7;
    public static final int v2_boutique_app_setting_item_clicktype = 0x7f0300b6;

}
