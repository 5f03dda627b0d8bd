/*
 * Holds nothing but int constants, one per field, with no methods and no shared state; other code
 * reads each value by its field name. The 52 fields together use every integer from 2130968576
 * through 2130968627 exactly once, but they are not declared in numeric order, so a field's
 * position in the source says nothing about its value.
 */
package telecom.mdesk;

/**
 * Each field is a static final int with a constant initializer, so Java copies its value into
 * every class that reads it at compile time, and a changed value here reaches those readers only
 * after they are recompiled. Because the values are compile-time constants, they can also serve as
 * case labels in a switch.
 */
public final class AnimResources {

	public static final int changelog_item_enter = 2130968599;

	public static final int changelog_item_exit = 2130968600;

	public static final int changelog_item_rotate = 2130968601;

	public static final int fade_in_fast = 2130968602;

	public static final int fade_out_fast = 2130968603;

	public static final int options_panel_enter = 2130968606;

	public static final int options_panel_exit = 2130968607;

	public static final int slide_in_from_left = 2130968616;

	public static final int slide_in_from_right = 2130968617;

	public static final int slide_in_from_top = 2130968618;

	public static final int slide_out_from_top = 2130968621;

	public static final int slide_out_to_left = 2130968622;

	public static final int slide_out_to_right = 2130968623;

	/**
	 * This group holds the lowest values, 2130968576 up to 2130968598, so it sits directly below
	 * changelog_item_enter at 2130968599 even though it is declared after it.
	 */
	public static final int boutique_app_back_page_layout_anim = 2130968576;

	public static final int boutique_app_back_page_rotate_anim = 2130968577;

	public static final int boutique_app_cycle_7 = 2130968578;

	public static final int boutique_app_fade = 2130968579;

	public static final int boutique_app_fade_in = 2130968580;

	public static final int boutique_app_fade_out = 2130968581;

	public static final int boutique_app_layout_animation_mignify_img = 2130968582;

	public static final int boutique_app_layout_grid_inverse_fade = 2130968583;

	public static final int boutique_app_layout_random_fade = 2130968584;

	public static final int boutique_app_next_page_layout_anim = 2130968585;

	public static final int boutique_app_next_page_rotate_anim = 2130968586;

	public static final int boutique_app_shake = 2130968587;

	public static final int boutique_app_slide_in_from_bottom = 2130968588;

	public static final int boutique_app_slide_in_from_top = 2130968589;

	public static final int boutique_app_slide_out_to_bottom = 2130968590;

	public static final int boutique_app_slide_out_to_top = 2130968591;

	public static final int boutique_app_wave_scale = 2130968592;

	public static final int boutique_app_zoom_enter = 2130968593;

	public static final int boutique_app_zoom_enter1 = 2130968594;

	public static final int boutique_app_zoom_exit = 2130968595;

	public static final int boutique_app_zoom_exit1 = 2130968596;

	public static final int boutique_app_zoom_in_to_top = 2130968597;

	public static final int boutique_app_zoom_out_from_top = 2130968598;

	/**
	 * The fields from here on fill the gaps left above. For example, menu_switcher_in and
	 * menu_switcher_out take 2130968604 and 2130968605, which lie between fade_out_fast at
	 * 2130968603 and options_panel_enter at 2130968606.
	 */
	public static final int menu_switcher_in = 2130968604;

	public static final int menu_switcher_out = 2130968605;

	public static final int popup = 2130968608;

	public static final int previews_fade_in = 2130968609;

	public static final int quickaction = 2130968610;

	public static final int quickaction_above_enter = 2130968611;

	public static final int quickaction_above_exit = 2130968612;

	public static final int quickaction_below_enter = 2130968613;

	public static final int quickaction_below_exit = 2130968614;

	public static final int slide_in = 2130968615;

	public static final int slide_in_vertical = 2130968619;

	public static final int slide_out = 2130968620;

	public static final int slide_out_vertical = 2130968624;

	public static final int transition_in = 2130968625;

	public static final int transition_out = 2130968626;

	/**
	 * Holds the top of the range, 2130968627. No field in the class uses a larger value.
	 */
	public static final int view_disapear_anim = 2130968627;
}
