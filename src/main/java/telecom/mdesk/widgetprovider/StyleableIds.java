/*
 * Pairs each int array with index constants that name positions in it. An index constant with
 * value k selects element k of the array that has the same prefix.
 */
package telecom.mdesk.widgetprovider;

public final class StyleableIds {
    // botique_app_cell_adapter_view
    public static final int botique_app_cell_adapter_view_columnCount = 0;
    public static final int botique_app_cell_adapter_view_columnSpace = 1;
    public static final int botique_app_cell_adapter_view_rowSpace = 2;
    public static final int botique_app_cell_adapter_view_rowHeight = 3;
    public static final int botique_app_cell_adapter_view_bannerStyle0RowHeight = 4;
    public static final int botique_app_cell_adapter_view_bannerStyle1RowHeight = 5;
    public static final int botique_app_cell_adapter_view_recommendRowHeight = 6;
    public static final int botique_app_cell_adapter_view_normalRowHeight = 7;
    public static final int botique_app_cell_adapter_view_scrollBounce = 8;
    public static final int[] botique_app_cell_adapter_view = new int[] { 2130771969, 2130771970,
            2130771971, 2130771972, 2130771973, 2130771974,
            2130771975, 2130771976, 2130771977 };

    // botique_app_dialogrootview
    public static final int botique_app_dialogrootview_botique_app_layoutid = 0;
    public static final int[] botique_app_dialogrootview = new int[] { 2130771968 };
}
