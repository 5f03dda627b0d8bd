package telecom.mdesk.widgetprovider;

/** The colour ids under the name some store classes use: those of ColorRes. */
public final class ColorIds {
    public static final int boutique_app_appmgrv2_dialog_important = ColorRes.boutique_app_appmgrv2_dialog_important;
    public static final int v2_botique_app_install_state_text_color = ColorRes.v2_botique_app_install_state_text_color;
}
