/*
 * Holds only int constants, one per field, with no methods or shared state; callers read each
 * value by its field name. The 124 fields cover every integer from 2131230720 through 2131230843
 * exactly once. They are declared in an order that differs from their numeric order, so a field's
 * position does not tell its value, and finding an unused value means checking the whole range.
 */
package telecom.mdesk;

/**
 * Every field is a compile-time constant, so Java inlines its value into each class that reads it.
 * Changing a number here takes effect in those classes only after they are recompiled. The
 * constant values also allow their use as switch case labels.
 */
public final class ColorResources {


	/**
	 * Although it comes first in the file, its value, 2131230786, lies in the middle of the range.
	 * boutique_app_red, further down, holds the lowest value, 2131230720.
	 */
	public static final int appwidget_error_color = 2131230786;

	/**
	 * Fields spelled botique_ and boutique_ are different constants with different values, for
	 * example botique_app_widget_title at 2131230723 and v2_boutique_app_title at 2131230742. Each
	 * must be referenced with its exact spelling.
	 */
	public static final int botique_app_appmgr_download_done = 2131230730;

	public static final int botique_app_appmgr_download_other = 2131230731;

	public static final int botique_app_dstdetail_bg = 2131230738;

	public static final int botique_app_dstdetail_content = 2131230736;

	public static final int botique_app_dstdetail_description = 2131230734;

	public static final int botique_app_dstdetail_navigation = 2131230733;

	public static final int botique_app_dstdetail_title = 2131230735;

	public static final int botique_app_dstdetail_underline = 2131230739;

	public static final int botique_app_dstdetail_validity = 2131230737;

	/**
	 * botique_app_empty (2131230732) and the plain empty field further down (2131230812) are
	 * unrelated values despite the shared suffix.
	 */
	public static final int botique_app_empty = 2131230732;

	/**
	 * botique_app_widget_title through botique_app_widget_item_textview_desc occupy 2131230723 to
	 * 2131230729. The plain widget_ fields declared near the end use the same suffixes but occupy
	 * 2131230803 to 2131230810, so picking the wrong prefix silently yields a different value
	 * rather than an error.
	 */
	public static final int botique_app_widget_choose = 2131230725;

	public static final int botique_app_widget_divider_vertical = 2131230726;

	public static final int botique_app_widget_gesture_hint_bg = 2131230740;

	/**
	 * gesture_hint_bg and gesture_hint_bg_color are two consecutive values, 2131230740 and
	 * 2131230741. Nothing in the class ties one to the other.
	 */
	public static final int botique_app_widget_gesture_hint_bg_color = 2131230741;

	public static final int botique_app_widget_group = 2131230724;

	public static final int botique_app_widget_item_textview_desc = 2131230729;

	public static final int botique_app_widget_item_textview_keyword = 2131230728;

	public static final int botique_app_widget_item_textview_title = 2131230727;

	public static final int botique_app_widget_title = 2131230723;

	public static final int boutique_app_appmgrv2_dialog_important = 2131230746;

	public static final int boutique_app_appmgrv2_green_yellow = 2131230743;

	public static final int boutique_app_appmgrv2_install_item_green = 2131230748;

	public static final int boutique_app_appmgrv2_install_item_normal = 2131230747;

	public static final int boutique_app_appmgrv2_title_choose = 2131230745;

	public static final int boutique_app_appmgrv2_title_normal = 2131230744;

	public static final int boutique_app_red = 2131230720;

	public static final int bubble_dark_background = 2131230784;

	public static final int button_bar_color = 2131230794;

	/**
	 * The default_ indicator colors run consecutively from 2131230773 to 2131230781. That block
	 * lies directly above the vpi__ colors at 2131230765 to 2131230772, which are declared after
	 * it.
	 */
	public static final int default_circle_indicator_fill_color = 2131230773;

	public static final int default_circle_indicator_page_color = 2131230774;

	public static final int default_circle_indicator_stroke_color = 2131230775;

	public static final int default_line_indicator_selected_color = 2131230776;

	public static final int default_line_indicator_unselected_color = 2131230777;

	public static final int default_title_indicator_footer_color = 2131230778;

	public static final int default_title_indicator_selected_color = 2131230779;

	public static final int default_title_indicator_text_color = 2131230780;

	public static final int default_underline_indicator_selected_color = 2131230781;

	public static final int delete_color_filter = 2131230785;

	public static final int gesture_color = 2131230788;

	public static final int grid_dark_background = 2131230783;

	public static final int popupmenu_background = 2131230793;

	public static final int popupmenu_item_normal = 2131230792;

	public static final int popupmenu_item_select = 2131230791;

	public static final int snag_callout_color = 2131230787;

	public static final int title_bar_color = 2131230795;

	public static final int transparent_background = 2131230790;

	public static final int uncertain_gesture_color = 2131230789;

	public static final int v2_boutique_app_title = 2131230742;

	public static final int v2_botique_app_category_title_back_part = 2131230750;

	public static final int v2_botique_app_category_title_end_color = 2131230752;

	public static final int v2_botique_app_category_title_pre_part = 2131230749;

	public static final int v2_botique_app_category_title_start_color = 2131230751;

	public static final int v2_botique_app_dialog_btn_text_selected = 2131230759;

