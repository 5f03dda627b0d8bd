/*
 * Holds integer identifiers for named styles and themes as public static final int fields, so
 * other code can pass a style by name instead of by number. Every value shares the high half
 * 0x7f0b, and the low halves run from 0x0000 (popupwindowAnim) to 0x00b2 (TextAppearanceMedium).
 * Most fields are constant variables set in their declarations. Five are blank finals filled in by
 * the static block at the end, which runs once, when the class is first initialised. No call order
 * matters, since the class only exposes values.
 */
package telecom.mdesk;

/**
 * The fields are sorted by name in ASCII order, with capitals before underscores and underscores
 * before lower case, not by value. Neighbouring fields therefore need not hold neighbouring
 * numbers: AlertDialogStyleLight is 0x7f0b0086, while the next field,
 * AlertDialogTextAppearanceMedium, is 0x7f0b0087, and AlertDialogWindowTitle, two lines on, drops
 * to 0x7f0b0082.
 */
public final class StyleResources {
	/**
	 * Each field with an initialiser in its declaration is a constant variable, so javac copies
	 * its number, here 0x7f0b0089, into every class that reads it. A changed value only reaches
	 * those classes after they are recompiled.
	 */
	public static final int AlertDialogButtonStyle=0x7f0b0089;
	public static final int AlertDialogProgressBarStyle=0x7f0b008a;
	public static final int AlertDialogStyleLight=0x7f0b0086;
	public static final int AlertDialogTextAppearanceMedium=0x7f0b0087;
	public static final int AlertDialogTextStyle=0x7f0b0088;
	public static final int AlertDialogWindowTitle=0x7f0b0082;
	public static final int AlertDialogWindowTitleBackground=0x7f0b0084;
	public static final int AlertDialogWindowTitleTextAppearance=0x7f0b0083;
	public static final int BaseAlertDialogStyle=0x7f0b0085;
	/**
	 * BaseTheme and its variants, together with the BaseThmeDialog fields further down, fill the
	 * unbroken run 0x7f0b0095 to 0x7f0b00ab, leaving no free number between them.
	 */
	public static final int BaseTheme=0x7f0b0095;
	/**
	 * A blank final with no initialiser here. Java requires the static block to assign it exactly
	 * once before initialisation ends, so removing that assignment, or adding a second one, stops
	 * the class compiling.
	 */
	public static final int BaseThemeAlertDialog;
	public static final int BaseThemeButtonstyle=0x7f0b00b1;
	public static final int BaseThemeLight=0x7f0b0098;
	public static final int BaseThemeLight_NoTitleBar=0x7f0b009b;
	public static final int BaseThemeLight_NoTitleBar_Fullscreen=0x7f0b009c;
	public static final int BaseThemeLight_NoTitleBar_NoContentOverlay=0x7f0b009d;
	public static final int BaseTheme_NoActionBar=0x7f0b0096;
	public static final int BaseTheme_NoDisplay=0x7f0b0097;
	public static final int BaseTheme_NoTitleBar=0x7f0b0099;
	public static final int BaseTheme_NoTitleBar_Fullscreen=0x7f0b009a;
	public static final int BaseTheme_Translucent=0x7f0b009e;
	public static final int BaseTheme_TranslucentDefaultAnimation=0x7f0b009f;
	public static final int BaseTheme_TranslucentDefaultAnimation_NoTitleBar=0x7f0b00a1;
	public static final int BaseTheme_TranslucentDefaultAnimation_NoTitleBar_Fullscreen=0x7f0b00a2;
	public static final int BaseTheme_Translucent_NoTitleBar=0x7f0b00a0;
	public static final int BaseTheme_Translucent_NoTitleBar_Fullscreen=0x7f0b00a3;
	/**
	 * The dialog variants take 0x7f0b00a4 to 0x7f0b00ab, just above the last BaseTheme value at
	 * 0x00a3. A longer name does not mean the next number: BaseThmeDialog_NoTitleBar is 0x00a6,
	 * but BaseThmeDialogLight_NoTitleBar is 0x00a7.
	 */
	public static final int BaseThmeDialog=0x7f0b00a4;
	public static final int BaseThmeDialogLight=0x7f0b00a5;
	public static final int BaseThmeDialogLight_NoTitleBar=0x7f0b00a7;
	public static final int BaseThmeDialogLight_NoTitleBar_NoBackground=0x7f0b00a9;
	public static final int BaseThmeDialog_NoTitleBar=0x7f0b00a6;
	public static final int BaseThmeDialog_NoTitleBar_NoBackground=0x7f0b00a8;
	public static final int BaseThmeDialog_NoTitleBar_NoBackground_FullScreen=0x7f0b00aa;
	public static final int BaseThmeDialog_NoTitleBar_NoBackground_WhiteBg=0x7f0b00ab;
	/**
	 * The CloudManager text styles sit together from 0x7f0b005a to 0x7f0b0062, but the activity
	 * and proxy styles with the same prefix lie at 0x7f0b00ac and 0x7f0b00ae, with
	 * CloudUploadDownloadManagerActivityStyle at 0x00ad between them. A shared prefix says nothing
	 * about where a value lies.
	 */
	public static final int CloudManagerActivityAnimationStyle=0x7f0b0066;
	public static final int CloudManagerActivityStyle=0x7f0b00ac;
	public static final int CloudManagerBigText=0x7f0b005a;
	public static final int CloudManagerBigTextOnGrayBtn=0x7f0b0060;
	public static final int CloudManagerBigTextOnGreenBtn=0x7f0b005f;
	public static final int CloudManagerBigTextWithShadow=0x7f0b005d;
	public static final int CloudManagerMidText=0x7f0b005b;
	public static final int CloudManagerProxyAnimationStyle=0x7f0b0065;
	public static final int CloudManagerProxyStyle=0x7f0b00ae;
	public static final int CloudManagerSmallText=0x7f0b005c;
	public static final int CloudManagerSmallTextWithShadow=0x7f0b005e;
	public static final int CloudManagerSmallText_SearchItemStyle=0x7f0b0078;
	public static final int CloudManagerTabBigText=0x7f0b0061;
	public static final int CloudManagerTabSmallText=0x7f0b0062;
	public static final int CloudManagerTabStyle=0x7f0b0064;
	public static final int CloudSearchHeader=0x7f0b0059;
	public static final int CloudUploadDownloadManagerActivityAnimationStyle=0x7f0b0067;
	public static final int CloudUploadDownloadManagerActivityStyle=0x7f0b00ad;
	public static final int CustomDialog=0x7f0b001a;
	public static final int CustomProgressDialog=0x7f0b001b;
	public static final int CustomTabPageIndicator=0x7f0b0053;
	public static final int DockBarIcon=0x7f0b0025;
	public static final int GeneralCheckboxStyle=0x7f0b0076;
	public static final int GeneralGrayButton=0x7f0b0057;
	public static final int GeneralGreenButton=0x7f0b0058;
	public static final int GeneralTitleStyle=0x7f0b0068;
	public static final int LauncherSettingsModuleOptionsContentStyle=0x7f0b0092;
	public static final int LauncherSettingsModuleOptionsPromptTextView=0x7f0b0094;
	public static final int LauncherSettingsModuleOptionsStyle=0x7f0b0091;
	public static final int LauncherSettingsModuleOptionsTitleTextView=0x7f0b0093;
	public static final int LockscreenSettingsModuleOptionsContentStyle=0x7f0b008f;
	public static final int LockscreenSettingsModuleOptionsPromptTextView=0x7f0b008d;
	public static final int LockscreenSettingsModuleOptionsStyle=0x7f0b008c;
	public static final int LockscreenSettingsModuleOptionsTitleTextView=0x7f0b0090;
	public static final int LockscreenSettingsModuleTitleTextView=0x7f0b008e;
	public static final int MemoryCleanerTextAppearance=0x7f0b0079;
	public static final int MemoryCleanerTextStyle=0x7f0b007a;
	public static final int MenuSwitcherWindowAnimationStyle=0x7f0b008b;
	public static final int NotificationText=0x7f0b0017;
	public static final int NotificationTitle=0x7f0b0018;
	/**
	 * Like the other four blank finals, this is not a constant variable. It cannot be used as a
	 * case label in a switch, and each read goes to this field at run time, which initialises the
	 * class on first use if that has not happened yet.
	 */
	public static final int OptionMenuAnimation;
	public static final int QuickActionAboveAnimation;
	public static final int QuickActionBelowAnimation;
	/**
	 * The value 0x7f0b00af falls between CloudManagerProxyStyle at 0x00ae and
	 * BaseThemeAlertDialog, set to 0x00b0 in the static block. The static-block numbers belong to
	 * the same sequence as the inline ones.
	 */
	public static final int StyledTabIndicator=0x7f0b00af;
	/**
	 * Set to 0x7f0b0081 in the static block, between theme_weibo_profile at 0x0080 and
	 * AlertDialogWindowTitle at 0x0082.
	 */
	public static final int TabRadio;
	public static final int TextAppearanceMedium=0x7f0b00b2;
	public static final int TextAppearance_TabPageIndicator=0x7f0b001f;
	public static final int TextShadow=0x7f0b0054;
	public static final int TextShadow_TextShadowA=0x7f0b0055;
	public static final int TextShadow_TextShadowB=0x7f0b0056;
	/**
	 * Most Theme_ fields fall in the range 0x7f0b0044 to 0x7f0b0052, broken only by
	 * backup_path_style at 0x004f. Theme_PageIndicatorDefaults (0x001c) and
	 * Theme_Text_Small_primary (0x0026) stand apart from that range.
	 */
	public static final int Theme_Button=0x7f0b0049;
	public static final int Theme_Button_Text=0x7f0b004a;
	public static final int Theme_Divider=0x7f0b004e;
	public static final int Theme_FileName=0x7f0b0048;
	public static final int Theme_PageIndicatorDefaults=0x7f0b001c;
	public static final int Theme_Progressbar_Large=0x7f0b0052;
	public static final int Theme_Progressbar_Middle=0x7f0b0051;
	public static final int Theme_Progressbar_Small=0x7f0b0050;
	public static final int Theme_Text_Detail=0x7f0b004b;
	public static final int Theme_Text_Middle=0x7f0b0045;
	public static final int Theme_Text_Small=0x7f0b0044;
	public static final int Theme_Text_Small_primary=0x7f0b0026;
	public static final int Theme_Text_Tab=0x7f0b004d;
	public static final int Theme_Text_Title=0x7f0b0046;
	public static final int Theme_Text_Title_Background=0x7f0b0047;
	public static final int Theme_Text_desc=0x7f0b004c;
	/**
	 * Widget and Widget_TabPageIndicator (0x001d and 0x001e) sit between
	 * Theme_PageIndicatorDefaults at 0x001c and TextAppearance_TabPageIndicator at 0x001f, forming
	 * a consecutive run of four.
	 */
	public static final int Widget=0x7f0b001d;
	public static final int Widget_TabPageIndicator=0x7f0b001e;
	public static final int WorkspaceIcon=0x7f0b0022;
	public static final int WorkspaceIcon_Landscape=0x7f0b0024;
	public static final int WorkspaceIcon_Portrait=0x7f0b0023;
	public static final int alert_dialog_list_text=0x7f0b0077;
	public static final int background_style=0x7f0b0027;
	public static final int backup_path_style=0x7f0b004f;
	/**
	 * The botique_app fields and the three v2_ fields fill 0x7f0b0001 to 0x7f0b0016 between them.
	 * botique_app_screen_category_anim follows at 0x0019, after NotificationText and
	 * NotificationTitle at 0x0017 and 0x0018.
	 */
	public static final int botique_app_AppBaseTheme=0x7f0b0001;
	public static final int botique_app_AppTheme=0x7f0b0002;
	public static final int botique_app_NoTitleBar_Dialog=0x7f0b0015;
	public static final int botique_app_TextShadow=0x7f0b0003;
	public static final int botique_app_TextShadow_TextShadowB=0x7f0b0004;
	public static final int botique_app_dstdetail_magnifyimg_anim=0x7f0b0016;
	public static final int botique_app_screen_category_anim=0x7f0b0019;
	public static final int botique_app_widget_dstitem_textview_control=0x7f0b0012;
	public static final int botique_app_widget_dstitem_textview_price_cur=0x7f0b0010;
	public static final int botique_app_widget_dstitem_textview_price_old=0x7f0b000f;
	public static final int botique_app_widget_dstitem_textview_title=0x7f0b000e;
	public static final int botique_app_widget_dstitem_textview_validity=0x7f0b0011;
	public static final int botique_app_widget_dstitem_title=0x7f0b000d;
	public static final int botique_app_widget_item_download_textview_percent=0x7f0b000c;
	public static final int botique_app_widget_item_textview_desc=0x7f0b0007;
	public static final int botique_app_widget_item_textview_keyword=0x7f0b000a;
	public static final int botique_app_widget_item_textview_percent=0x7f0b0009;
	public static final int botique_app_widget_item_textview_title=0x7f0b0008;
	public static final int botique_app_widget_textview_group=0x7f0b0006;
	public static final int botique_app_widget_textview_title=0x7f0b0005;
	public static final int bottom_button_background_style=0x7f0b002e;
	/**
	 * The left, middle, right and search bottom-button styles take 0x0039, 0x003c, 0x003d and
	 * 0x003e. The two wallpaper_edit button styles fill the gap at 0x003a and 0x003b, so left and
	 * middle are not consecutive.
	 */
	public static final int bottom_button_left_style=0x7f0b0039;
	public static final int bottom_button_middle_style=0x7f0b003c;
	public static final int bottom_button_right_style=0x7f0b003d;
	public static final int bottom_button_search_style=0x7f0b003e;
	public static final int button_text_style_shadowA=0x7f0b0033;
	public static final int feedback_text_style=0x7f0b0043;
	public static final int folder_selector_style=0x7f0b0040;
	public static final int list_item_selector_bj=0x7f0b003f;
	public static final int listview_style=0x7f0b002c;
	public static final int middle_text_style=0x7f0b002f;
	public static final int middle_text_style_shadowA=0x7f0b0030;
	public static final int middle_text_style_shadowB=0x7f0b0032;
	/**
	 * The lowest value in the class, 0x7f0b0000. Every other field has a low half above zero.
	 */
	public static final int popupwindowAnim=0x7f0b0000;
	public static final int ratingbar=0x7f0b0071;
	public static final int ratingbar_mid=0x7f0b0074;
	public static final int ratingbar_mini=0x7f0b0072;
	public static final int theme_app_detail_keyword=0x7f0b0075;
	public static final int theme_bottom_button_style_shadowA=0x7f0b0031;
	public static final int theme_detail_background_style=0x7f0b0028;
	public static final int theme_detail_introduce=0x7f0b007b;
	public static final int theme_detail_introduce_button=0x7f0b007d;
	public static final int theme_detail_introduce_weibo_profile=0x7f0b007c;
	public static final int theme_detail_rate_button=0x7f0b007e;
	public static final int theme_items_text_style=0x7f0b0038;
	public static final int theme_local_more_style=0x7f0b0063;
	public static final int theme_market_introduce=0x7f0b007f;
	public static final int theme_ratingbar=0x7f0b0073;
	public static final int theme_top_left_button_style=0x7f0b0034;
	public static final int theme_top_middle_button_style=0x7f0b0035;
	public static final int theme_top_right_button_style=0x7f0b0036;
	public static final int theme_top_search_button_style=0x7f0b0037;
	public static final int theme_weibo_profile=0x7f0b0080;
	public static final int title_text_middle=0x7f0b0042;
	public static final int v2_botique_app_appmgr_download_progressbar_style=0x7f0b000b;
	public static final int v2_botique_app_ratingbar_mid=0x7f0b0014;
	public static final int v2_boutique_app_rating_bar_style=0x7f0b0013;
	public static final int wallpaper_edit_button_left_style=0x7f0b003a;
	public static final int wallpaper_edit_button_right_style=0x7f0b003b;
	public static final int widget_detail_title_style=0x7f0b002d;
	/**
	 * The fields from widget_textview_title to widget_item_download_progressbar_h_green occupy
	 * 0x7f0b0069 to 0x7f0b0070. The botique_app_widget fields with matching suffixes hold separate
	 * numbers, so a value from one set does not equal its counterpart in the other.
	 */
	public static final int widget_item_download_progressbar_h=0x7f0b006f;
	public static final int widget_item_download_progressbar_h_green=0x7f0b0070;
	public static final int widget_item_download_textview_percent=0x7f0b006e;
	public static final int widget_item_textview_desc=0x7f0b006d;
	public static final int widget_item_textview_keyword=0x7f0b006c;
	public static final int widget_item_textview_title=0x7f0b006b;
	public static final int widget_list_view_background_style=0x7f0b0029;
	public static final int widget_list_view_title_background_style=0x7f0b002a;
	public static final int widget_list_view_title_style=0x7f0b002b;
	public static final int widget_textview_group=0x7f0b006a;
	public static final int widget_textview_title=0x7f0b0069;

	// Assigned at class initialisation, so these are not compile-time constants
	static {
		// Each value assigned here fits the same numbering as the inline fields. Moving one into
		// its declaration would make it a constant variable, and callers would then have the
		// number copied into them at compile time.
		BaseThemeAlertDialog=0x7f0b00b0;
		OptionMenuAnimation=0x7f0b0041;
		QuickActionAboveAnimation=0x7f0b0020;
		QuickActionBelowAnimation=0x7f0b0021;
		TabRadio=0x7f0b0081;
	}
}
