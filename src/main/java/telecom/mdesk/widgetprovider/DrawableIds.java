package telecom.mdesk.widgetprovider;

/** The drawable ids under the name V2CellAdapterView uses: those of DrawableResourceIds. */
public final class DrawableIds {
    public static final int v2_boutique_install_button_style0_background = DrawableResourceIds.v2_boutique_install_button_style0_background;
    public static final int v2_boutique_install_button_style1_background = DrawableResourceIds.v2_boutique_install_button_style1_background;
}
