/*
 * Groups attribute ids into int arrays, one per styleable component, and pairs each array with int
 * constants that give every attribute's position in it. To look up an attribute, a caller indexes
 * the array, or any result laid out in the same order, with the matching constant:
 * CirclePageIndicator_fillColor is 3, and CirclePageIndicator[3] is 0x7f010013. Each array lists
 * its ids in ascending order. For every array, the index constants cover each position from zero
 * to length minus one exactly once. Nothing runs here beyond building the arrays when the class is
 * initialised.
 */
package telecom.mdesk;

/**
 * 
 * 具有attr的资源属性.
 * 
 */
public final class StyleableResources {
	/**
	 * The five ids run consecutively from 0x7f010032 to 0x7f010036. The constants below are sorted
	 * by name, not by position: AddItemsView_hspace comes first but reads slot 3, which is
	 * 0x7f010035.
	 */
	public static final int[] AddItemsView = { 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036 };
	public static final int AddItemsView_hspace = 3;

	public static final int AddItemsView_itemCol = 1;
	public static final int AddItemsView_itemRow = 2;
	public static final int AddItemsView_itemStyle = 0;
	public static final int AddItemsView_vspace = 4;

	/**
	 * The first entry, 0x010100c4, differs in its high half from the other seven. Ascending order
	 * puts it ahead of them, so CirclePageIndicator_android_orientation reads it at position 0.
	 */
	public static final int[] CirclePageIndicator = { 0x010100c4, 0x7f01000f, 0x7f010011, 0x7f010013, 0x7f010014,
			0x7f010015, 0x7f010016, 0x7f010017 };
	public static final int CirclePageIndicator_android_orientation = 0;
	public static final int CirclePageIndicator_centered = 1;
	public static final int CirclePageIndicator_fillColor = 3;
	public static final int CirclePageIndicator_pageColor = 4;
	public static final int CirclePageIndicator_radius = 5;
	public static final int CirclePageIndicator_snap = 6;
	public static final int CirclePageIndicator_strokeColor = 7;
	/**
	 * Listed last but index 2: CirclePageIndicator[2] is 0x7f010011, the same id that
	 * LinePageIndicator holds at its own index 2.
	 */
	public static final int CirclePageIndicator_strokeWidth = 2;
	public static final int[] ColorPanelView = { 0x7f01004c };
	public static final int ColorPanelView_PanelViewAlphaDrawableShape = 0;
	public static final int[] ColorPickerView = { 0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b };
	public static final int ColorPickerView_PickerViewAlphaDrawableShape = 4;
	public static final int ColorPickerView_alphaChannelText = 1;
	public static final int ColorPickerView_alphaChannelVisible = 0;
	public static final int ColorPickerView_colorPickerBorderColor = 3;
	public static final int ColorPickerView_colorPickerSliderColor = 2;
	public static final int[] GlowTextView = { 0x7f01003c };
	public static final int GlowTextView_glowColor = 0;
	/**
	 * The indicator arrays share ids at different positions. 0x7f01000f is index 0 here but index
	 * 1 in CirclePageIndicator, and 0x7f010010 is index 1 here, 2 in TitlePageIndicator and 0 in
	 * UnderlinePageIndicator. An index constant is therefore only valid for the array it is named
	 * after.
	 */
	public static final int[] LinePageIndicator = { 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010018,
			0x7f010019 };
	public static final int LinePageIndicator_centered = 0;
	public static final int LinePageIndicator_gapWidth = 5;
	public static final int LinePageIndicator_lineWidth = 4;
	public static final int LinePageIndicator_selectedColor = 1;
	public static final int LinePageIndicator_strokeWidth = 2;
	public static final int LinePageIndicator_unselectedColor = 3;
	public static final int[] MazePasswordView = { 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030,
			0x7f010031 };
	public static final int MazePasswordView_cellCols = 1;
	public static final int MazePasswordView_cellFrame = 3;
	public static final int MazePasswordView_cellRows = 0;
	public static final int MazePasswordView_cellSpace = 2;
	public static final int MazePasswordView_defaultPass = 5;
	public static final int MazePasswordView_selectEnabled = 4;
	public static final int[] MenuPager = { 0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040 };
	public static final int MenuPager_listLayout = 1;
	public static final int MenuPager_pagerCols = 2;
	public static final int MenuPager_pagerLayout = 0;
	public static final int MenuPager_pagerRows = 3;
	public static final int[] RecommendedApp = { 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b };
	public static final int RecommendedApp_appIcon = 2;
	public static final int RecommendedApp_appPackage = 0;
	public static final int RecommendedApp_appRecomItemPreview = 3;
	public static final int RecommendedApp_appTitle = 1;
	public static final int RecommendedApp_appType = 4;
	public static final int[] SimpleTableView = { 0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045,
			0x7f010046 };
	public static final int SimpleTableView_dividerH = 0;
	public static final int SimpleTableView_dividerV = 1;
	public static final int SimpleTableView_dividerWidth = 2;
	public static final int SimpleTableView_tableCols = 3;
	public static final int SimpleTableView_tableRowHeight = 5;
	public static final int SimpleTableView_tableRows = 4;
	/**
	 * Thirteen ids at positions 0 to 12. The two 0x0101 entries come first because the array is
	 * ascending, so android_textSize is 0 and android_textColor is 1. The first 0x7f01 id,
	 * 0x7f010010, is selectedColor at index 2.
	 */
	public static final int[] TitlePageIndicator = { 0x01010095, 0x01010098, 0x7f010010, 0x7f01001a, 0x7f01001b,
			0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023 };
	public static final int TitlePageIndicator_android_textColor = 1;
	public static final int TitlePageIndicator_android_textSize = 0;
	public static final int TitlePageIndicator_clipPadding = 3;
	public static final int TitlePageIndicator_footerColor = 4;
	public static final int TitlePageIndicator_footerIndicatorHeight = 7;
	public static final int TitlePageIndicator_footerIndicatorStyle = 6;
	public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 8;
	public static final int TitlePageIndicator_footerLineHeight = 5;
	public static final int TitlePageIndicator_footerPadding = 9;
	public static final int TitlePageIndicator_selectedBold = 10;
	public static final int TitlePageIndicator_selectedColor = 2;
	public static final int TitlePageIndicator_titlePadding = 11;
	public static final int TitlePageIndicator_topPadding = 12;
	public static final int[] UnderlineIndicator = { 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b };
	public static final int UnderlineIndicator_itemCount = 1;
	public static final int UnderlineIndicator_itemDefault = 2;
	public static final int UnderlineIndicator_itemDrawable = 0;
	public static final int UnderlineIndicator_itemSpace = 3;
	public static final int UnderlineIndicator_scrollSpeed = 4;
	public static final int[] UnderlinePageIndicator = { 0x7f010010, 0x7f010024, 0x7f010025, 0x7f010026 };
	public static final int UnderlinePageIndicator_fadeDelay = 2;
	public static final int UnderlinePageIndicator_fadeLength = 3;
	public static final int UnderlinePageIndicator_fades = 1;
	public static final int UnderlinePageIndicator_selectedColor = 0;
	public static final int[] ViewPagerIndicator = { 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e };
	public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
	public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 1;
	public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
	public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 2;
	public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 4;
	/**
	 * Nine consecutive ids from 0x7f010001 to 0x7f010009, so each index constant is the id minus
	 * 0x7f010001. columnCount is 0 for 0x7f010001, and scrollBounce is 8 for 0x7f010009.
	 */
	public static final int[] botique_app_cell_adapter_view = { 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
			0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009 };
	public static final int botique_app_cell_adapter_view_bannerStyle0RowHeight = 4;
	public static final int botique_app_cell_adapter_view_bannerStyle1RowHeight = 5;
	public static final int botique_app_cell_adapter_view_columnCount = 0;
	public static final int botique_app_cell_adapter_view_columnSpace = 1;
	public static final int botique_app_cell_adapter_view_normalRowHeight = 7;
	public static final int botique_app_cell_adapter_view_recommendRowHeight = 6;
	public static final int botique_app_cell_adapter_view_rowHeight = 3;
	public static final int botique_app_cell_adapter_view_rowSpace = 2;
	public static final int botique_app_cell_adapter_view_scrollBounce = 8;
	/**
	 * A single-entry array holding 0x7f010000, the lowest of the 0x7f01 ids in the class, read
	 * through index 0.
	 */
	public static final int[] botique_app_dialogrootview = { 0x7f010000 };
	public static final int botique_app_dialogrootview_botique_app_layoutid = 0;

}
