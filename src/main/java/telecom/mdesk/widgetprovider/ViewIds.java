/*
 * Gives the rest of the package named int constants, one per view id, each copied from the
 * generated R.id class. No import is present, so R resolves to the R class in
 * telecom.mdesk.widgetprovider itself. If an entry is renamed or removed in the layout resources,
 * the matching line here stops compiling, and so does every caller of the field. The class holds
 * only these constants and has no methods, so there is no shared state and no call order to keep.
 */
package telecom.mdesk.widgetprovider;

/**
 * Every field is public static final and takes the value of the R.id entry with exactly the same
 * name, letter for letter, unusual spellings included. A search for a field name therefore also
 * finds its declaration in the layouts. The numbers are assigned by the resource build, not chosen
 * here, so callers should compare against these fields and never against a literal number, which
 * can differ from one build to the next.
 */
public final class ViewIds {
    /**
     * Whether these fields are compile-time constants follows R.id. When the R.id entries are
     * final constant expressions, so are these, and they can be case labels in a switch. When the
     * R.id entries are plain static fields, these are ordinary fields set during class
     * initialization, and a switch using them as case labels will not compile. In that case,
     * if-else chains comparing view.getId() with the fields still work.
     */
    public static final int all_apps = R.id.all_apps;
    public static final int all_apps_image = R.id.all_apps_image;
    public static final int all_apps_text = R.id.all_apps_text;
    public static final int all_games = R.id.all_games;
    public static final int all_games_image = R.id.all_games_image;
    public static final int all_games_text = R.id.all_games_text;
    public static final int apps_choice_culling = R.id.apps_choice_culling;
    public static final int games_soared = R.id.games_soared;
    public static final int apps_soared = R.id.apps_soared;
    public static final int gride_item_image = R.id.gride_item_image;
    public static final int gride_item_text = R.id.gride_item_text;
    public static final int all_apps_grid = R.id.all_apps_grid;
    public static final int all_games_grid = R.id.all_games_grid;
    public static final int dot_content = R.id.dot_content;
    public static final int viewpager = R.id.viewpager;
    public static final int boutique_popu_bg = R.id.boutique_popu_bg;
    public static final int tv_content = R.id.tv_content;
    public static final int tv_title = R.id.tv_title;
    public static final int iv_icon = R.id.iv_icon;
    public static final int pb = R.id.pb;
    public static final int image = R.id.image;
    public static final int tv = R.id.tv;
    public static final int boutique_app_detail_download_btn = R.id.boutique_app_detail_download_btn;
    public static final int boutique_app_detail_download_layout = R.id.boutique_app_detail_download_layout;
    public static final int boutique_app_detail_preview = R.id.boutique_app_detail_preview;
    public static final int boutique_app_desc = R.id.boutique_app_desc;
    public static final int boutique_app_multipleIntegral = R.id.boutique_app_multipleIntegral;
    public static final int boutique_app_vercode_tv = R.id.boutique_app_vercode_tv;
    public static final int boutique_app_rate = R.id.boutique_app_rate;
    public static final int boutique_app_detail_download_count_tv = R.id.boutique_app_detail_download_count_tv;
    public static final int boutique_flow_procedure_content = R.id.boutique_flow_procedure_content;
    public static final int boutique_img_content = R.id.boutique_img_content;
    public static final int boutique_guess_like_content = R.id.boutique_guess_like_content;
    public static final int boutique_guess_like_layout = R.id.boutique_guess_like_layout;
    public static final int scrollview = R.id.scrollview;
    public static final int boutique_info_layout = R.id.boutique_info_layout;

