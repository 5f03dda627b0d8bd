/*
 * Holds only int constants, one per field, with no methods or shared state; callers read each
 * value by its field name. The 129 fields cover every integer from 2131296256 through 2131296384
 * exactly once. They are declared in an order unrelated to their values, so the last line does not
 * show the largest value, and finding an unused number means scanning the whole range.
 */
package telecom.mdesk;

/**
 * Each field is a compile-time constant that Java inlines into any class reading it. A changed
 * number here reaches those classes only when they are recompiled, and the values can also serve
 * as switch case labels.
 */
public final class DimenResources {


	/**
	 * The first field holds the highest value in the class, 2131296384. tab_height, the last
	 * field, holds 2131296381.
	 */
	public static final int account_name_height = 2131296382;

	/**
	 * The two botique_app_activity margins take the two lowest values, 2131296256 and 2131296257.
	 */
	public static final int botique_app_activity_horizontal_margin = 2131296256;

	public static final int botique_app_activity_vertical_margin = 2131296257;

	public static final int botique_app_appitem_desc_size = 2131296302;

	public static final int botique_app_appitem_icon_size = 2131296300;

	public static final int botique_app_appitem_keywork_size = 2131296303;

	public static final int botique_app_appitem_margin_l = 2131296307;

	/**
	 * margin_lr (2131296305) and margin_lr_half (2131296306) are independent constants. Nothing in
	 * the class computes one from the other, so changing one leaves the other as it is.
	 */
	public static final int botique_app_appitem_margin_lr = 2131296305;

	public static final int botique_app_appitem_margin_lr_half = 2131296306;

	public static final int botique_app_appitem_margin_r = 2131296308;

	public static final int botique_app_appitem_margin_tb = 2131296304;

	public static final int botique_app_appitem_title_size = 2131296301;

	public static final int botique_app_dialog_padding_bottom = 2131296321;

	public static final int botique_app_dstdetail_button_sms = 2131296263;

	public static final int botique_app_dstdetail_content = 2131296262;

	public static final int botique_app_dstdetail_control_guide = 2131296259;

	public static final int botique_app_dstdetail_description = 2131296260;

	public static final int botique_app_dstdetail_img_height = 2131296264;

	/**
	 * img_minheight (2131296266) is one above img_minwidth (2131296265) even though it is declared
	 * before it.
	 */
	public static final int botique_app_dstdetail_img_minheight = 2131296266;

	public static final int botique_app_dstdetail_img_minwidth = 2131296265;

	public static final int botique_app_dstdetail_navigation = 2131296258;

	public static final int botique_app_dstdetail_title = 2131296261;

	public static final int botique_app_dstdld_icon_size = 2131296322;

	public static final int botique_app_dstitem_control_size = 2131296312;

	public static final int botique_app_dstitem_dldnum_size = 2131296313;

	public static final int botique_app_dstitem_icon_size = 2131296309;

	public static final int botique_app_dstitem_margin_control = 2131296315;

	public static final int botique_app_dstitem_margin_price = 2131296316;

	public static final int botique_app_dstitem_padding_bottom = 2131296320;

	public static final int botique_app_dstitem_padding_top = 2131296319;

	public static final int botique_app_dstitem_paddingleft = 2131296317;

	public static final int botique_app_dstitem_paddingright = 2131296318;

	public static final int botique_app_dstitem_pvg_size = 2131296311;

	public static final int botique_app_dstitem_title_size = 2131296310;

	public static final int botique_app_dstitem_validity_size = 2131296314;

	public static final int botique_app_main_title_bg_height = 2131296299;

	public static final int botique_app_main_title_size = 2131296298;

	public static final int botique_app_notify_content_size = 2131296325;

	public static final int botique_app_notify_icon_size = 2131296323;

	public static final int botique_app_notify_title_size = 2131296324;

	public static final int botique_app_scrollview_height = 2131296295;

	public static final int botique_app_sidebar_textsize = 2131296326;

	public static final int botique_app_tab_title_bg_height = 2131296297;

	public static final int botique_app_tab_title_size = 2131296296;

	/**
	 * The spellings hight, high and height all appear in field names here. Each field can be
	 * reached only by its exact name.
	 */
	public static final int boutique_all_apps_games_hight = 2131296285;

	public static final int boutique_app_brief_instruction_view_height_2x1 = 2131296268;

	public static final int boutique_app_brief_instruction_view_width_2x1 = 2131296267;

	public static final int boutique_app_choice_culling_hight = 2131296283;

	public static final int boutique_app_choice_culling_width = 2131296282;

	public static final int boutique_app_game_apps_soared_width = 2131296284;

	public static final int boutique_grid_hight = 2131296286;

	public static final int boutique_grid_item_hight = 2131296287;

	public static final int boutique_grid_item_img_hight = 2131296289;

	public static final int boutique_grid_item_img_width = 2131296290;

	public static final int boutique_grid_item_textsize = 2131296291;

	public static final int boutique_grid_item_width = 2131296288;

	/**
	 * The default_ indicator dimensions run consecutively from 2131296329 to 2131296341. The
	 * circle radius and stroke width are 2131296329 and 2131296330.
	 */
	public static final int default_circle_indicator_radius = 2131296329;

	public static final int default_circle_indicator_stroke_width = 2131296330;

	/**
	 * gap_width (2131296332) is declared before line_width (2131296331) but holds the larger
	 * value. The line stroke width follows at 2131296333.
	 */
	public static final int default_line_indicator_gap_width = 2131296332;

	public static final int default_line_indicator_line_width = 2131296331;

	public static final int default_line_indicator_stroke_width = 2131296333;

	public static final int default_title_indicator_clip_padding = 2131296334;

	public static final int default_title_indicator_footer_indicator_height = 2131296336;

