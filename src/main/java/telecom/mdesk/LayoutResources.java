/*
 * Maps 200 names to int identifiers listed in ASCII order of name, with each value exactly one
 * above the one before. That makes any constant's value 2130903040 plus its zero-based position:
 * empty_layout is at position 67, so it holds 2130903107. The class holds no state or methods, so
 * callers read the fields directly. As static final compile-time constants, the values are copied
 * into callers when those are compiled, so an edit here reaches a caller only after it is rebuilt.
 */
package telecom.mdesk;

/**
 * All values are distinct, so any of them can share one switch statement as case labels. A new
 * constant given a taken value, such as 2130903107, would equal empty_layout, and a switch naming
 * both would fail to compile.
 */
public final class LayoutResources {
	/**
	 * Start of the sequence at position 0. The last entry, at position 199, holds 2130903239, so
	 * the class spans exactly 200 consecutive values.
	 */
	public static final int account_setting_activity = 2130903040;
	public static final int activity_progress = 2130903041;
	public static final int alertdialog_select_item = 2130903042;
	public static final int alertdialog_singlechoice_item = 2130903043;
	public static final int all_mms_activity = 2130903044;
	public static final int all_mms_item = 2130903045;
	public static final int app_backup = 2130903046;
	public static final int app_backup_bottom_bar = 2130903047;
	public static final int app_preview_image = 2130903048;
	public static final int app_search_detail = 2130903049;
	public static final int appsearch_top_id_word = 2130903050;
	public static final int appsearch_top_word = 2130903051;
	/**
	 * The three assistive_touch names take 2130903052 to 2130903054; the bare name sorts first
	 * because it is a prefix of the other two.
	 */
	public static final int assistive_touch = 2130903052;
	public static final int assistive_touch_handler = 2130903053;
	public static final int assistive_touch_item = 2130903054;
	/**
	 * The four backup_entry_item_view names take 2130903055 to 2130903058. They come before
	 * backupfileselect (2130903059) because '_' sorts before 'f'.
	 */
	public static final int backup_entry_item_view = 2130903055;
	public static final int backup_entry_item_view_gridmode = 2130903056;
	public static final int backup_entry_item_view_listmode = 2130903057;
	public static final int backup_entry_item_view_loading = 2130903058;
	public static final int backupfileselect = 2130903059;
	public static final int backupitemselect = 2130903060;
	public static final int backupobject = 2130903061;
	public static final int base_alertdialog_title = 2130903062;
	/**
	 * The eleven boutique_app_ names occupy 2130903063 to 2130903073. They are kept apart from the
	 * v2_boutique_app_ names, which start much later at 2130903190.
	 */
	public static final int boutique_app_app_dot = 2130903063;
	public static final int boutique_app_app_img = 2130903064;
	public static final int boutique_app_app_pics = 2130903065;
	public static final int boutique_app_appmgr_notification_finish = 2130903066;
	public static final int boutique_app_appmgr_notification_progress = 2130903067;
	public static final int boutique_app_apps_preview = 2130903068;
	public static final int boutique_app_custom_dialog = 2130903069;
	public static final int boutique_app_custom_notify = 2130903070;
	public static final int boutique_app_popupwindown = 2130903071;
	public static final int boutique_app_popuwindown_item = 2130903072;
	public static final int boutique_app_progress_bar = 2130903073;
	public static final int brtab = 2130903074;
	public static final int brtab_content_new = 2130903075;
	public static final int brtab_morden = 2130903076;
	public static final int category_pick_layout = 2130903077;
	/**
	 * The 25 cloud_ names run from 2130903078 to 2130903102. cloud_drive_folder_item and
	 * cloud_drive_folder_item2 are separate constants with the adjacent values 2130903079 and
	 * 2130903080.
	 */
	public static final int cloud_drive_folder_content = 2130903078;
	public static final int cloud_drive_folder_item = 2130903079;
	public static final int cloud_drive_folder_item2 = 2130903080;
	public static final int cloud_drive_home = 2130903081;
	public static final int cloud_drive_page = 2130903082;
	public static final int cloud_drive_upload_download_page = 2130903083;
	public static final int cloud_folder_pick_layout = 2130903084;
	/**
	 * cloud_man_title (2130903085) precedes the cloud_manager_ names because '_' sorts before 'a'.
	 */
	public static final int cloud_man_title = 2130903085;
	public static final int cloud_manager_maze_password = 2130903086;
	public static final int cloud_manager_search_home = 2130903087;
	public static final int cloud_manager_search_item_detail = 2130903088;
	public static final int cloud_manager_search_page = 2130903089;
	public static final int cloud_open_text = 2130903090;
	public static final int cloud_search_detail_button_item = 2130903091;
	public static final int cloud_search_detail_comment_item = 2130903092;
	public static final int cloud_search_detail_image_item = 2130903093;
	public static final int cloud_search_detail_namevalue_item = 2130903094;
	public static final int cloud_search_detail_notify_item = 2130903095;
	public static final int cloud_search_detail_phone_item = 2130903096;
	public static final int cloud_search_detail_rate_item = 2130903097;
	public static final int cloud_search_detail_scroll_item = 2130903098;
	public static final int cloud_search_detail_text_item = 2130903099;
	public static final int cloud_search_item = 2130903100;
	public static final int cloud_search_item_progress = 2130903101;
	public static final int cloud_updownload_activity = 2130903102;
	/**
	 * custom_title1 directly follows the cloud_ block: 2130903103 minus the base 2130903040 is 63,
	 * its position.
	 */
	public static final int custom_title1 = 2130903103;
	public static final int dialog_disclaimers = 2130903104;
	public static final int download_folder_setting = 2130903105;
	public static final int edit_text_dialog = 2130903106;
	public static final int empty_layout = 2130903107;
	public static final int error_notification = 2130903108;
	public static final int file_row = 2130903109;
	public static final int flashlight_layout = 2130903110;
	public static final int four_in_row_layout = 2130903111;
	/**
	 * The five general_ names take 2130903112 to 2130903116, the icon_menu trio first and the
	 * list_menu pair after.
	 */
	public static final int general_icon_menu = 2130903112;
	public static final int general_icon_menu_item = 2130903113;
	public static final int general_icon_menu_page = 2130903114;
	public static final int general_list_menu_item = 2130903115;
	public static final int general_list_menu_page = 2130903116;
	/**
	 * The golden_egg_ trio holds 2130903117 to 2130903119; record_page precedes reward because 'c'
	 * sorts before 'w'.
	 */
	public static final int golden_egg_record_item = 2130903117;
	public static final int golden_egg_record_page = 2130903118;
	public static final int golden_egg_reward = 2130903119;
	public static final int image_gallery = 2130903120;
	/**
	 * These three layout_ names hold 2130903121 to 2130903123, placed by their layout_ prefix
	 * rather than next to the cloud_ block.
	 */
	public static final int layout_cloud_setting_item = 2130903121;
	public static final int layout_cloud_setting_item2 = 2130903122;
	public static final int layout_cloud_settings_main = 2130903123;
	public static final int layout_lockscreen = 2130903124;
	public static final int list_bandr = 2130903125;
	public static final int lock_screen_settings_layout = 2130903126;
	public static final int longpolling_state_layout = 2130903127;
	/**
	 * The six media_file_ names use 2130903128 to 2130903133. mms_list_fragment_item follows them
	 * at 2130903134 because "me" sorts before "mm".
	 */
	public static final int media_file_grid_item = 2130903128;
	public static final int media_file_list_item = 2130903129;
	public static final int media_file_not_found = 2130903130;
	public static final int media_file_picker = 2130903131;
	public static final int media_file_picker_group = 2130903132;
	public static final int media_file_picker_list = 2130903133;
	public static final int mms_list_fragment_item = 2130903134;
	public static final int mobile_lockscreen = 2130903135;
	public static final int mylauncher_setting_about_activity_layout = 2130903136;
	public static final int net_folder = 2130903137;
	/**
	 * no_item_notification (2130903138) precedes nomore_notification (2130903139) because '_'
	 * sorts before 'm'.
	 */
	public static final int no_item_notification = 2130903138;
	public static final int nomore_notification = 2130903139;
	public static final int notificationbar_progress = 2130903140;
	public static final int notificationbar_progress_textinfo = 2130903141;
	public static final int one_click_shoot_camera = 2130903142;
	/**
	 * The personal_center_ trio holds 2130903143 to 2130903145.
	 */
	public static final int personal_center_binding_phone_number = 2130903143;
	public static final int personal_center_log_in_entry = 2130903144;
	public static final int personal_center_title_tab_layout = 2130903145;
	/**
	 * phone_picker_item (2130903146) comes before pick_phone_layout (2130903147) because 'h' sorts
	 * before 'i'.
	 */
	public static final int phone_picker_item = 2130903146;
	public static final int pick_phone_layout = 2130903147;
	public static final int popupmenu = 2130903148;
	public static final int popupmenu_item = 2130903149;
	public static final int preference_listview = 2130903150;
	public static final int progress_bar = 2130903151;
	public static final int prompt_list_item = 2130903152;
	public static final int push_dialog_layout = 2130903153;
	public static final int push_message = 2130903154;
	public static final int restoreobject = 2130903155;
	public static final int ringbell_layout = 2130903156;
	/**
	 * The 16 search_ names run from 2130903157 to 2130903172. search_widget (2130903170) precedes
	 * search_wiget_layout_4x1 (2130903171) because 'd' sorts before 'g'.
	 */
	public static final int search_click_search_detail_item = 2130903157;
	public static final int search_history_item = 2130903158;
	public static final int search_history_list_footer = 2130903159;
	public static final int search_layout_4x1 = 2130903160;
	public static final int search_layout_detai = 2130903161;
	public static final int search_layout_hot_words = 2130903162;
	public static final int search_list_item = 2130903163;
	public static final int search_menu_grid_item = 2130903164;
	public static final int search_menu_ico = 2130903165;
	public static final int search_nonet_work = 2130903166;
	public static final int search_open_layout = 2130903167;
	public static final int search_open_layout_grid_item = 2130903168;
	public static final int search_open_layout_list_item = 2130903169;
	public static final int search_widget = 2130903170;
	public static final int search_wiget_layout_4x1 = 2130903171;
	public static final int search_words_loading = 2130903172;
	public static final int section_grid_header = 2130903173;
	public static final int selected_file_row = 2130903174;
	public static final int set_safe_phonenum_layout = 2130903175;
	public static final int share_dialog_view = 2130903176;
	public static final int share_dialog_view_item = 2130903177;
	public static final int show_log_setting_layout = 2130903178;
	public static final int small_application = 2130903179;
	/**
	 * The three switches names take 2130903180 to 2130903182.
	 */
	public static final int switches = 2130903180;
	public static final int switches_more = 2130903181;
	public static final int switches_more_item = 2130903182;
	public static final int tab_page_indicator_item = 2130903183;
	/**
	 * theme_app_online_detail2 (2130903184) precedes theme_app_online_detail_dialog (2130903185)
	 * because '2' sorts before '_'.
	 */
	public static final int theme_app_online_detail2 = 2130903184;
	public static final int theme_app_online_detail_dialog = 2130903185;
	public static final int theme_new_mydotsview = 2130903186;
	public static final int toast_sdcard_eject = 2130903187;
	public static final int upload_rename_dialog = 2130903188;
	public static final int userapp_list_item = 2130903189;
	/**
	 * The 48 v2_boutique names span 2130903190 to 2130903237. They follow userapp_list_item and
	 * precede versionupdate because '2' sorts before 'e'.
	 */
	public static final int v2_boutique_app_all_detail = 2130903190;
	public static final int v2_boutique_app_appmgr_custompopupdialog = 2130903191;
	public static final int v2_boutique_app_appmgr_custompopupdialog_single = 2130903192;
	public static final int v2_boutique_app_appmgr_downloaded_fragment = 2130903193;
	public static final int v2_boutique_app_appmgr_downloaded_item = 2130903194;
	public static final int v2_boutique_app_appmgr_downloading_fragment = 2130903195;
	public static final int v2_boutique_app_appmgr_downloading_item = 2130903196;
	public static final int v2_boutique_app_appmgr_editmode_bottombar = 2130903197;
	public static final int v2_boutique_app_appmgr_editmode_topbar = 2130903198;
	public static final int v2_boutique_app_appmgr_installed_fragment = 2130903199;
	public static final int v2_boutique_app_appmgr_installed_item = 2130903200;
	public static final int v2_boutique_app_appmgr_main = 2130903201;
	public static final int v2_boutique_app_banner_flow_subject_list_item = 2130903202;
	public static final int v2_boutique_app_banner_subject = 2130903203;
	public static final int v2_boutique_app_banner_subject_bottom_view = 2130903204;
	public static final int v2_boutique_app_banner_subject_list_item = 2130903205;
	public static final int v2_boutique_app_banner_subject_top_view = 2130903206;
	/**
	 * The numbered brief_instruction_view pair takes 2130903207 and 2130903208, ahead of browser
	 * because "bri" sorts before "bro".
	 */
	public static final int v2_boutique_app_brief_instruction_view_0 = 2130903207;
	public static final int v2_boutique_app_brief_instruction_view_1 = 2130903208;
	public static final int v2_boutique_app_browser = 2130903209;
	public static final int v2_boutique_app_detail_flow_procedure_item = 2130903210;
	public static final int v2_boutique_app_detail_guess_like = 2130903211;
	public static final int v2_boutique_app_loading_dalog = 2130903212;
	public static final int v2_boutique_app_loading_more = 2130903213;
	public static final int v2_boutique_app_loadmore_bar = 2130903214;
	public static final int v2_boutique_app_menu_layout = 2130903215;
	public static final int v2_boutique_app_refreshing = 2130903216;
	public static final int v2_boutique_app_refreshing_loading_header = 2130903217;
	public static final int v2_boutique_app_search = 2130903218;
	public static final int v2_boutique_app_search_result_item = 2130903219;
	public static final int v2_boutique_app_search_tipkey_item = 2130903220;
	public static final int v2_boutique_app_setting = 2130903221;
	public static final int v2_boutique_app_setting_item_clicktype = 2130903222;
	public static final int v2_boutique_app_setting_item_switchtype = 2130903223;
	public static final int v2_boutique_app_single_category = 2130903224;
	public static final int v2_boutique_app_tab_category = 2130903225;
	public static final int v2_boutique_app_tab_flow = 2130903226;
	public static final int v2_boutique_app_tab_flow_test = 2130903227;
	public static final int v2_boutique_app_tab_item = 2130903228;
	public static final int v2_boutique_app_tab_recommended = 2130903229;
	public static final int v2_boutique_app_title_view = 2130903230;
	public static final int v2_boutique_app_widget = 2130903231;
	public static final int v2_boutique_independent_app_store_single_category_item = 2130903232;
	public static final int v2_boutique_main_tab_activity = 2130903233;
	/**
	 * The four reveal_view names, 0 to 3, take 2130903234 to 2130903237, ending the v2_boutique
	 * block.
	 */
	public static final int v2_boutique_reveal_view_0 = 2130903234;
	public static final int v2_boutique_reveal_view_1 = 2130903235;
	public static final int v2_boutique_reveal_view_2 = 2130903236;
	public static final int v2_boutique_reveal_view_3 = 2130903237;
	public static final int versionupdate = 2130903238;
	/**
	 * Last entry: 2130903040 + 199 = 2130903239, the largest value in this class.
	 */
	public static final int webview_layout = 2130903239;
}