    public static final int progress_layout = R.id.progress_layout;
    public static final int loading_text = R.id.loading_text;
    public static final int layout_prgress = R.id.layout_prgress;
    public static final int loading_space = R.id.loading_space;
    public static final int v2_boutique_title = R.id.v2_boutique_title;
    public static final int notify = R.id.notify;
    public static final int dialogShow = R.id.dialogShow;
    public static final int dialogDiss = R.id.dialogDiss;
    public static final int tab_content = R.id.tab_content;
    public static final int tabs = R.id.tabs;
    public static final int indicator = R.id.indicator;
    public static final int category_title = R.id.category_title;
    /**
     * The _0 and _1 suffixes belong to the names only, and nothing here makes the two values
     * consecutive. Code must look up each one through its own field and not reach the second by
     * adding one to the first.
     */
    public static final int v2_boutique_reveal_banner_half_image_0 = R.id.v2_boutique_reveal_banner_half_image_0;
    public static final int v2_boutique_reveal_banner_half_image_1 = R.id.v2_boutique_reveal_banner_half_image_1;
    public static final int v2_boutique_reveal_image = R.id.v2_boutique_reveal_image;
    public static final int v2_boutique_reveal_normal_image = R.id.v2_boutique_reveal_normal_image;
    public static final int v2_boutique_reveal_recommend_image = R.id.v2_boutique_reveal_recommend_image;
    public static final int indicating_back = R.id.indicating_back;
    /**
     * R.id holds one value per name, and the same id name may be declared in more than one layout.
     * A field here therefore picks out a view only together with the layout or parent view it is
     * searched in, and findViewById returns the first match it finds in that hierarchy.
     */
    public static final int item_content = R.id.item_content;
    public static final int divider_right = R.id.divider_right;
    public static final int divider_bottom = R.id.divider_bottom;
    public static final int boutique_apps_search = R.id.boutique_apps_search;
    public static final int boutique_apps_options = R.id.boutique_apps_options;
    public static final int boutique_apps_download = R.id.boutique_apps_download;
    public static final int boutique_app_header = R.id.boutique_app_header;

    public static final int app_store_icon = R.id.app_store_icon;

    public static final int tab_item_title = R.id.tab_item_title;
    public static final int txt_tab_flow = R.id.txt_tab_flow;
    public static final int txt_tab_flow_unit = R.id.txt_tab_flow_unit;
    public static final int back_ll = R.id.back_ll;
    public static final int back_indicator = R.id.back_indicator;
    public static final int lay_exchange_flow_card = R.id.lay_exchange_flow_card;
    public static final int lay_earning_more_flow = R.id.lay_earning_more_flow;
    public static final int layout_content = R.id.layout_content;
    public static final int lay_earning_flow_rule = R.id.lay_earning_flow_rule;
    public static final int lay_my_account = R.id.lay_my_account;
    public static final int txt_my_account = R.id.txt_my_account;
    public static final int v2_botique_app_btn_logout = R.id.v2_botique_app_btn_logout;
    public static final int finish_browser = R.id.finish_browser;
    public static final int go2freeflow_sub = R.id.go2freeflow_sub;

    public static final int js_button_userdefined_clickable = R.id.js_button_userdefined_clickable;
    public static final int refreshTitle = R.id.refreshTitle;
    public static final int js_callback_function = R.id.js_callback_function;
    public static final int browser_shouldOverrideUrlLoading = R.id.browser_shouldOverrideUrlLoading;
    public static final int progress = R.id.progress;
    public static final int webview = R.id.webview;
    public static final int refreshProgressBar = R.id.refreshProgressBar;
    /**
     * View.setTag(int, Object) accepts as a key only an id declared in the application's
     * resources, and every value in this class comes from R.id. Fields like this one are therefore
     * valid keys for that call, while a hand-written small int can be rejected with an
     * IllegalArgumentException.
     */
    public static final int tag_id_convert_holder = R.id.tag_id_convert_holder;

    public static final int boutique_app_guess_like_name = R.id.boutique_app_guess_like_name;
    public static final int boutique_app_procedure_index = R.id.boutique_app_procedure_index;
    public static final int v2_boutique_back_btn = R.id.v2_boutique_back_btn;