	public static final int default_title_indicator_footer_indicator_underline_padding = 2131296337;

	public static final int default_title_indicator_footer_line_height = 2131296335;

	public static final int default_title_indicator_footer_padding = 2131296338;

	public static final int default_title_indicator_text_size = 2131296339;

	public static final int default_title_indicator_title_padding = 2131296340;

	public static final int default_title_indicator_top_padding = 2131296341;

	/**
	 * Holds 2131296360, far above the indicator and boutique values around it. It sits between the
	 * menu cleaner and search detail values declared further down.
	 */
	public static final int float_widget_vertical_side_padding = 2131296360;

	/**
	 * The v2_ main title and app row fields fill 2131296269 to 2131296281 without gaps. The
	 * v2_boutique_grid_item fields sit apart at 2131296292 to 2131296294, and the subject banner
	 * and picture heights at 2131296327 and 2131296328.
	 */
	public static final int v2_botique_app_main_title_bg_height = 2131296270;

	public static final int v2_botique_app_main_title_size = 2131296269;

	public static final int v2_boutique_app_banner_style0_apps_row_height = 2131296278;

	public static final int v2_boutique_app_banner_style1_apps_row_height = 2131296279;

	public static final int v2_boutique_app_banner_style1_interval_width = 2131296271;

	public static final int v2_boutique_app_normal_apps_row_height = 2131296281;

	public static final int v2_boutique_app_normal_apps_row_image_width = 2131296272;

	public static final int v2_boutique_app_recommend_apps_row_height = 2131296280;

	public static final int v2_boutique_app_recommend_apps_row_image_height = 2131296273;

	public static final int v2_boutique_app_refresh_view_column_row_space = 2131296274;

	public static final int v2_boutique_app_refresh_view_left_padding = 2131296275;

	public static final int v2_boutique_app_refresh_view_right_padding = 2131296276;

	public static final int v2_boutique_app_refresh_view_top_padding = 2131296277;

	public static final int v2_boutique_app_subject_banner_height = 2131296327;

	public static final int v2_boutique_app_subject_picture_height = 2131296328;

	public static final int v2_boutique_grid_item_img_hight = 2131296292;

	public static final int v2_boutique_grid_item_img_width = 2131296293;

	public static final int v2_boutique_grid_item_textsize = 2131296294;

	public static final int alertdialog_button_bar_height = 2131296371;

	public static final int alertdialog_width = 2131296370;

	/**
	 * cell_width and cell_height are consecutive values, 2131296345 and 2131296346. The source
	 * declares height first.
	 */
	public static final int cell_height = 2131296346;

	public static final int cell_width = 2131296345;

	public static final int cloud_search_app_icon_top_margin = 2131296356;

	public static final int color_picker_center = 2131296348;

	public static final int color_picker_radius = 2131296349;

	public static final int contact_shortcut_frame_height = 2131296384;

	public static final int contact_shortcut_frame_width = 2131296383;

	public static final int desktop_paginator_padding = 2131296347;

	public static final int edit_photo_size = 2131296380;

	public static final int gesture_thumbnail_inset = 2131296343;

	public static final int gesture_thumbnail_size = 2131296344;

	public static final int hd_icon_update_list_item_margin = 2131296372;

	public static final int intent_item_compound_padding = 2131296355;

	public static final int memo_widget_text_padding_top = 2131296351;

	public static final int meno_cleaner_layout_margin_top = 2131296359;

	public static final int menu_counter_padding_horizontal = 2131296368;

	public static final int menu_counter_padding_vertical = 2131296369;

	/**
	 * personal_center_binding_phone_number_margin is 2131296366 and the _minus field is
	 * 2131296367. Nothing in this class negates the first or derives the second from it; each is
	 * its own value.
	 */
	public static final int personal_center_binding_phone_number_margin = 2131296366;

	public static final int personal_center_binding_phone_number_margin_minus = 2131296367;

	public static final int personal_center_item_entry_height = 2131296358;

	public static final int personal_center_item_entry_width = 2131296357;

	public static final int polling_state_window_right_padding = 2131296354;

	public static final int polling_state_window_top_padding = 2131296353;

	/**
	 * The three quickaction_shadow values run horiz 2131296377, vert 2131296378 and touch
	 * 2131296379, while the source lists touch before vert.
	 */
	public static final int quickaction_shadow_horiz = 2131296377;

	public static final int quickaction_shadow_touch = 2131296379;

	public static final int quickaction_shadow_vert = 2131296378;

	public static final int round_rectangle_radius_5 = 2131296350;

	public static final int search_detail_big_grid_high = 2131296361;

	public static final int search_detail_big_grid_item_high = 2131296362;

	public static final int search_detail_list_item_textsize = 2131296363;

	/**
	 * search_detail_search_hot_high (2131296365) is declared before search_detail_small_list_high
	 * (2131296364), so these two break numeric order.
	 */
	public static final int search_detail_search_hot_high = 2131296365;

	public static final int search_detail_small_list_high = 2131296364;

	public static final int search_history_item_padding = 2131296376;

	/**
	 * search_top_id_word_icon_margin (2131296374) is declared before search_top_id_word_margin
	 * (2131296373), which holds the lower value.
	 */
	public static final int search_top_id_word_icon_margin = 2131296374;

	public static final int search_top_id_word_margin = 2131296373;

	public static final int search_widget_inset = 2131296342;

	public static final int search_word_margin = 2131296375;

	public static final int status_bar_top_padding = 2131296352;

	/**
	 * Closes the file at 2131296381. The three values above it, 2131296382 to 2131296384, belong
	 * to account_name_height and the contact_shortcut_frame pair declared earlier.
	 */
	public static final int tab_height = 2131296381;
}
