/*
 * Maps string names to fixed int constants written in two notations: the botique_app_ entries in
 * decimal and the rest in hex. Both notations share one numeric range. The decimal values run from
 * 2131361792 (0x7f0a0000) to 2131361941 (0x7f0a0095). The hex entries take exactly the slots that
 * decimal run skips, plus 0x7f0a0096 through 0x7f0a00b2, so no decimal entry equals a hex one. As
 * compile-time constants, the values are copied into referencing classes when those compile.
 */
package telecom.mdesk.widgetprovider;

/**
 * Only constants are declared, so nothing depends on creating an instance or on call order.
 */
public final class StringIds {
    /**
     * To compare a decimal entry with a hex one, subtract 2131361792 and read the remainder as the
     * low part in hex. For example, 2131361793 leaves 1, which gives 0x7f0a0001.
     */
    public static final int botique_app_action_settings = 2131361793;
    public static final int botique_app_app_name = 2131361792;
    public static final int botique_app_appmgr_download_multiselect_tvhint = 2131361829;
    /**
     * In value order the download-state entries go ing (2131361824), fail (2131361825), done
     * (2131361826), installed (2131361827). The written order is different.
     */
    public static final int botique_app_appmgr_download_state_done = 2131361826;
    public static final int botique_app_appmgr_download_state_fail = 2131361825;
    public static final int botique_app_appmgr_download_state_ing = 2131361824;
    public static final int botique_app_appmgr_download_state_installed = 2131361827;
    public static final int botique_app_appmgr_installed_multiselect_tvhint = 2131361828;
    public static final int botique_app_appmgr_loading = 2131361818;
    public static final int botique_app_appmgr_multiselect_hint = 2131361830;
    public static final int botique_app_appmgr_select_all = 2131361835;
    /**
     * This value, 2131361817, is 0x7f0a0019: the lowest decimal value apart from the first three.
     * The span 0x7f0a0003 to 0x7f0a0018 below it belongs to the hex appmgrv2 entries further down.
     */
    public static final int botique_app_appmgr_title = 2131361817;
    public static final int botique_app_appmgr_title_downloading = 2131361821;
    public static final int botique_app_appmgr_title_installed = 2131361819;
    public static final int botique_app_appmgr_title_updatable = 2131361820;
    public static final int botique_app_appmgr_uninstall = 2131361834;
    public static final int botique_app_appmgr_update_appdetail = 2131361822;
    public static final int botique_app_appmgr_update_current_version = 2131361823;
    public static final int botique_app_appmgr_update_loading = 2131361831;
    public static final int botique_app_appmgr_update_loading_exception = 2131361833;
    public static final int botique_app_appmgr_updated = 2131361832;
    public static final int botique_app_cancel = 2131361884;
    public static final int botique_app_check_network = 2131361869;
    /**
     * Confirm (2131361883) sits one below cancel (2131361884) even though it is declared after it.
     * Position in this list does not predict value.
     */
    public static final int botique_app_confirm = 2131361883;
    public static final int botique_app_continuation = 2131361877;
    public static final int botique_app_data_err = 2131361864;
    public static final int botique_app_data_exception = 2131361865;
    public static final int botique_app_data_loading = 2131361863;
    public static final int botique_app_data_tip_update = 2131361866;
    public static final int botique_app_download = 2131361859;
    public static final int botique_app_download_dot = 2131361870;
    public static final int botique_app_download_exception = 2131361910;
    public static final int botique_app_download_failed = 2131361907;
    public static final int botique_app_download_success = 2131361911;
    public static final int botique_app_downloading = 2131361908;
    /**
     * The dstdetail entries span 2131361923 to 2131361941. The top of that span is 0x7f0a0095, the
     * highest decimal value here; every larger value in this class is written in hex.
     */
    public static final int botique_app_dstdetail_control_guide = 2131361923;
    public static final int botique_app_dstdetail_download_failed = 2131361929;
    public static final int botique_app_dstdetail_download_sms = 2131361927;
    public static final int botique_app_dstdetail_download_success = 2131361930;
    public static final int botique_app_dstdetail_downloading = 2131361928;
    public static final int botique_app_dstdetail_hint_phonenum = 2131361938;
    public static final int botique_app_dstdetail_no = 2131361937;
    public static final int botique_app_dstdetail_no_merchants = 2131361935;
    public static final int botique_app_dstdetail_no_phonenum = 2131361934;
    public static final int botique_app_dstdetail_sms_cancel = 2131361940;
    public static final int botique_app_dstdetail_sms_head = 2131361941;
    public static final int botique_app_dstdetail_sms_send = 2131361939;
    public static final int botique_app_dstdetail_sms_send_failed = 2131361932;
    public static final int botique_app_dstdetail_sms_send_success = 2131361933;
    public static final int botique_app_dstdetail_sms_sending = 2131361931;
    public static final int botique_app_dstdetail_title_detail = 2131361924;
    public static final int botique_app_dstdetail_title_merchant = 2131361925;
    public static final int botique_app_dstdetail_validity = 2131361926;
    public static final int botique_app_dstdetail_yes = 2131361936;
    /**
     * The dstdld entries take all ten values from 2131361896 to 2131361905, which is 0x7f0a0068 to
     * 0x7f0a0071.
     */
    public static final int botique_app_dstdld_cancel = 2131361897;
    public static final int botique_app_dstdld_delete = 2131361905;
    public static final int botique_app_dstdld_delete_msg = 2131361898;
    public static final int botique_app_dstdld_no = 2131361901;
    public static final int botique_app_dstdld_none = 2131361902;
    public static final int botique_app_dstdld_retry = 2131361896;
    public static final int botique_app_dstdld_retry_msg = 2131361899;
    public static final int botique_app_dstdld_select_all = 2131361903;
    public static final int botique_app_dstdld_select_invert = 2131361904;
    public static final int botique_app_dstdld_yes = 2131361900;
    public static final int botique_app_dstitem_discount_price = 2131361892;
    public static final int botique_app_dstitem_favorable_price = 2131361890;
    public static final int botique_app_dstitem_groupon_price = 2131361891;
    public static final int botique_app_dstitem_new_price = 2131361894;
    public static final int botique_app_dstitem_old_price = 2131361893;
    public static final int botique_app_dstitem_search_title = 2131361895;
    public static final int botique_app_dstitem_validity_end = 2131361888;
    public static final int botique_app_dstitem_validity_start = 2131361887;
    public static final int botique_app_dstsearch_empty = 2131361912;
    public static final int botique_app_dstsearch_input_keyword = 2131361913;
    public static final int botique_app_entry_keyword = 2131361867;
    public static final int botique_app_error_no_sd = 2131361909;
    /**
     * In value order the errorcode entries run network_error (2131361916), service_connect,
     * service_timeout, data_exception, last_page, first_page (2131361921).
     */
    public static final int botique_app_errorcode_data_exception = 2131361919;
    public static final int botique_app_errorcode_first_page = 2131361921;
    public static final int botique_app_errorcode_last_page = 2131361920;
    public static final int botique_app_errorcode_network_error = 2131361916;
    public static final int botique_app_errorcode_service_connect = 2131361917;
    public static final int botique_app_errorcode_service_timeout = 2131361918;
    /**
     * In value order the fancy entries run recommendation (2131361836), goods, hot, needed, game,
     * discount (2131361841).
     */
    public static final int botique_app_fancy_discount = 2131361841;
    public static final int botique_app_fancy_game = 2131361840;
    public static final int botique_app_fancy_goods = 2131361837;
    public static final int botique_app_fancy_hot = 2131361838;
    public static final int botique_app_fancy_needed = 2131361839;
    public static final int botique_app_fancy_recommendation = 2131361836;
    /**
     * At 2131361794, which is 0x7f0a0002, this is the last of the three decimal values that sit
     * below the hex span starting at 0x7f0a0003.
     */
    public static final int botique_app_hello_world = 2131361794;
    public static final int botique_app_install = 2131361876;
    public static final int botique_app_install_notify = 2131361906;
    public static final int botique_app_is_curpage = 2131361858;
    public static final int botique_app_loading = 2131361853;
    public static final int botique_app_menu_search = 2131361852;
    public static final int botique_app_network_connet_exception = 2131361868;
    public static final int botique_app_no_item = 2131361855;
    public static final int botique_app_no_more_data = 2131361862;
    public static final int botique_app_no_search = 2131361857;
    public static final int botique_app_nomore = 2131361854;
    public static final int botique_app_not_enough_memory = 2131361875;
    public static final int botique_app_open = 2131361885;
    public static final int botique_app_operation = 2131361861;
    public static final int botique_app_pause = 2131361880;
    public static final int botique_app_ready_download = 2131361881;
    public static final int botique_app_retry = 2131361878;
    public static final int botique_app_s_share = 2131361889;
    public static final int botique_app_share = 2131361860;
    public static final int botique_app_size_dot = 2131361872;
    public static final int botique_app_start = 2131361879;
    public static final int botique_app_start_download_app = 2131361874;
    public static final int botique_app_start_search = 2131361856;
    public static final int botique_app_stop = 2131361851;
    public static final int botique_app_tip = 2131361882;
    public static final int botique_app_update_date_dot = 2131361873;
    public static final int botique_app_upgrade = 2131361886;
    public static final int botique_app_upgrade_content = 2131361915;
    public static final int botique_app_upgrade_title = 2131361914;
    public static final int botique_app_version_dot = 2131361871;
    /**
     * The widget entries use 2131361842 to 2131361849 but skip 2131361847 (0x7f0a0037), which is
     * the hex v2_boutique_app_widget_banner_subject_title below. The next value, 2131361850
     * (0x7f0a003a), is also left out of the decimal list and goes to
     * boutique_app_widget_banner_subject_download_count.
     */
    public static final int botique_app_widget_appdetail = 2131361846;
    public static final int botique_app_widget_appdetail_download_count = 2131361849;
    public static final int botique_app_widget_download = 2131361844;
    public static final int botique_app_widget_download_dst = 2131361845;
    public static final int botique_app_widget_download_none = 2131361848;
    public static final int botique_app_widget_search = 2131361843;
    public static final int botique_app_widget_search_clear_all = 2131361842;
    public static final int botique_app_widget_tip_updating = 2131361922;
    /**
     * The appmgrv2 entries fill 0x7f0a0003 through 0x7f0a0018 with no gap or repeat, in an order
     * unrelated to declaration. For example, the install label is 0x7f0a0003, equal to 2131361795,
     * while this download-failed label is 0x7f0a000b.
     */
    public static final int boutique_app_appmgrv2_appdetail_dldprogressbtn_download_failed = 0x7f0a000b;
    public static final int boutique_app_appmgrv2_appdetail_dldprogressbtn_downloading = 0x7f0a0008;
    public static final int boutique_app_appmgrv2_appdetail_dldprogressbtn_install = 0x7f0a0003;
    public static final int boutique_app_appmgrv2_appdetail_dldprogressbtn_install_downloaded = 0x7f0a0004;
    public static final int boutique_app_appmgrv2_appdetail_dldprogressbtn_launch = 0x7f0a0005;
    public static final int boutique_app_appmgrv2_appdetail_dldprogressbtn_upgrade = 0x7f0a0006;
    public static final int boutique_app_appmgrv2_appdetail_dldprogressbtn_upgrade_downloaded = 0x7f0a0007;
    public static final int boutique_app_appmgrv2_appdetail_dldprogressbtn_pause = 0x7f0a0009;
    public static final int boutique_app_appmgrv2_appdetail_dldprogressbtn_waiting = 0x7f0a000a;
    public static final int boutique_app_appmgrv2_appdetail_dldprogressbtn_verify_failed = 0x7f0a000c;
    public static final int boutique_app_appmgrv2_title_downloaded = 0x7f0a000e;
    public static final int boutique_app_appmgrv2_title_downloading = 0x7f0a000f;
    public static final int boutique_app_appmgrv2_title_installed = 0x7f0a000d;
    /**
     * The empty-list entries run downloading, downloaded, installed (0x7f0a0010 to 0x7f0a0012).
     * The title entries above run the other way: installed 0x7f0a000d, downloaded 0x7f0a000e,
     * downloading 0x7f0a000f.
     */
    public static final int boutique_app_appmgrv2_downloading_fragment_none = 0x7f0a0010;
    public static final int boutique_app_appmgrv2_downloaded_fragment_none = 0x7f0a0011;
    public static final int boutique_app_appmgrv2_installed_fragment_none = 0x7f0a0012;
    public static final int boutique_app_appmgrv2_installed_fragment_loading = 0x7f0a0013;
    public static final int boutique_app_appmgrv2_multiselect_tip = 0x7f0a0014;
    public static final int boutique_app_appmgrv2_uninstall = 0x7f0a0016;
    public static final int boutique_app_appmgrv2_delete = 0x7f0a0015;
    public static final int boutique_app_appmgrv2_installed_fragment_onekeyupdate = 0x7f0a0017;
    public static final int boutique_app_appmgrv2_open_fast_install_with_root = 0x7f0a0018;
    public static final int boutique_app_widget_banner_subject_download_count = 0x7f0a003a;
    /**
     * This value, 0x7f0a00a8, falls inside the run of v2 entries below rather than next to the
     * appmgrv2 block.
     */
    public static final int boutique_app_store = 0x7f0a00a8;