	public static final int v2_botique_app_dialog_btn_text_unselected = 2131230760;

	public static final int v2_botique_app_flow = 2131230721;

	public static final int v2_botique_app_install_state_text_color = 2131230753;

	public static final int v2_botique_app_popupwindow_bg = 2131230756;

	public static final int v2_botique_app_search_tipkey_bg_normal = 2131230755;

	/**
	 * The pressed value, 2131230754, is one below the normal value, 2131230755, although it is
	 * declared after it. The menu_bg pair further down follows the same pattern: pressed is
	 * 2131230757 and normal is 2131230758.
	 */
	public static final int v2_botique_app_search_tipkey_bg_pressed = 2131230754;

	public static final int v2_botique_independent_app_store_tab_title_normal = 2131230762;

	public static final int v2_botique_independent_app_store_tab_title_selected = 2131230763;

	public static final int v2_boutique_app_menu_bg_normal = 2131230758;

	public static final int v2_boutique_app_menu_bg_pressed = 2131230757;

	public static final int v2_botique_independent_app_store_category_combined_title = 2131230764;

	public static final int v2_botique_independent_app_store_title = 2131230761;

	public static final int vpi__background_holo_dark = 2131230765;

	public static final int vpi__background_holo_light = 2131230766;

	public static final int vpi__bright_foreground_disabled_holo_dark = 2131230769;

	public static final int vpi__bright_foreground_disabled_holo_light = 2131230770;

	public static final int vpi__bright_foreground_holo_dark = 2131230767;

	public static final int vpi__bright_foreground_holo_light = 2131230768;

	public static final int vpi__bright_foreground_inverse_holo_dark = 2131230771;

	public static final int vpi__bright_foreground_inverse_holo_light = 2131230772;

	public static final int white = 2131230722;

	public static final int window_background = 2131230782;

	/**
	 * From here to the end the fields hold exactly the values 2131230796 to 2131230843, while
	 * every field above holds 2131230720 to 2131230795. Within each part the order is mixed.
	 */
	public static final int bright_text_dark_focused = 2131230835;

	public static final int ic_menu_text_color = 2131230836;

	public static final int popup_menu_textcolot = 2131230837;

	public static final int theme_bottom_button_color = 2131230838;

	public static final int theme_detail_introduce_button_color = 2131230839;

	public static final int theme_weibo_profile_color = 2131230840;

	public static final int vpi__dark_theme = 2131230841;

	public static final int vpi__light_theme = 2131230842;

	public static final int Theme_no_free_Text_style = 2131230815;

	public static final int edit_divider = 2131230832;

	public static final int theme_background = 2131230800;

	public static final int theme_bottom_bt_text_color = 2131230819;

	public static final int theme_bottom_bt_text_selected_color = 2131230820;

	public static final int theme_music_item_setting_color = 2131230822;

	public static final int theme_title_bt_text_color = 2131230821;

	public static final int theme_title_bt_text_selected_color = 2131230823;

	public static final int theme_wallpaper_author_default_text_color = 2131230826;

	public static final int theme_wallpaper_lock_item_background = 2131230813;

	public static final int theme_wallpaper_lock_item_bottom_text_background = 2131230824;

	public static final int theme_wallpaper_lock_item_bottom_text_color = 2131230825;

	public static final int textColorIconOverlay = 2131230827;

	public static final int textColorIconOverlayShadow = 2131230828;

	public static final int trans_activity_background = 2131230796;

	public static final int alertdialog_button_text_color = 2131230833;

	public static final int quickaction_disambig = 2131230830;

	public static final int quickaction_disambig_divider = 2131230831;

	public static final int sect_secondary = 2131230829;

	/**
	 * Differs from widget_group_textview_selector near the end, which is 2131230843 against this
	 * field's 2131230834. That one also holds the highest value in the class.
	 */
	public static final int botique_app_widget_group_textview_selector = 2131230834;

	public static final int cloud_file_name_normal = 2131230816;

	public static final int cloud_file_name_system = 2131230817;

	public static final int folder_open_text = 2131230811;

	public static final int forget_pass_blue = 2131230818;

	public static final int Theme_free_Text_style = 2131230814;

	public static final int empty = 2131230812;

	public static final int gray = 2131230797;

	public static final int widget_list_background = 2131230798;

	public static final int widget_list_detail_text_color = 2131230799;

	public static final int widget_group_textview_selector = 2131230843;

	public static final int dialog_text_color = 2131230802;

	/**
	 * gray (2131230797) and gray2 (2131230801) are unrelated values. The suffix does not derive
	 * one from the other.
	 */
	public static final int gray2 = 2131230801;

	public static final int widget_choose = 2131230805;

	public static final int widget_divider_vertical = 2131230806;

	public static final int widget_group = 2131230804;

	public static final int widget_item_textview_desc = 2131230810;

	public static final int widget_item_textview_keyword = 2131230809;

	public static final int widget_item_textview_title = 2131230807;

	/**
	 * Has no botique_app_widget_ counterpart, so the plain widget_ group has one more field than
	 * the botique_app_widget_item_ set above.
	 */
	public static final int widget_item_textview_title_hint = 2131230808;

	public static final int widget_title = 2131230803;
}