    public static final int v2_boutique_app_app_detail_content_layout = R.id.v2_boutique_app_app_detail_content_layout;

    public static final int boutique_app_page_title = R.id.boutique_app_page_title;

    public static final int v2_boutique_user_defined_btn = R.id.v2_boutique_user_defined_btn;

    public static final int v2_boutique_banner_subject_list_item_info_layout = R.id.v2_boutique_banner_subject_list_item_info_layout;
    public static final int v2_boutique_banner_subject_page_title_layout = R.id.v2_boutique_banner_subject_page_title_layout;
    public static final int v2_boutique_banner_subject_list_item_icon = R.id.v2_boutique_banner_subject_list_item_icon;
    public static final int v2_boutique_banner_subject_list_item_button = R.id.v2_boutique_banner_subject_list_item_button;
    public static final int v2_boutique_banner_subject_list_item_appname = R.id.v2_boutique_banner_subject_list_item_appname;
    public static final int v2_boutique_banner_subject_list_item_info = R.id.v2_boutique_banner_subject_list_item_info;
    public static final int v2_boutique_banner_subject_list_item_installed = R.id.v2_boutique_banner_subject_list_item_installed;
    public static final int v2_boutique_banner_subject_page_back_btn = R.id.v2_boutique_banner_subject_page_back_btn;
    public static final int v2_boutique_banner_subject_flowbtn = R.id.v2_boutique_banner_subject_flowbtn;
    public static final int v2_boutique_banner_subject_page_title = R.id.v2_boutique_banner_subject_page_title;    
    public static final int v2_boutique_banner_subject_precent_picture = R.id.v2_boutique_banner_subject_precent_picture;
    /**
     * As with the numbered half images, the _one and _two entries are independent ids with no
     * arithmetic link. A loop over the recommend banners needs its own array holding both fields.
     */
    public static final int v2_boutique_banner_subject_recommend_banner_one = R.id.v2_boutique_banner_subject_recommend_banner_one;
    public static final int v2_boutique_banner_subject_recommend_banner_two = R.id.v2_boutique_banner_subject_recommend_banner_two;
    public static final int v2_boutique_banner_subject_recommend_layout = R.id.v2_boutique_banner_subject_recommend_layout;
    public static final int v2_boutique_install_button = R.id.v2_boutique_install_button;

    public static final int boutique_app_isFreeFlow = R.id.boutique_app_isFreeFlow;

    /**
     * This field and the two holder fields after it, like tag_id_convert_holder above, have
     * different names and so different R.id values. Tags stored on one view under each of these
     * keys are kept apart and do not overwrite one another.
     */
    public static final int v2_downloading_tag_id_convert_holder = R.id.v2_downloading_tag_id_convert_holder;

    public static final int v2_downloaded_tag_id_convert_holder = R.id.v2_downloaded_tag_id_convert_holder;

    public static final int v2_install_tag_id_convert_holder = R.id.v2_install_tag_id_convert_holder;
    public static final int app_upgrade_counter = R.id.app_upgrade_counter;

    public static final int boutique_app_loading_more_footer = R.id.boutique_app_loading_more_footer;

    public static final int boutique_app_loading_more_progress_bar = R.id.boutique_app_loading_more_progress_bar;

    public static final int boutique_app_loading_more_hint_text = R.id.boutique_app_loading_more_hint_text;

    public static final int boutique_app_icon = R.id.boutique_app_icon;

    public static final int boutique_app_name = R.id.boutique_app_name;

    public static final int boutique_app_size = R.id.boutique_app_size;

    public static final int app_name = R.id.app_name;


    public static final int boutique_app_loading_title = R.id.boutique_app_loading_title;

    public static final int boutique_app_guess_like_icon = R.id.boutique_app_guess_like_icon;
    public static final int boutique_app_procedure_icon = R.id.boutique_app_procedure_icon;

    public static final int boutique_app_procedure_des = R.id.boutique_app_procedure_des;