    public static final int v2_boutique_app_widget_banner_subject_title = 0x7f0a0037;

    /**
     * From here the hex values run from 0x7f0a0096, one past the top decimal value, to 0x7f0a00b2.
     * Together with boutique_app_store above, they use each of those 29 values exactly once.
     */
    public static final int v2_botique_app_store_title = 0x7f0a0096;
    public static final int v2_botique_app_store_recommended = 0x7f0a0097;
    public static final int v2_botique_app_store_rank = 0x7f0a0098;
    public static final int v2_botique_app_store_category = 0x7f0a0099;
    public static final int v2_botique_app_store_dataflow = 0x7f0a009a;
    public static final int v2_botique_app_loading_text = 0x7f0a00aa;
    public static final int v2_botique_app_setting_title = 0x7f0a00a9;
    public static final int v2_botique_app_exchange_flow_card = 0x7f0a00ac;
    public static final int v2_botique_app_my_exchanged_flow_card = 0x7f0a00ad;
    public static final int v2_botique_app_earning_more_flow = 0x7f0a00ae;
    public static final int v2_botique_app_earning_flow_rule = 0x7f0a00af;
    public static final int v2_botique_app_my_account = 0x7f0a00b0;

    public static final int v2_botique_app_btn_logout = 0x7f0a00b1;
    public static final int v2_botique_app_default_category = 0x7f0a009b;
    public static final int v2_botique_app_detail_versioncode = 0x7f0a00ab;
    public static final int v2_boutique_app_default_category_title = 0x7f0a00b2;
    public static final int v2_boutique_app_download_stat_times = 0x7f0a00a7;
    public static final int v2_boutique_app_install_directly = 0x7f0a00a6;

