/*
 * Gives 23 animation entries int identifiers, as public static final int constants that other code
 * reads by field name. The values share the high part 0x7f04 and run one by one from 0x7f040000 to
 * 0x7f040016 in the order declared, so no two fields hold the same number.
 */
package telecom.mdesk.widgetprovider;

/**
 * The class is final and holds only constant fields, so it has no state or behaviour. Each field
 * is a compile-time constant, and Java copies its value into callers when they compile, so a
 * changed number reaches only code that is recompiled.
 */
public final class AnimRes {
    public static final int boutique_app_back_page_layout_anim=0x7f040000;
    public static final int boutique_app_back_page_rotate_anim=0x7f040001;
    public static final int boutique_app_cycle_7=0x7f040002;
    public static final int boutique_app_fade=0x7f040003;
    public static final int boutique_app_fade_in=0x7f040004;
    public static final int boutique_app_fade_out=0x7f040005;
    public static final int boutique_app_layout_animation_mignify_img=0x7f040006;
    public static final int boutique_app_layout_grid_inverse_fade=0x7f040007;
    public static final int boutique_app_layout_random_fade=0x7f040008;
    public static final int boutique_app_next_page_layout_anim=0x7f040009;
    public static final int boutique_app_next_page_rotate_anim=0x7f04000a;
    public static final int boutique_app_shake=0x7f04000b;
    public static final int boutique_app_slide_in_from_bottom=0x7f04000c;
    public static final int boutique_app_slide_in_from_top=0x7f04000d;
    public static final int boutique_app_slide_out_to_bottom=0x7f04000e;
    public static final int boutique_app_slide_out_to_top=0x7f04000f;
    public static final int boutique_app_wave_scale=0x7f040010;
    public static final int boutique_app_zoom_enter=0x7f040011;
    public static final int boutique_app_zoom_enter1=0x7f040012;
    public static final int boutique_app_zoom_exit=0x7f040013;
    public static final int boutique_app_zoom_exit1=0x7f040014;
    public static final int boutique_app_zoom_in_to_top=0x7f040015;
    public static final int boutique_app_zoom_out_from_top=0x7f040016;
}