    public static final int boutique_app_procedure_index_layout = R.id.boutique_app_procedure_index_layout;

    public static final int v2_boutique_banner_subject_app_list = R.id.v2_boutique_banner_subject_app_list;

    public static final int boutique_app_loading_progress_bar = R.id.boutique_app_loading_progress_bar;

    public static final int boutique_app_loading_hint_text = R.id.boutique_app_loading_hint_text;

    public static final int boutique_app_loading_footer = R.id.boutique_app_loading_footer;

    public static final int boutique_app_search_btn_icon = R.id.boutique_app_search_btn_icon;

    public static final int boutique_app_refreshing_progress_bar = R.id.boutique_app_refreshing_progress_bar;

    public static final int boutique_app_refreshing_loading_header = R.id.boutique_app_refreshing_loading_header;

    public static final int boutique_app_refreshing_content = R.id.boutique_app_refreshing_content;

    public static final int boutique_app_rating_bar = R.id.boutique_app_rating_bar;

    /**
     * The preview image ids for 0, 1 and 2 are three unrelated values, so image1 is not image0
     * plus one. Code that fills the previews by index has to map each index to its field
     * explicitly, for example index 2 to boutique_app_preview_image2.
     */
    public static final int boutique_app_preview_image0 = R.id.boutique_app_preview_image0;

    public static final int boutique_app_preview_image1 = R.id.boutique_app_preview_image1;

    public static final int boutique_app_preview_image2 = R.id.boutique_app_preview_image2;

    public static final int boutique_app_title = R.id.boutique_app_title;

    public static final int boutique_app_refreshing_hint_text = R.id.boutique_app_refreshing_hint_text;

    public static final int pull_to_refresh_image = R.id.pull_to_refresh_image;



    public static final int pull_to_refresh_progress = R.id.pull_to_refresh_progress;

    public static final int pull_to_refresh_notification = R.id.pull_to_refresh_notification;

    public static final int pull_to_refresh_updated_at = R.id.pull_to_refresh_updated_at;

    public static final int boutique_app_search_listview = R.id.boutique_app_search_listview;

    public static final int boutique_app_search_result_listview = R.id.boutique_app_search_result_listview;

    public static final int boutique_app_search_error_layout = R.id.boutique_app_search_error_layout;

    public static final int botique_app_search_result_icon = R.id.botique_app_search_result_icon;
    public static final int botique_app_search_appname = R.id.botique_app_search_appname;
    public static final int botique_app_search_appsize = R.id.botique_app_search_appsize;
    public static final int botique_app_search_tipkey_textview = R.id.botique_app_search_tipkey_textview;
    public static final int botique_app_search_appdownload_count = R.id.botique_app_search_appdownload_count;

    public static final int boutique_app_search_error_tip = R.id.boutique_app_search_error_tip;

    public static final int boutique_app_search_download_btn = R.id.boutique_app_search_download_btn;
    public static final int boutique_app_search_downloaded_tip = R.id.boutique_app_search_downloaded_tip;
    public static final int boutique_app_setting_back = R.id.boutique_app_setting_back;
    public static final int boutique_app_setting_item_btn = R.id.boutique_app_setting_item_btn;
    public static final int boutique_app_setting_item_btn_layout = R.id.boutique_app_setting_item_btn_layout;
    public static final int boutique_app_setting_item_first_title = R.id.boutique_app_setting_item_first_title;
    public static final int boutique_app_setting_item_second_title = R.id.boutique_app_setting_item_second_title;
    public static final int boutique_app_setting_listview = R.id.boutique_app_setting_listview;
    /**
     * Reordering or regrouping these declarations changes no value. Each initializer reads only
     * its own R.id entry and none reads another field of this class, so the scattered placement of
     * related appmgrv2 entries has no effect at runtime.
     */
    public static final int appmgrv2_downloaded_content = R.id.appmgrv2_downloaded_content;
    public static final int appmgrv2_downloading_content = R.id.appmgrv2_downloading_content;