    /**
     * In value order the pull-to-refresh labels go pull (0x7f0a00a3), release (0x7f0a00a4),
     * refreshing (0x7f0a00a5). That differs from the order declared here.
     */
    public static final int v2_boutique_app_pull_to_refresh_pull_label = 0x7f0a00a3;
    public static final int v2_boutique_app_pull_to_refresh_refreshing_label = 0x7f0a00a5;
    public static final int v2_boutique_app_pull_to_refresh_release_label = 0x7f0a00a4;
    public static final int v2_boutique_app_loading_failure = 0x7f0a00a0;
    public static final int v2_boutique_app_loading_more_hint = 0x7f0a009f;
    public static final int v2_boutique_app_loading_more_prompt = 0x7f0a009e;
    public static final int v2_boutique_app_loading_no_more_data = 0x7f0a00a1;
    public static final int v2_boutique_app_new_data_available_notification = 0x7f0a00a2;
    public static final int v2_boutique_app_refreshing_failure = 0x7f0a009d;
    /**
     * At 0x7f0a009c, this is the lowest of the seven loading and refreshing entries above. That
     * group rises to the new-data notification at 0x7f0a00a2 but is declared out of order.
     */
    public static final int v2_boutique_app_refreshing_prompt = 0x7f0a009c;
}
