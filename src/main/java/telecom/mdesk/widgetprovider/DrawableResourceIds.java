/*
 * Defines a flat table of named int constants for drawable resource ids, one public static final
 * int per drawable, with no methods, no instances and no state to manage. Code refers to a field
 * by name and gets its literal value, so no call order or setup is involved. All values share the
 * high half 0x7f02, and they rise strictly from the first field to the last. As a result, no two
 * names map to the same id, and a reverse lookup from value to name is unambiguous.
 */
package telecom.mdesk.widgetprovider;

/**
 * The class is final, so no subclass can add or shadow ids, and every use is a plain static field
 * read. Each field is a compile-time constant, so javac copies its literal into any class that
 * reads it. A value changed here therefore reaches those classes only after they are recompiled.
 * The same property lets the fields serve as case labels in a switch over a resource id.
 */
public final class DrawableResourceIds {
	/**
	 * This field starts an unbroken run that ends at boutique_text_bg. The low 16 bits go 0x0024,
	 * 0x0025 and so on up to 0x0034, which gives 17 ids for 17 fields, each exactly one above the
	 * field before it.
	 */
	public static final int botique_app_appmgr_emotionstore_progresscancelbtn = 0x7f020024;
	public static final int botique_app_appmgr_sidebar_background = 0x7f020025;
	public static final int botique_app_base_alertdialog_full_btn_bg_norrmal = 0x7f020026;
	public static final int botique_app_base_alertdialog_full_btn_bg_pressed = 0x7f020027;
	public static final int botique_app_pull_default_ptr_flip = 0x7f020028;
	public static final int botique_app_pull_default_ptr_rotate = 0x7f020029;
	/**
	 * This name sits between the two botique_app_pull_default_ptr_ fields and has its own id,
	 * 0x7f02002a. That id differs from botique_app_pull_default_ptr_rotate at 0x7f020029, so the
	 * two names are not interchangeable even though they read alike.
	 */
	public static final int botique_app_pull_efault_ptr_rotate = 0x7f02002a;
	public static final int botique_app_theme_cloud_loading = 0x7f02002b;
	public static final int botique_app_theme_dot_normal = 0x7f02002c;
	public static final int botique_app_theme_dot_selected = 0x7f02002d;
	public static final int botique_app_ts_bg_theme = 0x7f02002e;
	public static final int botique_app_widget_market_loadingbg = 0x7f02002f;
	public static final int boutique_all_apps_bg = 0x7f020030;
	public static final int boutique_all_apps_games_bg = 0x7f020031;
	public static final int boutique_app_new_function_tip = 0x7f020032;
	public static final int boutique_loading_bg = 0x7f020033;
	public static final int boutique_text_bg = 0x7f020034;
	/**
	 * The values jump here from 0x7f020034 to 0x7f02003d, and no field in the class holds the
	 * eight values in between. From this line they climb by one per field through 0x7f02006a on
	 * common_res_togglebutton_selector, which covers 0x6a - 0x3d + 1 = 46 fields.
	 */
	public static final int common_res_activity_title_bg = 0x7f02003d;
	public static final int common_res_alertdialog_full_btn_selector = 0x7f02003e;
	public static final int common_res_alertdialog_left_btn_selector = 0x7f02003f;
	public static final int common_res_alertdialog_right_btn_selector = 0x7f020040;
	public static final int common_res_alertdialog_title_bg = 0x7f020041;
	public static final int common_res_base_alertdialog_bottom_bg = 0x7f020042;
	public static final int common_res_base_alertdialog_content_bg = 0x7f020043;
	public static final int common_res_base_alertdialog_content_transparent_bg = 0x7f020044;
	/**
	 * This field shares its suffix with botique_app_base_alertdialog_full_btn_bg_norrmal, but the
	 * ids differ: 0x7f020045 here against 0x7f020026 there. Choosing one name never yields the
	 * other's drawable, so each name must be used exactly as spelled.
	 */
	public static final int common_res_base_alertdialog_full_btn_bg_norrmal = 0x7f020045;
	public static final int common_res_base_alertdialog_full_btn_bg_pressed = 0x7f020046;
	public static final int common_res_base_alertdialog_left_btn_bg_norrmal = 0x7f020047;
	public static final int common_res_base_alertdialog_left_btn_bg_pressed = 0x7f020048;
	public static final int common_res_base_alertdialog_right_btn_bg_norrmal = 0x7f020049;
	public static final int common_res_base_alertdialog_right_btn_bg_pressed = 0x7f02004a;
	public static final int common_res_btn_check_buttonless_off = 0x7f02004b;
	public static final int common_res_btn_check_buttonless_on = 0x7f02004c;
	public static final int common_res_check_drawable_small_selector = 0x7f02004d;
	public static final int common_res_check_mark = 0x7f02004e;
	public static final int common_res_chek_drawable_small_off = 0x7f02004f;
	public static final int common_res_chek_drawable_small_on = 0x7f020050;
	public static final int common_res_content_more_normal = 0x7f020051;
	public static final int common_res_content_more_selected = 0x7f020052;
	public static final int common_res_content_more_selector = 0x7f020053;
	public static final int common_res_default_app_icon = 0x7f020054;
	public static final int common_res_detail_button_bg_normal = 0x7f020055;
	public static final int common_res_detail_button_bg_press = 0x7f020056;
	public static final int common_res_detail_button_bg_selector = 0x7f020057;
	public static final int common_res_horizontal_divider = 0x7f020058;
	public static final int common_res_ic_launcher_home = 0x7f020059;
	public static final int common_res_launcher_home_small = 0x7f02005a;
	public static final int common_res_module_bg = 0x7f02005b;
	public static final int common_res_module_options_content_center_bg_selected = 0x7f02005c;
	public static final int common_res_module_options_content_center_bg_selector = 0x7f02005d;
	public static final int common_res_module_options_content_down_bg_selected = 0x7f02005e;
	public static final int common_res_module_options_content_down_bg_selector = 0x7f02005f;
	public static final int common_res_module_options_content_single_bg_selected = 0x7f020060;
	public static final int common_res_module_options_content_single_bg_selector = 0x7f020061;
	public static final int common_res_module_options_content_up_bg_selected = 0x7f020062;
	public static final int common_res_module_options_content_up_bg_selector = 0x7f020063;
	public static final int common_res_tip_is_new = 0x7f020064;
	public static final int common_res_title_back_normal = 0x7f020065;
	public static final int common_res_title_back_selected = 0x7f020066;
	public static final int common_res_title_back_selector = 0x7f020067;
	public static final int common_res_togglebutton_off = 0x7f020068;
	public static final int common_res_togglebutton_on = 0x7f020069;
	public static final int common_res_togglebutton_selector = 0x7f02006a;
	/**
	 * These two launcher-icon ids, 0x7f0200e1 and 0x7f0200e2, and the two loading ids below,
	 * 0x7f020105 and 0x7f020106, form isolated adjacent pairs with wide numeric gaps on both
	 * sides. The next id in this table therefore cannot be found by adding one to the previous
	 * field's value.
	 */
	public static final int ic_launcher_appstore = 0x7f0200e1;
	public static final int ic_launcher_appstore_local = 0x7f0200e2;
	public static final int loading_small = 0x7f020105;
	public static final int loading_small_s = 0x7f020106;
	/**
	 * The largest gapless run in the class starts here. It climbs from 0x7f02022a on this line to
	 * 0x7f02029b on v2_boutique_reveal_whole_cover, one per field, for 0x29b - 0x22a + 1 = 114
	 * fields.
	 */
	public static final int v2_botique_app_appmgr_download_progressbar_layer = 0x7f02022a;
	public static final int v2_botique_app_base_alertdialog_full_btn_selector = 0x7f02022b;
	public static final int v2_botique_app_dialog_btn_text_selector = 0x7f02022c;
	public static final int v2_botique_app_search_ratting_light = 0x7f02022d;
	public static final int v2_botique_app_search_ratting_normal = 0x7f02022e;
	public static final int v2_botique_app_search_star_layer_list = 0x7f02022f;
	public static final int v2_botique_app_widget_market_icon_download_normal = 0x7f020230;
	public static final int v2_botique_app_widget_market_icon_download_pressed = 0x7f020231;
	public static final int v2_botique_app_widget_market_icon_download_selector = 0x7f020232;
	public static final int v2_botique_app_widget_market_icon_search_normal = 0x7f020233;
	public static final int v2_botique_app_widget_market_icon_search_pressed = 0x7f020234;
	public static final int v2_botique_app_widget_market_icon_search_selector = 0x7f020235;
	/**
	 * The v2_boutique_ names continue the same run directly after
	 * v2_botique_app_widget_market_icon_search_selector at 0x7f020235. The two prefixes therefore
	 * share one contiguous range and differ only in the names chosen for each id.
	 */
	public static final int v2_boutique_app_appmgr_bottombar_bg = 0x7f020236;
	public static final int v2_boutique_app_appmgr_bottombar_btn1_bg = 0x7f020237;
	public static final int v2_boutique_app_appmgr_bottombar_btn1_normal = 0x7f020238;
	public static final int v2_boutique_app_appmgr_bottombar_btn1_pressed = 0x7f020239;
	public static final int v2_boutique_app_appmgr_bottombar_btn_bg = 0x7f02023a;
	public static final int v2_boutique_app_appmgr_bottombar_btn_normal = 0x7f02023b;
	public static final int v2_boutique_app_appmgr_bottombar_btn_pressed = 0x7f02023c;
	public static final int v2_boutique_app_appmgr_checkbox_bg = 0x7f02023d;
	public static final int v2_boutique_app_appmgr_checkbox_checked = 0x7f02023e;
	public static final int v2_boutique_app_appmgr_checkbox_uncheck = 0x7f02023f;
	public static final int v2_boutique_app_appmgr_cpd_leftbtn_bg = 0x7f020240;
	public static final int v2_boutique_app_appmgr_cpd_rightbtn_bg = 0x7f020241;
	public static final int v2_boutique_app_appmgr_customdialog_content_bg = 0x7f020242;
	public static final int v2_boutique_app_appmgr_customdialog_divider_line = 0x7f020243;
	public static final int v2_boutique_app_appmgr_customdialog_leftbtn_normal = 0x7f020244;
	public static final int v2_boutique_app_appmgr_customdialog_leftbtn_pressed = 0x7f020245;
	public static final int v2_boutique_app_appmgr_customdialog_rightbtn_normal = 0x7f020246;
	public static final int v2_boutique_app_appmgr_customdialog_rightbtn_pressed = 0x7f020247;
	public static final int v2_boutique_app_appmgr_customdialog_title_bg = 0x7f020248;
	public static final int v2_boutique_app_appmgr_listitem_btn_bg = 0x7f020249;
	public static final int v2_boutique_app_appmgr_listitem_btn_normal = 0x7f02024a;
	public static final int v2_boutique_app_appmgr_listitem_btn_pressed = 0x7f02024b;
	public static final int v2_boutique_app_appmgr_topbar_all_btn = 0x7f02024c;
	public static final int v2_boutique_app_appmgr_topbar_all_btn_pressed = 0x7f02024d;
	public static final int v2_boutique_app_appmgr_topbar_allbtn_bg = 0x7f02024e;
	public static final int v2_boutique_app_appmgr_topbar_cancel_btn = 0x7f02024f;
	public static final int v2_boutique_app_appmgr_topbar_cancel_btn_pressed = 0x7f020250;
	public static final int v2_boutique_app_appmgr_topbar_cancelbtn_bg = 0x7f020251;
	public static final int v2_boutique_app_content_background = 0x7f020252;
	public static final int v2_boutique_app_content_background_src = 0x7f020253;
	public static final int v2_boutique_app_content_fore_background = 0x7f020254;
	public static final int v2_boutique_app_default_app_icon_preview = 0x7f020255;
	public static final int v2_boutique_app_default_app_preview = 0x7f020256;
	public static final int v2_boutique_app_default_preview_background = 0x7f020257;
	public static final int v2_boutique_app_detail_backbtn_bg = 0x7f020258;
	public static final int v2_boutique_app_detail_bottom = 0x7f020259;
	public static final int v2_boutique_app_detail_double_int_icon = 0x7f02025a;
	public static final int v2_boutique_app_detail_drawableleft = 0x7f02025b;
	public static final int v2_boutique_app_detail_free_flow_icon = 0x7f02025c;
	public static final int v2_boutique_app_detail_greenbtn_bg = 0x7f02025d;
	public static final int v2_boutique_app_detail_greenbtn_normal = 0x7f02025e;
	public static final int v2_boutique_app_detail_greenbtn_pressed = 0x7f02025f;
	public static final int v2_boutique_app_detail_trible_int_icon = 0x7f020260;
	/**
	 * v2_boutique_app_detail_whilebtn_normal and v2_boutique_app_detail_whilebtn_pressed
	 * (0x7f020261 and 0x7f020262) are separate ids from v2_boutique_app_detail_whitebtn_bg
	 * (0x7f020263). Each of the three names maps to its own value and has to be referenced exactly
	 * as written.
	 */
	public static final int v2_boutique_app_detail_whilebtn_normal = 0x7f020261;
	public static final int v2_boutique_app_detail_whilebtn_pressed = 0x7f020262;
	public static final int v2_boutique_app_detail_whitebtn_bg = 0x7f020263;
	public static final int v2_boutique_app_dialog_earnning_flow = 0x7f020264;
	public static final int v2_boutique_app_divider = 0x7f020265;
	public static final int v2_boutique_app_earning_flow = 0x7f020266;
	public static final int v2_boutique_app_header_background = 0x7f020267;
	public static final int v2_boutique_app_header_background_src = 0x7f020268;
	public static final int v2_boutique_app_icon_mask = 0x7f020269;
	public static final int v2_boutique_app_instruction_backgroud = 0x7f02026a;
	public static final int v2_boutique_app_instruction_whole_background = 0x7f02026b;
	public static final int v2_boutique_app_menu_bg = 0x7f02026c;
	public static final int v2_boutique_app_menu_bg_selector = 0x7f02026d;
	public static final int v2_boutique_app_more = 0x7f02026e;
	public static final int v2_boutique_app_preview_border = 0x7f02026f;
	public static final int v2_boutique_app_procedure_complete_bg_selector = 0x7f020270;
	public static final int v2_boutique_app_procedure_complete_btn_bg = 0x7f020271;
	public static final int v2_boutique_app_procedure_complete_des_bg = 0x7f020272;
	public static final int v2_boutique_app_procedure_complete_index_bg = 0x7f020273;
	public static final int v2_boutique_app_procedure_dotted_line = 0x7f020274;
	public static final int v2_boutique_app_procedure_line = 0x7f020275;
	public static final int v2_boutique_app_procedure_uncompleted_btn_bg = 0x7f020276;
	public static final int v2_boutique_app_procedure_uncompleted_des_bg = 0x7f020277;
	public static final int v2_boutique_app_procedure_uncompleted_index_bg = 0x7f020278;
	public static final int v2_boutique_app_progress_bg = 0x7f020279;
	public static final int v2_boutique_app_progress_thumb = 0x7f02027a;
	public static final int v2_boutique_app_rating_bar_res = 0x7f02027b;
	public static final int v2_boutique_app_refreshing_loading_arrow = 0x7f02027c;
	public static final int v2_boutique_app_returnbtn_normal = 0x7f02027d;
	public static final int v2_boutique_app_returnbtn_pressed = 0x7f02027e;
	public static final int v2_boutique_app_search_btn_bg = 0x7f02027f;
	public static final int v2_boutique_app_search_btn_del = 0x7f020280;
	public static final int v2_boutique_app_search_btn_icon = 0x7f020281;
	public static final int v2_boutique_app_search_btn_normal = 0x7f020282;
	public static final int v2_boutique_app_search_btn_pressed = 0x7f020283;
	public static final int v2_boutique_app_search_error_hint_icon = 0x7f020284;
	public static final int v2_boutique_app_search_kuang_bg = 0x7f020285;
	public static final int v2_boutique_app_search_tipkey_bg = 0x7f020286;
	public static final int v2_boutique_app_setting_checkbox_bg = 0x7f020287;
	public static final int v2_boutique_app_setting_checkbox_checked = 0x7f020288;
	public static final int v2_boutique_app_setting_checkbox_uncheck = 0x7f020289;
	public static final int v2_boutique_app_setting_list_divider = 0x7f02028a;
	public static final int v2_boutique_app_subject_list_item_btn_bg = 0x7f02028b;
	public static final int v2_boutique_app_subject_list_item_btn_txcolor = 0x7f02028c;
	public static final int v2_boutique_app_top_background = 0x7f02028d;
	public static final int v2_boutique_app_updatable_count_tip = 0x7f02028e;
	public static final int v2_boutique_app_viewpager_indicator = 0x7f02028f;
	/**
	 * The v2_boutique_independent_ and v2_boutique_install_ names still lie inside the same
	 * gapless run. Their values go from 0x7f020290 here to 0x7f02029b on
	 * v2_boutique_reveal_whole_cover.
	 */
	public static final int v2_boutique_independent_app_store_categories_back = 0x7f020290;
	public static final int v2_boutique_independent_app_store_category_divider = 0x7f020291;
	public static final int v2_boutique_independent_app_store_icon = 0x7f020292;
	public static final int v2_boutique_independent_app_store_tabs_background = 0x7f020293;
	public static final int v2_boutique_install_button_background_normal = 0x7f020294;
	public static final int v2_boutique_install_button_background_normal_pressed = 0x7f020295;
	public static final int v2_boutique_install_button_background_recommend = 0x7f020296;
	public static final int v2_boutique_install_button_background_recommend_pressed = 0x7f020297;
	public static final int v2_boutique_install_button_style0_background = 0x7f020298;
	public static final int v2_boutique_install_button_style1_background = 0x7f020299;
	public static final int v2_boutique_reveal_info_background = 0x7f02029a;
	public static final int v2_boutique_reveal_whole_cover = 0x7f02029b;
	/**
	 * The last two fields differ by two, 0x7f0202aa and 0x7f0202ac, and no field holds 0x7f0202ab.
	 * Because the values ascend throughout, the first and last fields bound every id in the class,
	 * from 0x7f020024 to 0x7f0202ac.
	 */
	public static final int wallpaper_edit_close = 0x7f0202aa;
	public static final int wallpaper_edit_open = 0x7f0202ac;
}