    public static final int appmgrv2_installed_content = R.id.appmgrv2_installed_content;
    public static final int boutique_app_menu_divider = R.id.boutique_app_menu_divider;
    public static final int app_detail_back_btn = R.id.app_detail_back_btn;
    public static final int boutique_app_menu_ignore = R.id.boutique_app_menu_ignore;
    public static final int boutique_app_menu_layout = R.id.boutique_app_menu_layout;
    public static final int boutique_app_menu_text = R.id.boutique_app_menu_text;
    public static final int boutique_app_setting_item_status = R.id.boutique_app_setting_item_status;
    public static final int botique_app_setting_item_checkbox = R.id.botique_app_setting_item_checkbox;
    public static final int botique_app_setting_item_textview = R.id.botique_app_setting_item_textview;
    public static final int boutique_appmgrv2_downloaded_listview = R.id.boutique_appmgrv2_downloaded_listview;
    public static final int boutique_appmgrv2_downloaded_info_layout = R.id.boutique_appmgrv2_downloaded_info_layout;
    public static final int boutique_appmgrv2_downloaded_btn = R.id.boutique_appmgrv2_downloaded_btn;
    public static final int boutique_appmgrv2_downloaded_empty_hint_tv = R.id.boutique_appmgrv2_downloaded_empty_hint_tv;

    public static final int boutique_guess_like_name = R.id.boutique_guess_like_name;
    public static final int boutique_appmgrv2_downloaded_icon = R.id.boutique_appmgrv2_downloaded_icon;
    public static final int boutique_appmgrv2_downloaded_name = R.id.boutique_appmgrv2_downloaded_name;

    public static final int boutique_appmgrv2_downloaded_size = R.id.boutique_appmgrv2_downloaded_size;
    public static final int boutique_selected_category_name = R.id.boutique_selected_category_name;
    public static final int boutique_appmgrv2_downloaded_state = R.id.boutique_appmgrv2_downloaded_state;
    public static final int boutique_appmgrv2_downloaded_checkbox = R.id.boutique_appmgrv2_downloaded_checkbox;
    public static final int boutique_appmgrv2_downloaded_btn_checkbox_layout = R.id.boutique_appmgrv2_downloaded_btn_checkbox_layout;
    /**
     * The downloading, downloaded and installed prefixes each have their own listview, checkbox,
     * name, icon, state and button ids. A lookup with one prefix's id never returns a view
     * declared only under another prefix's id, even when the row layouts look alike.
     */
    public static final int boutique_appmgrv2_downloading_listview = R.id.boutique_appmgrv2_downloading_listview;
    public static final int boutique_appmgrv2_downloading_checkbox = R.id.boutique_appmgrv2_downloading_checkbox;
    public static final int boutique_appmgrv2_downloading_empty_hint_tv = R.id.boutique_appmgrv2_downloading_empty_hint_tv;
    public static final int boutique_appmgrv2_downloading_btn_checkbox_layout = R.id.boutique_appmgrv2_downloading_btn_checkbox_layout;
    public static final int boutique_appmgrv2_downloading_name = R.id.boutique_appmgrv2_downloading_name;
    public static final int boutique_appmgrv2_downloading_icon = R.id.boutique_appmgrv2_downloading_icon;
    public static final int boutique_appmgrv2_downloading_progressbar = R.id.boutique_appmgrv2_downloading_progressbar;
    public static final int boutique_appmgrv2_downloading_progress_layout = R.id.boutique_appmgrv2_downloading_progress_layout;
    public static final int boutique_appmgrv2_downloading_size = R.id.boutique_appmgrv2_downloading_size;
    public static final int boutique_appmgrv2_downloading_state = R.id.boutique_appmgrv2_downloading_state;
    public static final int boutique_appmgrv2_downloading_percent = R.id.boutique_appmgrv2_downloading_percent;
    public static final int boutique_appmgrv2_downloading_btn = R.id.boutique_appmgrv2_downloading_btn;
    public static final int boutique_appmgrv2_editmode_bottombar_btn_second_layout = R.id.boutique_appmgrv2_editmode_bottombar_btn_second_layout;
    public static final int boutique_appmgrv2_editmode_bottombar_btn_layout = R.id.boutique_appmgrv2_editmode_bottombar_btn_layout;
    public static final int boutique_appmgrv2_editmode_bottombar_second_imagebtn = R.id.boutique_appmgrv2_editmode_bottombar_second_imagebtn;
    public static final int boutique_appmgrv2_editmode_bottombar_tv = R.id.boutique_appmgrv2_editmode_bottombar_tv;
    public static final int boutique_appmgrv2_editmode_bottombar_imagebtn = R.id.boutique_appmgrv2_editmode_bottombar_imagebtn;
    public static final int boutique_appmgrv2_editmode_bottombar_second_tv = R.id.boutique_appmgrv2_editmode_bottombar_second_tv;
    public static final int boutique_appmgrv2_editmode_topbar = R.id.boutique_appmgrv2_editmode_topbar;
    public static final int boutique_appmgrv2_editmode_topbar_cancelbtn = R.id.boutique_appmgrv2_editmode_topbar_cancelbtn;
    public static final int boutique_appmgrv2_editmode_topbar_tiptv = R.id.boutique_appmgrv2_editmode_topbar_tiptv;
    public static final int boutique_appmgrv2_editmode_topbar_allbtn = R.id.boutique_appmgrv2_editmode_topbar_allbtn;
    public static final int boutique_appmgrv2_installed_listview = R.id.boutique_appmgrv2_installed_listview;
    public static final int boutique_appmgrv2_installed_loading_hint = R.id.boutique_appmgrv2_installed_loading_hint;
    public static final int boutique_appmgrv2_installed_none_hint = R.id.boutique_appmgrv2_installed_none_hint;
    public static final int boutique_appmgrv2_installed_onekeyupdate_btn = R.id.boutique_appmgrv2_installed_onekeyupdate_btn;
    public static final int boutique_appmgrv2_installed_onekeyupdate_layout = R.id.boutique_appmgrv2_installed_onekeyupdate_layout;
    public static final int boutique_appmgrv2_installed_icon= R.id.boutique_appmgrv2_installed_icon;
    public static final int boutique_appmgrv2_installed_btn_checkbox_layout = R.id.boutique_appmgrv2_installed_btn_checkbox_layout;
    public static final int boutique_appmgrv2_installed_btn = R.id.boutique_appmgrv2_installed_btn;
    public static final int boutique_appmgrv2_installed_download_state = R.id.boutique_appmgrv2_installed_download_state;
    public static final int boutique_appmgrv2_installed_checkbox = R.id.boutique_appmgrv2_installed_checkbox;
    public static final int boutique_appmgrv2_installed_name = R.id.boutique_appmgrv2_installed_name;
    public static final int boutique_appmgrv2_installed_state = R.id.boutique_appmgrv2_installed_state;
    public static final int boutique_appmgrv2_title_downloading = R.id.boutique_appmgrv2_title_downloading;
    public static final int boutique_app_appmgrv2_titlebar = R.id.boutique_app_appmgrv2_titlebar;
    public static final int boutique_app_appmgrv2_titlebar_downloading_indicator = R.id.boutique_app_appmgrv2_titlebar_downloading_indicator;
    public static final int boutique_appmgrv2_title_downloaded = R.id.boutique_appmgrv2_title_downloaded;
    public static final int boutique_app_appmgrv2_titlebar_downloading_layout = R.id.boutique_app_appmgrv2_titlebar_downloading_layout;
    public static final int boutique_app_appmgrv2_titlebar_downloaded_indicator = R.id.boutique_app_appmgrv2_titlebar_downloaded_indicator;
    public static final int boutique_app_appmgrv2_titlebar_downloaded_layout = R.id.boutique_app_appmgrv2_titlebar_downloaded_layout;

    public static final int boutique_app_appmgrv2_titlebar_installed_indicator = R.id.boutique_app_appmgrv2_titlebar_installed_indicator;
    public static final int boutique_app_appmgrv2_titlebar_installed_layout = R.id.boutique_app_appmgrv2_titlebar_installed_layout;
    public static final int boutique_appmgrv2_update_tip_tv = R.id.boutique_appmgrv2_update_tip_tv;
    public static final int v2_boutique_download_stat = R.id.v2_boutique_download_stat;
    public static final int boutique_appmgrv2_content_viewpager = R.id.boutique_appmgrv2_content_viewpager;
    public static final int boutique_appmgrv2_frame_one = R.id.boutique_appmgrv2_frame_one;
    public static final int boutique_appmgrv2_title_installed = R.id.boutique_appmgrv2_title_installed;
    public static final int boutique_appmgrv2_editmode_bottombar = R.id.boutique_appmgrv2_editmode_bottombar;
    public static final int pull_to_refresh_listview = R.id.pull_to_refresh_listview;
    public static final int boutique_app_refreshing_root = R.id.boutique_app_refreshing_root;
    public static final int boutique_app_refreshing_loading_header_root = R.id.boutique_app_refreshing_loading_header_root;
    public static final int boutique_app_loading_more_root = R.id.boutique_app_loading_more_root;
    public static final int boutique_app_search_state_layout = R.id.boutique_app_search_state_layout;
    public static final int boutique_app_banner_subject_change_flow_layout = R.id.boutique_app_banner_subject_change_flow_layout;
    public static final int boutique_app_search_edittext = R.id.boutique_app_search_edittext;
    public static final int boutique_app_banner_subject_change_flow_btn = R.id.boutique_app_banner_subject_change_flow_btn;
    public static final int boutique_app_search_back = R.id.boutique_app_search_back;
    public static final int boutique_app_search_btn_del = R.id.boutique_app_search_btn_del;
    public static final int boutique_app_search_btn = R.id.boutique_app_search_btn;
    /**
     * The notification entries follow the same rule as the rest. A rename in the resources has to
     * be repeated in the R.id reference here, and, to keep names matching, in the field name and
     * in every caller that uses the old field.
     */
    public static final int appmgr_notification_icon = R.id.appmgr_notification_icon;
    public static final int appmgr_notification_title = R.id.appmgr_notification_title;
    public static final int appmgr_notification_state = R.id.appmgr_notification_state;
    public static final int appmgr_notification_time = R.id.appmgr_notification_time;
    public static final int appmgr_notification_progressbar = R.id.appmgr_notification_progressbar;
    public static final int appmgr_notification_progress = R.id.appmgr_notification_progress;
    public static final int appmgr_cpd_content = R.id.appmgr_cpd_content;
    public static final int appmgr_cpd_content_layout = R.id.appmgr_cpd_content_layout;
    public static final int appmgr_cpd_btn_layout = R.id.appmgr_cpd_btn_layout;
    /**
     * The sure and cancel button ids are distinct values. One click listener shared by both
     * buttons can tell them apart by comparing view.getId() with each of these two fields.
     */
    public static final int appmgr_cpd_btn_sure = R.id.appmgr_cpd_btn_sure;
    public static final int appmgr_cpd_btn_cancel = R.id.appmgr_cpd_btn_cancel;
    public static final int appmgr_cpd_title = R.id.appmgr_cpd_title;
    /**
     * As the last entry, this line shows that nothing closes the list. A new view id is added by
     * declaring it in a layout and then adding one more line of the same form anywhere in the
     * class body.
     */
    public static final int appmgr_update_btn = R.id.appmgr_update_btn;
}
