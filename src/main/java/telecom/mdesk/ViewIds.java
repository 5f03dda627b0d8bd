/*
 * Copies view resource ids from the generated R.id class into static int constants of ViewIds, so
 * other code can name an id through ViewIds instead of R.id. Each field takes the R.id member of
 * the same name and is set once, when the class initializes. No field reads another, so the order
 * of declarations, the blank lines and the group comments only arrange the source. Every
 * initializer names an R.id member, so each constant needs a matching id in the app's resources or
 * the class stops compiling. Removing an id from the resources therefore breaks this class before
 * it breaks any caller.
 */
package telecom.mdesk;

/**
 * The class is final, so it cannot be subclassed, but Java still gives it an implicit public
 * no-argument constructor; an instance would carry no state, since every member is static. Whether
 * ViewIds.X is a compile-time constant depends on R.id.X. If the R.id field is a constant
 * variable, the copy here is one too: javac inlines it into callers, it is allowed as a switch
 * case label, and reading it does not even trigger initialization of this class. If the R.id field
 * is not constant, as in resource classes generated for library modules, these are ordinary static
 * finals read at run time and cannot be case labels.
 */
public final class ViewIds {
	/**
	 * The value is exactly R.id.Button01, so passing ViewIds.Button01 or R.id.Button01 to a
	 * framework call such as findViewById hands over the same int, and the two spellings can be
	 * mixed in one code base.
	 */
	public static final int Button01 = R.id.Button01;
	/**
	 * Each name keeps the casing of its resource id, and Java names are case-sensitive.
	 * LinearLayout2 here and linearLayout1 further down are therefore unrelated fields, each tied
	 * to its own R.id member.
	 */
	public static final int LinearLayout2 = R.id.LinearLayout2;
	
	/**
	 * The position of a field in this class has no effect on its value. A new id can be placed
	 * anywhere, but an entry can only be added after the matching id exists in the resources.
	 */
	public static final int apnsetting = R.id.apnsetting;

	//appsearch
	public static final int searchView        =R.id.searchView;
	public static final int weiget_search =R.id.weiget_search;


	/**
	 * Lower-case none here and upper-case NONE near the end are two separate fields, each copying
	 * its own R.id member. Distinct resource names receive distinct id values, so the two
	 * constants never compare equal.
	 */
	public static final int none = R.id.none;
	public static final int triangle = R.id.triangle;
	public static final int underline = R.id.underline;
	public static final int APP = R.id.APP;
	public static final int WIDGET = R.id.WIDGET;
	public static final int rect = R.id.rect;
	public static final int circle = R.id.circle;
	/**
	 * View.setTag(int, Object) throws IllegalArgumentException for keys that are not application
	 * resource ids. Because every value in this class comes from R.id, any of these constants,
	 * including this TAG_ run, meets that rule and can serve as such a key as well as a view id.
	 */
	public static final int TAG_ITEM_NAME = R.id.TAG_ITEM_NAME;
	public static final int TAG_PREVIEW = R.id.TAG_PREVIEW;
	public static final int TAG_ITEM_COUNT = R.id.TAG_ITEM_COUNT;
	public static final int TAG_ITEM_DESCVIEW = R.id.TAG_ITEM_DESCVIEW;
	public static final int TAG_ITEM_MIMETYPE = R.id.TAG_ITEM_MIMETYPE;
	public static final int TAG_FRIST_LINE = R.id.TAG_FRIST_LINE;
	public static final int TAG_SECOND_LINE = R.id.TAG_SECOND_LINE;
	public static final int TAG_POSITION = R.id.TAG_POSITION;
	
	/**
	 * Distinct names map to distinct values, so any mix of fields from this class can appear
	 * together as case labels of one switch without a duplicate-label error, provided R.id
	 * supplies compile-time constants.
	 */
	public static final int assistive_view = R.id.assistive_view;
	public static final int go = R.id.go;
	public static final int desc_msg = R.id.desc_msg;
	public static final int extension = R.id.extension;
	
	public static final int	custom_title_view	= R.id.custom_title_view;
	/**
	 * checkbox_panel here and checkbox_pannel two lines below are separate fields backed by
	 * separate R.id members. A caller that picks one reaches only the views that carry that exact
	 * id.
	 */
	public static final int checkbox_panel		= R.id.checkbox_panel;
	public static final int push_message_cb		= R.id.push_message_cb;
	public static final int checkbox_pannel		= R.id.checkbox_pannel;
	public static final int push_message_bt		= R.id.push_message_bt;
	public static final int push_message_bt_cancel		= R.id.push_message_bt_cancel;
	
	public static final int finish_browser		= R.id.finish_browser;
	public static final int go2freeflow_sub		= R.id.go2freeflow_sub;
	public static final int dialogShow		= R.id.dialogShow;
	public static final int dialogDiss		= R.id.dialogDiss;
	/**
	 * The three v2_ fields that follow write their modifiers as public final static. Java accepts
	 * modifiers in any order, so those fields are declared exactly like the public static final
	 * ones around them.
	 */
	public static final int tag_id_convert_holder = R.id.tag_id_convert_holder;
	public final static int v2_downloading_tag_id_convert_holder = R.id.v2_downloading_tag_id_convert_holder;
	public final static int v2_downloaded_tag_id_convert_holder = R.id.v2_downloaded_tag_id_convert_holder;
	public final static int v2_install_tag_id_convert_holder = R.id.v2_install_tag_id_convert_holder;
	/**
	 * refreshTitle and refreshProgressBar are plain copies like every other field here; nothing in
	 * this class links them to refresh or refresh_text, which are declared further down.
	 */
	public static final int refreshTitle = R.id.refreshTitle;
	public static final int refreshProgressBar = R.id.refreshProgressBar;

	public static final int	cb_sms_mms			= R.id.cb_sms_mms;
	/**
	 * An id names a slot in a layout, not one particular view. If several inflated layouts reuse
	 * the same id, a lookup returns the first matching view found in the tree it searches, so
	 * callers need to search from the right parent.
	 */
	public static final int	webview				= R.id.webview;
	/**
	 * The suffixes 0, 1 and 2 are parts of three separate names. Nothing here makes their values
	 * consecutive, so code must read each field by name rather than compute image1 as image0 plus
	 * one.
	 */
	public static final int boutique_app_preview_image0	= R.id.boutique_app_preview_image0;
	public static final int boutique_app_title				= R.id.boutique_app_title;
	public static final int boutique_app_rating_bar			= R.id.boutique_app_rating_bar;
	public static final int boutique_app_preview_image1		= R.id.boutique_app_preview_image1;
	public static final int boutique_app_preview_image2		= R.id.boutique_app_preview_image2;
	/**
	 * These four fields share the boutique_app_procedure_ prefix only in their names. A rename in
	 * the resources has to be mirrored in both the R.id reference and the field name, or callers
	 * and this class drift apart.
	 */
	public static final int boutique_app_procedure_index_layout = R.id.boutique_app_procedure_index_layout;
	public static final int boutique_app_procedure_icon		= R.id.boutique_app_procedure_icon;
	public static final int boutique_app_procedure_index	= R.id.boutique_app_procedure_index;
	public static final int boutique_app_procedure_des		= R.id.boutique_app_procedure_des;
	public static final int boutique_app_guess_like_icon		= R.id.boutique_app_guess_like_icon;
	public static final int boutique_app_guess_like_name		= R.id.boutique_app_guess_like_name; 
	
	/**
	 * A short common name such as query, detail, name or date yields one R.id member no matter how
	 * many layouts declare it, so this single field stands for that id in all of them.
	 */
	public static final int	query				= R.id.query;
	public static final int	detail				= R.id.detail;
	public static final int	img				= R.id.img;
	public static final int	img_ind				= R.id.img_ind;
	public static final int phone               = R.id.phone;
	/**
	 * phone_num here and phone_numer further down are different fields with different values, as
	 * are phone and name_or_phone_number. Choosing the wrong one compiles but finds a different
	 * view or none.
	 */
	public static final int phone_num					= R.id.phone_num;
	public static final int phone_lable					= R.id.phone_lable;
	public static final int	call				= R.id.call;
	public static final int	message				= R.id.message;
	public static final int	name			= R.id.name;
	public static final int	date				= R.id.date;
	/**
	 * select_all, select_none and select_reverse do not share values with the selectedmode_all,
	 * selectedmode_none and selectedmode_reverse fields declared with the cloud_drive group. The
	 * two triples are independent ids.
	 */
	public static final int	select_all				= R.id.select_all;
	public static final int	select_none				= R.id.select_none;
	public static final int	select_reverse				= R.id.select_reverse;
	
	public static final int	contact				= R.id.contact;
	public static final int	content				= R.id.content;
	public static final int	sms_mms_num		= R.id.sms_mms_num;
	public static final int	contact_num		= R.id.contact_num;
	public static final int	cb_contact		= R.id.cb_contact;
	public static final int	sms_mms		= R.id.sms_mms;
	public static final int	call_record		= R.id.call_record;
	public static final int	call_record_num		= R.id.call_record_num;
	public static final int	cb_call_record		= R.id.cb_call_record;
	public static final int	other_file		= R.id.other_file;
	/**
	 * The numbered div1, div2 and div3 are three independent ids, so a caller handling all three
	 * has to name each one, for example in an int array of the three fields.
	 */
	public static final int	div1			= R.id.div1;
	public static final int	div2			= R.id.div2;
	public static final int	div3			= R.id.div3;
	public static final int	contact_explain	= R.id.contact_explain;
	public static final int	smsmms_explain	= R.id.smsmms_explain;
	public static final int	call_record_explain	= R.id.call_record_explain;
	public static final int	otherfile_explain	= R.id.otherfile_explain;
	/**
	 * The bt_ fields in this block are separate from bt_setting_network, which is declared in the
	 * sorted block near the end. The shared prefix creates no grouping in the code.
	 */
	public static final int	bt_backup_cancel	= R.id.bt_backup_cancel;
	public static final int	bt_backup	= R.id.bt_backup;
	public static final int	bt_delete	= R.id.bt_delete;
	public static final int	bt_add	= R.id.bt_add;
	public static final int	is_mark	= R.id.is_mark;
	public static final int	restoreobject	= R.id.restoreobject;
	public static final int	backupobject	= R.id.backupobject;
	public static final int	bt_others	= R.id.bt_others;
	public static final int	backupTitle	= R.id.backupTitle;
	public static final int	bottom_bar	= R.id.bottom_bar;
	/**
	 * mPath keeps the casing of its resource id. Despite the m prefix it is a static constant like
	 * every other field here, not per-instance state.
	 */
	public static final int	mPath	= R.id.mPath;
	public static final int	upload_path	= R.id.upload_path;
	public static final int	owner	= R.id.owner;
	public static final int	share_comment	= R.id.share_comment;
	public static final int	share_time	= R.id.share_time;
	public static final int	size	= R.id.size;
	public static final int	file_name	= R.id.file_name;
	public static final int	otherfiletitle	= R.id.otherfiletitle;
	public static final int	filename	= R.id.filename;
	public static final int	filesize	= R.id.filesize;
	public static final int	fileselectbutton	= R.id.fileselectbutton;
	/**
	 * lv_file_selected, and lv_backuptoweb and lv_cloud_settings further down, are ordinary int
	 * ids. Their type says nothing about the kind of view that carries them in a layout.
	 */
	public static final int	lv_file_selected	= R.id.lv_file_selected;
	/**
	 * The four cb_restore_ fields and the four restore_..._explain fields below are eight
	 * independent constants. Any mapping between a cb_restore_ id and its explain id has to be
	 * written out by the caller, because nothing here relates them.
	 */
	public static final int	cb_restore_contact	= R.id.cb_restore_contact;
	public static final int	cb_restore_smsmms	= R.id.cb_restore_smsmms;
	public static final int	cb_restore_call_record	= R.id.cb_restore_call_record;
	public static final int	cb_restore_file	= R.id.cb_restore_file;
	public static final int	restore_contact_explain	= R.id.restore_contact_explain;
	public static final int	restore_smsmms_explain	= R.id.restore_smsmms_explain;
	public static final int	restore_call_record_explain	= R.id.restore_call_record_explain;
	public static final int	restore_otherfile_explain	= R.id.restore_otherfile_explain;
	/**
	 * restorecontact has no separator after restore, unlike restore_smsmms and restore_call_record
	 * beside it. The name must be used exactly as declared, because Java looks fields up by exact
	 * name.
	 */
	public static final int	restorecontact	= R.id.restorecontact;
	public static final int	restore_smsmms	= R.id.restore_smsmms;
	public static final int	restore_call_record	= R.id.restore_call_record;
	public static final int	restore_other_files	= R.id.restore_other_files;
	public static final int	click_search_detail_item_image	= R.id.click_search_detail_item_image;
	public static final int	detail_data	= R.id.detail_data;
	
	/**
	 * hot_words and show_hot_words are separate constants. A view carrying one id is not reached
	 * by a lookup for the other.
	 */
	public static final int hot_words				= R.id.hot_words;
	public static final int search_id_title 	= R.id.search_id_title;
	public static final int search_id_url 		= R.id.search_id_url;
	public static final int search_id_delete 	= R.id.search_id_delete;
	public static final int search_id_icon 		= R.id.search_id_icon;
	
	/**
	 * divider here, divider_bottom and divider_right later, and boutique_app_menu_divider are four
	 * distinct ids, so each kind of divider has to be fetched by its own field.
	 */
	public static final int divider				= R.id.divider;
	public static final int input_layout				= R.id.input_layout;
	public static final int show_history = R.id.show_history;
	public static final int show_hot_words = R.id.show_hot_words;
	public static final int text_clear = R.id.text_clear;
	public static final int input = R.id.input;
	public static final int search_bg_layout = R.id.search_bg_layout;
	public static final int no_netwprk_layout = R.id.no_netwprk_layout;
	public static final int back_to_hot_words = R.id.back_to_hot_words;
    /**
     * The indentation changes from tabs to spaces from here on. Whitespace has no meaning to the
     * compiler, so declarations below are equivalent to those above.
     */
    public static final int search_words_loading = R.id.search_words_loading;
    public static final int search_hot_back = R.id.search_hot_back;
    public static final int refresh = R.id.refresh;
    public static final int refresh_text = R.id.refresh_text;
    public static final int openMore = R.id.openMore;
    
    public static final int switcher_container = R.id.switcher_container;
    public static final int switches_more_layout = R.id.switches_more_layout;
    public static final int switches_more_gridView = R.id.switches_more_gridView;
    /**
     * The four ..._bar fields in this run are independent ids. Code that treats them alike has to
     * list all four fields explicitly.
     */
    public static final int brightness_bar = R.id.brightness_bar;
    public static final int ring_volume_bar = R.id.ring_volume_bar;
    public static final int music_volume_bar = R.id.music_volume_bar;
    public static final int alarm_volume_bar = R.id.alarm_volume_bar;
    public static final int drag_layer = R.id.drag_layer;
    /**
     * cell_1 to cell_4 follow the same rule as the other numbered runs: four separate ids, with
     * nothing in this class guaranteeing any arithmetic relation between them.
     */
    public static final int cell_1 = R.id.cell_1;
    public static final int cell_2 = R.id.cell_2;
    public static final int cell_3 = R.id.cell_3;
    public static final int cell_4 = R.id.cell_4;
    
    public static final int menu_ico_imaview = R.id.menu_ico_imaview;
    public static final int menu_ico_text = R.id.menu_ico_text;
    
    /**
     * This run holds twelve fields: four numbered groups of list_image, list_text and item_layout.
     * Code that walks the four groups has to collect the fields itself, for example into an int
     * array from list_image1 to list_image4, since this class offers no indexed access.
     */
    public static final int list_image1 = R.id.list_image1;
    public static final int list_text1 = R.id.list_text1;
    public static final int item_layout1 = R.id.item_layout1;
    public static final int list_image2 = R.id.list_image2;
    public static final int list_text2 = R.id.list_text2;
    public static final int item_layout2 = R.id.item_layout2;
    public static final int list_image3 = R.id.list_image3;
    public static final int list_text3 = R.id.list_text3;
    public static final int item_layout3 = R.id.item_layout3;
    public static final int list_image4 = R.id.list_image4;
    public static final int list_text4 = R.id.list_text4;
    public static final int item_layout4 = R.id.item_layout4;
	
    /**
     * load_failed_click_again, show_pbr and the others here copy their R.id members one-for-one.
     * show_pbr and show_pb, which is declared near the end, are different ids.
     */
    public static final int load_failed_click_again = R.id.load_failed_click_again;
    public static final int show_pbr = R.id.show_pbr;
    public static final int search_delete_icon = R.id.search_delete_icon;
    public static final int phone_numer = R.id.phone_numer;
    public static final int surface = R.id.surface;
    public static final int start_binding = R.id.start_binding;
    public static final int verification_code = R.id.verification_code;
    public static final int verification_code_application_start = R.id.verification_code_application_start;
    public static final int user_image = R.id.user_image;
    public static final int user_type_judgement_result = R.id.user_type_judgement_result;
 
    /**
     * The personal_account_home_ fields and the personal_center_ fields in the sorted block do not
     * overlap. Each prefix covers only the names written with it.
     */
    public static final int personal_account_home_back_ll = R.id.personal_account_home_back_ll;
    public static final int personal_account_home_back = R.id.personal_account_home_back;
    public static final int personal_account_home_title = R.id.personal_account_home_title;
    public static final int iconsetting = R.id.iconsetting;
    public static final int wallpapersetting = R.id.wallpapersetting;
    public static final int desktopsetting = R.id.desktopsetting;
    public static final int ringsetting = R.id.ringsetting;
    public static final int preferencesetting = R.id.preferencesetting;

    /**
     * The _view_container, _view_bottom and _title_view names repeat across several prefixes in
     * this block, but each combination is its own R.id member, and no field is derived from
     * another.
     */
    public static final int desktop_setting_view_container = R.id.desktop_setting_view_container;
    public static final int desktop_setting_view_bottom = R.id.desktop_setting_view_bottom;
    public static final int ring_title_view = R.id.ring_title_view;
    public static final int wallpaper_title_view = R.id.wallpaper_title_view;
    public static final int icon_title_view = R.id.icon_title_view;
    public static final int menu_button = R.id.menu_button;
    public static final int desktop_title_view = R.id.desktop_title_view;
    public static final int preference_title_view = R.id.preference_title_view;
    public static final int browser_bookmarks_view_container = R.id.browser_bookmarks_view_container;
    public static final int browser_bookmarks_view_bottom = R.id.browser_bookmarks_view_bottom;
    public static final int browser_bookmarks_title_view = R.id.browser_bookmarks_title_view;
    public static final int camera_photos_view_container = R.id.camera_photos_view_container;
    public static final int camera_photos_view_bottom = R.id.camera_photos_view_bottom;
    public static final int camera_photos_title_view = R.id.camera_photos_title_view;
    public static final int apn_title_view = R.id.apn_title_view;

    /**
     * browser_bookmarks and camera_photos are separate from the browser_bookmarks_ and
     * camera_photos_ fields just above. Each short name and each longer name maps to a different
     * id.
     */
    public static final int browser_bookmarks = R.id.browser_bookmarks;
    public static final int camera_photos = R.id.camera_photos;

    /**
     * Each page_ field and the matching short field, such as page_photo and photo, are two ids,
     * not one. A caller that wants both views has to look up both.
     */
    public static final int	page_switcher		= R.id.page_switcher;
    public static final int	choice_group		= R.id.choice_group;
    public static final int	page_photo			= R.id.page_photo;
    public static final int	photo				= R.id.photo;
    public static final int	page_music			= R.id.page_music;
    public static final int	music				= R.id.music;
    public static final int	page_video			= R.id.page_video;
    public static final int	video				= R.id.video;
    public static final int	page_others			= R.id.page_others;
	public static final int page_upload		= R.id.page_upload;
	public static final int page_tasks			= R.id.page_tasks;

    public static final int	page_document		= R.id.page_document;
	public static final int	document			= R.id.document;
	public static final int	tasks				= R.id.tasks;
	public static final int	others				= R.id.others;
	public static final int page_group = R.id.page_group;

    /**
     * frameLayout1 here and frameLayout in the sorted block are distinct fields. The numeric
     * suffix is part of the name.
     */
    public static final int	frameLayout1		= R.id.frameLayout1;
    public static final int	username			= R.id.username;
    public static final int	password			= R.id.password;
    public static final int confirm_btn = R.id.confirm_btn;
    public static final int item_menu = R.id.item_menu;
    
    public static final int count                   = R.id.count;
    public static final int checkable_view          = R.id.checkable_view;
    
    /**
     * checkbox is one id. checkbox_contact, checkbox_enable and the other checkbox_ fields are
     * separate members with their own values.
     */
    public static final int checkbox                = R.id.checkbox;

    public static final int quickaction             = R.id.quickaction;
    public static final int quickaction_icon        = R.id.quickaction_icon;
    public static final int quickaction_text        = R.id.quickaction_text;
    public static final int arrow_up                = R.id.arrow_up;
    public static final int arrow_down              = R.id.arrow_down;
    public static final int tv_group_title			= R.id.tv_group_title;
    public static final int gallery					= R.id.gallery;

    /**
     * progress_loading and progress_info are independent of progress, progress_layout,
     * progress_panel and progress_percentage declared elsewhere; the prefix does not group them.
     */
    public static final int progress_loading = R.id.progress_loading;
    public static final int progress_info = R.id.progress_info;
    public static final int scroll 					= R.id.scroll;
    
    /**
     * show_log_settings_back_ll here and show_log_settings_back_iv in the sorted block are two
     * separate constants, as are show_log_setting_title and show_log_setting_ok, whose prefix
     * lacks the s.
     */
    public static final int show_log_settings_back_ll = R.id.show_log_settings_back_ll;
	public static final int show_log_setting_title = R.id.show_log_setting_title;
	public static final int show_log_setting_ok = R.id.show_log_setting_ok;
	public static final int open_debug_more = R.id.open_debug_more;
	public static final int open_debug_rl = R.id.open_debug_rl;
	public static final int debug_save_path_more = R.id.debug_save_path_more;
	public static final int debug_save_path_rl = R.id.debug_save_path_rl;
	public static final int info_title = R.id.info_title;

	//theme app store online detail and dialog activity
	public static final int theme_app_online_detail2_iv_icon = R.id.theme_app_online_detail2_iv_icon;
	public static final int theme_app_online_detail2_tv_title = R.id.theme_app_online_detail2_tv_title;
	public static final int theme_app_online_detail2_tv_size = R.id.theme_app_online_detail2_tv_size;
	public static final int theme_app_online_detail2_tv_downloadcount = R.id.theme_app_online_detail2_tv_downloadcount;
	public static final int theme_app_online_detail2_tv_version = R.id.theme_app_online_detail2_tv_version;
	public static final int theme_app_online_detail2_rb = R.id.theme_app_online_detail2_rb;
	public static final int theme_app_online_detail2_hsv = R.id.theme_app_online_detail2_hsv;
	public static final int theme_app_online_detail2_ll_prev = R.id.theme_app_online_detail2_ll_prev;
	public static final int theme_app_online_detail2_tv_description = R.id.theme_app_online_detail2_tv_description;
	public static final int theme_app_online_detail2_bt = R.id.theme_app_online_detail2_bt;
	/**
	 * The two theme_app_online_detail_dialog_ fields lack the 2 that the detail2 fields above
	 * carry. Each is used exactly as spelled, because a one-character difference names another
	 * R.id member.
	 */
	public static final int theme_app_online_detail_dialog_vp = R.id.theme_app_online_detail_dialog_vp;
	public static final int theme_app_online_detail_dialog_dotsview = R.id.theme_app_online_detail_dialog_dotsview;
	public static final int share_dialog_item_icon = R.id.share_dialog_item_icon;
	public static final int share_dialog_item_text = R.id.share_dialog_item_text;
	public static final int tips2 = R.id.tips2;
	
	/**
	 * The short names in this run, such as tv, pb and image, are shared ids: every layout that
	 * declares one of them yields the same value, so a lookup on one of these constants depends on
	 * the parent it searches from.
	 */
	public static final int dot_content = R.id.dot_content;
	public static final int viewpager = R.id.viewpager;
	public static final int item_content = R.id.item_content;
	public static final int iv_icon = R.id.iv_icon;
	public static final int tv_title = R.id.tv_title;
	public static final int tv = R.id.tv;
	public static final int pb = R.id.pb;
	public static final int image = R.id.image;
	public static final int tv_content = R.id.tv_content;
	public static final int boutique_popu_bg = R.id.boutique_popu_bg;
	public static final int apps_choice_culling = R.id.apps_choice_culling;
	public static final int games_soared = R.id.games_soared;
	public static final int apps_soared= R.id.apps_soared;
	/**
	 * The all_apps and all_games quartets mirror each other in naming only. Their eight values are
	 * independent, so code handling both has to name each field.
	 */
	public static final int all_apps = R.id.all_apps;
	public static final int all_apps_grid = R.id.all_apps_grid;
	public static final int all_apps_image = R.id.all_apps_image;
	public static final int all_apps_text = R.id.all_apps_text;
	public static final int all_games = R.id.all_games;
	public static final int all_games_grid = R.id.all_games_grid;
	public static final int all_games_image = R.id.all_games_image;
	public static final int all_games_text = R.id.all_games_text;
	public static final int gride_item_image = R.id.gride_item_image;
	public static final int gride_item_text = R.id.gride_item_text;
	
	/**
	 * add, cancel and progress are generic ids also usable in any layout, and this single constant
	 * covers each layout that declares the name.
	 */
	public static final int notify = R.id.notify;
	public static final int progress_layout = R.id.progress_layout;
	public static final int add = R.id.add;
	public static final int cancel = R.id.cancel;
	public static final int progress = R.id.progress;
	
	/**
	 * tips1 here and tips2 further up are separate fields, even though they appear in reverse
	 * order in the file.
	 */
	public static final int boutique_flow_procedure_content = R.id.boutique_flow_procedure_content;
    public static final int tips1 = R.id.tips1;
	public static final int boutique_img_content = R.id.boutique_img_content;
	public static final int boutique_app_icon = R.id.boutique_app_icon;
	public static final int boutique_app_name = R.id.boutique_app_name;
	public static final int boutique_app_isFreeFlow = R.id.boutique_app_isFreeFlow;
	public static final int boutique_app_multipleIntegral = R.id.boutique_app_multipleIntegral;
	public static final int boutique_app_size = R.id.boutique_app_size;
	public static final int boutique_app_rate = R.id.boutique_app_rate;
	public static final int boutique_app_vercode_tv = R.id.boutique_app_vercode_tv;
	public static final int boutique_app_desc = R.id.boutique_app_desc;
	public static final int boutique_app_detail_download_btn = R.id.boutique_app_detail_download_btn;

	/**
	 * scrollview here, and scroll and scroller elsewhere, are three distinct ids. Only exact names
	 * match.
	 */
	public static final int scrollview = R.id.scrollview;
	public static final int boutique_app_detail_download_count_tv = R.id.boutique_app_detail_download_count_tv;
	public static final int boutique_guess_like_layout = R.id.boutique_guess_like_layout;
	public static final int boutique_guess_like_content = R.id.boutique_guess_like_content;
	public static final int boutique_guess_like_name = R.id.boutique_guess_like_name;
	public static final int userapp_list = R.id.userapp_list;
	public static final int userapp_icon_view = R.id.userapp_icon_view;
	public static final int userapp_title_view = R.id.userapp_title_view;
	public static final int userapp_versize_view = R.id.userapp_versize_view;
	public static final int userapp_check_view = R.id.userapp_check_view;
	public static final int usreapp_operate_btn = R.id.usreapp_operate_btn;
    
	//backuprestore
	public static final int custom_title_text       = R.id.custom_title_text;
	/**
	 * custom_title_text and left_title_text differ from custom_title_view and custom_backup_title
	 * declared elsewhere. Each name has its own R.id member.
	 */
	public static final int left_title_text       = R.id.left_title_text;
	public static final int account	= R.id.account;
	public static final int onclick_panel = R.id.onclick_panel;
	public static final int br_one_click			= R.id.br_one_click;
	public static final int pbloading			= R.id.pbloading;
	
	/**
	 * This run holds five desc and desc_time pairs, ten fields in all. Pairing each description id
	 * with its time id is left to callers, since nothing here links them.
	 */
	public static final int br_contact_desc	= R.id.br_contact_desc;
	public static final int br_contact_desc_time	= R.id.br_contact_desc_time;
	public static final int br_sms_desc	= R.id.br_sms_desc;
	public static final int br_sms_desc_time	= R.id.br_sms_desc_time;
	public static final int br_app_desc	= R.id.br_app_desc;
	public static final int br_app_desc_time	= R.id.br_app_desc_time;
	public static final int br_calllog_desc	= R.id.br_calllog_desc;
	public static final int br_calllog_desc_time	= R.id.br_calllog_desc_time;
	public static final int br_setting_desc	= R.id.br_setting_desc;
	public static final int br_setting_desc_time	= R.id.br_setting_desc_time;
	
	/**
	 * The five checkbox_ fields each copy a separate R.id member. Like the other numbered or
	 * parallel runs, a caller that iterates over them has to list all five.
	 */
	public static final int	checkbox_contact		= R.id.checkbox_contact;
	public static final int	checkbox_sms		= R.id.checkbox_sms;
	public static final int	checkbox_calllog		= R.id.checkbox_calllog;
	public static final int	checkbox_app		= R.id.checkbox_app;
	public static final int	checkbox_settings		= R.id.checkbox_settings;
	
	/**
	 * text, icon and menu are among the shortest and most widely reusable names. menu here,
	 * menu_button and menu_btn are three different ids, and text is distinct from text_name,
	 * text_install and text_click_search.
	 */
	public static final int text =  R.id.text;
	public static final int icon =  R.id.icon;
	public static final int menu =  R.id.menu;
	public static final int layers =  R.id.layers;
	public static final int top_bar = R.id.top_bar;
	public static final int divider_bottom = R.id.divider_bottom;
	public static final int divider_right = R.id.divider_right;
	public static final int download = R.id.download;
	public static final int empty_view_text = R.id.empty_view_text;
	public static final int top_word_click_search = R.id.top_word_click_search;
	public static final int appsearch_top_id_word = R.id.appsearch_top_id_word;
	public static final int search_text = R.id.search_text;
	public static final int layout_content = R.id.layout_content;
	public static final int tab_item_title = R.id.tab_item_title;
	public static final int input_search = R.id.input_search;
	public static final int text_clear_img = R.id.text_clear_img;
	/**
	 * pull_to_refresh_notification is declared here, and the other pull_to_refresh_ fields appear
	 * further down. Their scattered placement has no effect, since each field stands alone.
	 */
	public static final int pull_to_refresh_notification = R.id.pull_to_refresh_notification;
	public static final int search_icon = R.id.search_icon;
	public static final int input_search_parent = R.id.input_search_parent;
	public static final int input_search_icon = R.id.input_search_icon;
	public static final int input_search_editext = R.id.input_search_editext;
	public static final int input_search_go_divider = R.id.input_search_go_divider;
	public static final int input_search_go = R.id.input_search_go;
	/**
	 * The date and time fields in this run, such as hour1 and min1 versus hour2 and min2, are four
	 * separate ids. Their numbers are part of the names, not indexes.
	 */
	public static final int date_and_week_ll = R.id.date_and_week_ll;
	public static final int week = R.id.week;
	public static final int date_ll = R.id.date_ll;
	public static final int hour_min_ll = R.id.hour_min_ll;
	public static final int hour1 = R.id.hour1;
	public static final int min1 = R.id.min1;
	public static final int hour2 = R.id.hour2;
	public static final int min2 = R.id.min2;
	public static final int info_rl = R.id.info_rl;
	public static final int info_line = R.id.info_line;
	public static final int ctrip_next = R.id.ctrip_next;
	public static final int ctrip_menu = R.id.ctrip_menu;
	public static final int ctrip_menu_items = R.id.ctrip_menu_items;
	public static final int search_detail_parent = R.id.search_detail_parent;
	public static final int search_detail_back = R.id.search_detail_back;
	public static final int search_id_go_parent = R.id.search_id_go_parent;
	public static final int search_id_go = R.id.search_id_go;
	public static final int search_id_list = R.id.search_id_list;
	/**
	 * cloud_manager_about and cloud_manager_update sit apart, with two other fields between them.
	 * Placement has no bearing on lookups.
	 */
	public static final int cloud_manager_about = R.id.cloud_manager_about;
	public static final int lv_cloud_settings = R.id.lv_cloud_settings;
	public static final int upload_title_text = R.id.upload_title_text;
	public static final int cloud_manager_update = R.id.cloud_manager_update;
	public static final int delete_apps = R.id.delete_apps;
	public static final int more_func = R.id.more_func;
	/**
	 * back, forward and exit are distinct from back_ll, back_indicator and the other ..._back
	 * names. Each has its own value.
	 */
	public static final int back = R.id.back;
	public static final int forward = R.id.forward;
	public static final int exit = R.id.exit;
	public static final int copy_text = R.id.copy_text;
	public static final int get_reward = R.id.get_reward;
	public static final int get_reward_honga = R.id.get_reward_honga;
	public static final int get_maze = R.id.get_maze;
	public static final int pattern_maze = R.id.pattern_maze;
	public static final int pattern_title = R.id.pattern_title;
	public static final int summary = R.id.summary;
	public static final int safe_number_set = R.id.safe_number_set;
	public static final int forget_password = R.id.forget_password;
	public static final int search_container = R.id.search_container;
	/**
	 * auto, like other single-word ids, is resolved by name alone. A resource id with this name
	 * must exist for the class to compile.
	 */
	public static final int auto = R.id.auto;
	public static final int cloud_locker_enable_summary = R.id.cloud_locker_enable_summary;
	public static final int checkbox_enable = R.id.checkbox_enable;
	public static final int search_ad_words_set = R.id.search_ad_words_set;
	public static final int search_hot_words_set = R.id.search_hot_words_set;
	public static final int maze_get_again = R.id.maze_get_again;
	
	/**
	 * app_upgrade_counter and the v2_boutique_ header fields that follow are plain copies. The v2_
	 * prefix is part of the resource name and implies nothing more here.
	 */
	public static final int app_upgrade_counter = R.id.app_upgrade_counter;
	public static final int boutique_app_header = R.id.boutique_app_header;
	public static final int v2_boutique_title = R.id.v2_boutique_title;
	public static final int v2_boutique_user_defined_btn = R.id.v2_boutique_user_defined_btn;
	public static final int v2_boutique_back_btn = R.id.v2_boutique_back_btn;  
	public static final int v2_botique_app_btn_logout = R.id.v2_botique_app_btn_logout;
	public static final int lay_earning_more_flow = R.id.lay_earning_more_flow;
	public static final int lay_earning_flow_rule = R.id.lay_earning_flow_rule;
	public static final int lay_my_account = R.id.lay_my_account;
	public static final int txt_my_account = R.id.txt_my_account;
	public static final int txt_tab_flow_unit = R.id.txt_tab_flow_unit;
	public static final int txt_tab_flow = R.id.txt_tab_flow;
	public static final int boutique_apps_search = R.id.boutique_apps_search;
	public static final int boutique_apps_download = R.id.boutique_apps_download;
	public static final int boutique_apps_options = R.id.boutique_apps_options;
	public static final int boutique_selected_category_name = R.id.boutique_selected_category_name;
	/**
	 * These three pull_to_refresh_ fields, together with pull_to_refresh_listview below, share a
	 * prefix with pull_to_refresh_notification above but are four-plus independent ids.
	 */
	public static final int pull_to_refresh_progress = R.id.pull_to_refresh_progress;
	public static final int pull_to_refresh_updated_at = R.id.pull_to_refresh_updated_at;
	public static final int pull_to_refresh_image = R.id.pull_to_refresh_image;
	public static final int boutique_app_detail_download_layout = R.id.boutique_app_detail_download_layout;
	public static final int back_ll = R.id.back_ll;
	public static final int indicating_back = R.id.indicating_back;
	public static final int pull_to_refresh_listview = R.id.pull_to_refresh_listview;
	public static final int layout_prgress = R.id.layout_prgress;
	public static final int empty_view = R.id.empty_view;
	public static final int indicator = R.id.indicator;
	public static final int pager = R.id.pager;
	/**
	 * launcher_settings_back_ll here and launcher_settings_back_iv further down are separate
	 * constants, and both differ from settings_back_iv just below.
	 */
	public static final int launcher_settings_back_ll = R.id.launcher_settings_back_ll;
	public static final int settings_back_iv = R.id.settings_back_iv;
	public static final int setting_title = R.id.setting_title;
	public static final int interval_setting_rl = R.id.interval_setting_rl;
    public static final int launcher_setting_icon = R.id.launcher_setting_icon;
	public static final int switch_ico_layout = R.id.switch_ico_layout;
	public static final int switch_ico_imageView = R.id.switch_ico_imageView;
	public static final int search_history_text = R.id.search_history_text;
	public static final int title_ll =R.id.title_ll;
	public static final int lv_backuptoweb = R.id.lv_backuptoweb;
	public static final int polling_state_img = R.id.polling_state_img;
	public static final int polling_state = R.id.polling_state;
	public static final int app_store_icon = R.id.app_store_icon;
    public static final int thumbnail = R.id.thumbnail;
	public static final int pull_to_move_rl = R.id.pull_to_move_rl;
	/**
	 * linearLayout1 starts with lower case while LinearLayout2 near the top starts with upper
	 * case. They are unrelated fields, and neither can be reached through the other's spelling.
	 */
	public static final int linearLayout1 = R.id.linearLayout1;
	public static final int control = R.id.control;
	public static final int handler = R.id.handler;
	public static final int progress_panel = R.id.progress_panel;
	public static final int verify = R.id.verify;
	public static final int item_icon = R.id.item_icon;

	/**
	 * titlebar here and boutique_app_appmgrv2_titlebar later are different ids. A lookup returns
	 * only views carrying the exact one asked for.
	 */
	public static final int titlebar = R.id.titlebar;
	public static final int versionid = R.id.versionid;
	public static final int versioname = R.id.versioname;
	public static final int feature_content = R.id.feature_content;
	public static final int menu_achor =R.id.menu_achor;

	public static final int safe_password_set = R.id.safe_password_set;
	public static final int window_title = R.id.window_title;
	public static final int launcher_settings_back_iv = R.id.launcher_settings_back_iv;
	/**
	 * Each cloud_drive_func_ and func_ field in this block is its own id. There is no enum or
	 * array tying them together, so a handler for all of them has to name each one, for example as
	 * separate case labels.
	 */
	public static final int cloud_drive_upload_manager = R.id.cloud_drive_upload_manager;
	public static final int cloud_drive_download_manager = R.id.cloud_drive_download_manager;
	public static final int cloud_drive_func_download = R.id.cloud_drive_func_download;
	public static final int cloud_drive_func_download_stop = R.id.cloud_drive_func_download_stop;
	public static final int cloud_drive_func_download_restart = R.id.cloud_drive_func_download_restart;
	public static final int cloud_drive_func_download_remove = R.id.cloud_drive_func_download_remove;
	public static final int cloud_drive_func_upload_stop = R.id.cloud_drive_func_upload_stop;
	public static final int cloud_drive_func_upload_restart = R.id.cloud_drive_func_upload_restart;
	public static final int cloud_drive_func_upload_share = R.id.cloud_drive_func_upload_share;
	public static final int cloud_drive_func_upload_continue = R.id.cloud_drive_func_upload_continue;
	public static final int cloud_drive_func_upload_remove = R.id.cloud_drive_func_upload_remove;
	public static final int cloud_drive_func_folder = R.id.cloud_drive_func_folder;
	public static final int func_make_folder = R.id.func_make_folder;
	public static final int func_delete_folder = R.id.func_delete_folder;
	public static final int cloud_drive_func_multi = R.id.cloud_drive_func_multi;
	public static final int func_download_multi = R.id.func_download_multi;
	public static final int func_share_multi = R.id.func_share_multi;
	public static final int func_copy_multi = R.id.func_copy_multi;
	public static final int func_delete_multi = R.id.func_delete_multi;
	public static final int cloud_drive_func_solo = R.id.cloud_drive_func_solo;
	public static final int func_download = R.id.func_download;
	public static final int func_properties = R.id.func_properties;
	public static final int func_delete = R.id.func_delete;
	public static final int func_comment = R.id.func_comment;
	public static final int func_share = R.id.func_share;
	public static final int func_copy = R.id.func_copy;
	public static final int func_rename = R.id.func_rename;
	public static final int cloud_drive_func_play = R.id.cloud_drive_func_play;

	/**
	 * selectedmode_ and viewmode_ fields here are independent of the cloud_drive_ prefix around
	 * them. The names only sit near each other in the source.
	 */
	public static final int cloud_drive_tab_panel = R.id.cloud_drive_tab_panel;
	public static final int cloud_drive_overview = R.id.cloud_drive_overview;
	public static final int cloud_drive_preview = R.id.cloud_drive_preview;
	public static final int cloud_drive_progress = R.id.cloud_drive_progress;
	public static final int cloud_drive_space = R.id.cloud_drive_space;
	public static final int cloud_drive_ava_spce_val = R.id.cloud_drive_ava_spce_val;
	public static final int cloud_drive_folders = R.id.cloud_drive_folders;
	public static final int cloud_drive_folder = R.id.cloud_drive_folder;
	public static final int cloud_drive_selectedmode = R.id.cloud_drive_selectedmode;
	public static final int cloud_drive_viemode = R.id.cloud_drive_viemode;
	public static final int selectedmode_all = R.id.selectedmode_all;
	public static final int selectedmode_none = R.id.selectedmode_none;
	public static final int selectedmode_reverse = R.id.selectedmode_reverse;
	public static final int viewmode_list = R.id.viewmode_list;
	public static final int viewmode_grid = R.id.viewmode_grid;

	/**
	 * cloud_drive_back and cloud_drive_content close this group. Adding another cloud_drive_ id
	 * only needs a new line with a matching R.id member.
	 */
	public static final int cloud_drive_menu = R.id.cloud_drive_menu;
	public static final int cloud_drive_upload = R.id.cloud_drive_upload;
	public static final int cloud_drive_back = R.id.cloud_drive_back;
	public static final int cloud_drive_content = R.id.cloud_drive_content;
	
	
	
	//appmgr v2
	public static final int boutique_appmgrv2_title_downloading = R.id.boutique_appmgrv2_title_downloading;
	/**
	 * Every boutique_appmgrv2_ field copies the R.id member of the same name. The two declarations
	 * with a space before the semicolon compile the same as the rest.
	 */
	public static final int boutique_appmgrv2_downloading_empty_hint_tv = R.id.boutique_appmgrv2_downloading_empty_hint_tv;
	public static final int boutique_appmgrv2_downloading_state = R.id.boutique_appmgrv2_downloading_state;
	public static final int boutique_appmgrv2_downloading_progress_layout = R.id.boutique_appmgrv2_downloading_progress_layout;
	public static final int boutique_appmgrv2_downloading_name = R.id.boutique_appmgrv2_downloading_name;
	public static final int boutique_appmgrv2_downloading_progressbar = R.id.boutique_appmgrv2_downloading_progressbar;
	public static final int boutique_appmgrv2_downloading_percent = R.id.boutique_appmgrv2_downloading_percent;
	public static final int boutique_appmgrv2_downloading_size = R.id.boutique_appmgrv2_downloading_size;
	public static final int boutique_appmgrv2_downloading_listview = R.id.boutique_appmgrv2_downloading_listview;
	public static final int boutique_appmgrv2_downloading_icon = R.id.boutique_appmgrv2_downloading_icon;
	public static final int boutique_appmgrv2_editmode_bottombar = R.id.boutique_appmgrv2_editmode_bottombar;
	public static final int boutique_appmgrv2_editmode_bottombar_btn_layout = R.id.boutique_appmgrv2_editmode_bottombar_btn_layout;
	public static final int boutique_appmgrv2_editmode_bottombar_btn_second_layout = R.id.boutique_appmgrv2_editmode_bottombar_btn_second_layout;
	public static final int boutique_appmgrv2_downloading_btn_checkbox_layout = R.id.boutique_appmgrv2_downloading_btn_checkbox_layout;
	public static final int boutique_appmgrv2_downloading_checkbox = R.id.boutique_appmgrv2_downloading_checkbox;
	public static final int boutique_appmgrv2_downloading_btn = R.id.boutique_appmgrv2_downloading_btn;
	public static final int boutique_appmgrv2_editmode_topbar_cancelbtn = R.id.boutique_appmgrv2_editmode_topbar_cancelbtn;
	public static final int boutique_appmgrv2_editmode_bottombar_imagebtn = R.id.boutique_appmgrv2_editmode_bottombar_imagebtn;
	public static final int boutique_appmgrv2_editmode_bottombar_tv = R.id.boutique_appmgrv2_editmode_bottombar_tv ;
	public static final int boutique_appmgrv2_editmode_bottombar_second_imagebtn = R.id.boutique_appmgrv2_editmode_bottombar_second_imagebtn;
	public static final int boutique_appmgrv2_editmode_bottombar_second_tv = R.id.boutique_appmgrv2_editmode_bottombar_second_tv ;

	/**
	 * The titlebar fields here come as layout and indicator pairs for three names. Each pair is
	 * two ids, and their pairing exists only in the names.
	 */
	public static final int boutique_appmgrv2_editmode_topbar = R.id.boutique_appmgrv2_editmode_topbar;
	public static final int boutique_appmgrv2_frame_one = R.id.boutique_appmgrv2_frame_one;
	public static final int boutique_app_appmgrv2_titlebar = R.id.boutique_app_appmgrv2_titlebar;
	public static final int boutique_appmgrv2_title_downloaded= R.id.boutique_appmgrv2_title_downloaded;
	public static final int boutique_appmgrv2_installed_listview = R.id.boutique_appmgrv2_installed_listview;
	public static final int boutique_appmgrv2_installed_icon = R.id.boutique_appmgrv2_installed_icon;
	public static final int boutique_appmgrv2_installed_name = R.id.boutique_appmgrv2_installed_name;
	public static final int boutique_appmgrv2_installed_checkbox = R.id.boutique_appmgrv2_installed_checkbox;
	public static final int boutique_appmgrv2_installed_state = R.id.boutique_appmgrv2_installed_state;
	public static final int boutique_appmgrv2_installed_download_state = R.id.boutique_appmgrv2_installed_download_state;
	public static final int boutique_appmgrv2_installed_btn = R.id.boutique_appmgrv2_installed_btn;
	public static final int boutique_app_appmgrv2_titlebar_downloaded_indicator = R.id.boutique_app_appmgrv2_titlebar_downloaded_indicator;
	public static final int boutique_app_appmgrv2_titlebar_downloaded_layout = R.id.boutique_app_appmgrv2_titlebar_downloaded_layout;
	public static final int boutique_app_appmgrv2_titlebar_downloading_layout = R.id.boutique_app_appmgrv2_titlebar_downloading_layout;
	public static final int boutique_app_appmgrv2_titlebar_downloading_indicator = R.id.boutique_app_appmgrv2_titlebar_downloading_indicator;
	public static final int boutique_app_appmgrv2_titlebar_installed_layout = R.id.boutique_app_appmgrv2_titlebar_installed_layout;
	public static final int boutique_app_appmgrv2_titlebar_installed_indicator = R.id.boutique_app_appmgrv2_titlebar_installed_indicator;
	public static final int boutique_appmgrv2_title_installed= R.id.boutique_appmgrv2_title_installed;
	public static final int boutique_appmgrv2_content_viewpager = R.id.boutique_appmgrv2_content_viewpager;
	public static final int boutique_appmgrv2_update_tip_tv = R.id.boutique_appmgrv2_update_tip_tv;
	public static final int boutique_appmgrv2_editmode_topbar_tiptv = R.id.boutique_appmgrv2_editmode_topbar_tiptv;
	public static final int boutique_appmgrv2_editmode_topbar_allbtn = R.id.boutique_appmgrv2_editmode_topbar_allbtn;
	
	/**
	 * The six boutique_app_refreshing_ fields are independent of the boutique_app_loading_ fields
	 * in the sorted block below, despite the parallel naming.
	 */
	public static final int boutique_app_refreshing_content = R.id.boutique_app_refreshing_content;
	public static final int boutique_app_refreshing_progress_bar =  R.id.boutique_app_refreshing_progress_bar;
	public static final int boutique_app_refreshing_hint_text = R.id.boutique_app_refreshing_hint_text;
	public static final int boutique_app_refreshing_loading_header = R.id.boutique_app_refreshing_loading_header;
	public static final int boutique_app_refreshing_loading_header_root = R.id.boutique_app_refreshing_loading_header_root;
	public static final int boutique_app_refreshing_root = R.id.boutique_app_refreshing_root;

	//Downloaded tab	
	public static final int boutique_appmgrv2_downloaded_listview = R.id.boutique_appmgrv2_downloaded_listview;
	public static final int boutique_appmgrv2_downloaded_empty_hint_tv = R.id.boutique_appmgrv2_downloaded_empty_hint_tv;
	public static final int boutique_appmgrv2_downloaded_icon = R.id.boutique_appmgrv2_downloaded_icon;
	public static final int boutique_appmgrv2_downloaded_btn_checkbox_layout = R.id.boutique_appmgrv2_downloaded_btn_checkbox_layout;
	public static final int boutique_appmgrv2_downloaded_name = R.id.boutique_appmgrv2_downloaded_name;
	public static final int boutique_appmgrv2_downloaded_info_layout = R.id.boutique_appmgrv2_downloaded_info_layout;
	public static final int boutique_appmgrv2_downloaded_size = R.id.boutique_appmgrv2_downloaded_size;
	public static final int boutique_appmgrv2_downloaded_state = R.id.boutique_appmgrv2_downloaded_state;
	public static final int boutique_appmgrv2_downloaded_checkbox = R.id.boutique_appmgrv2_downloaded_checkbox;
	public static final int boutique_appmgrv2_downloaded_btn = R.id.boutique_appmgrv2_downloaded_btn;

	//Installed tab	
	public static final int boutique_appmgrv2_installed_onekeyupdate_layout = R.id.boutique_appmgrv2_installed_onekeyupdate_layout;
	/**
	 * These installed_ ids complete the set begun above, whose remaining installed_ fields sit
	 * before the refreshing block. Splitting one prefix across two places has no effect on their
	 * values.
	 */
	public static final int boutique_appmgrv2_installed_loading_hint = R.id.boutique_appmgrv2_installed_loading_hint;
	public static final int boutique_appmgrv2_installed_none_hint = R.id.boutique_appmgrv2_installed_none_hint;
	public static final int boutique_appmgrv2_installed_onekeyupdate_btn = R.id.boutique_appmgrv2_installed_onekeyupdate_btn;
	public static final int boutique_appmgrv2_installed_btn_checkbox_layout = R.id.boutique_appmgrv2_installed_btn_checkbox_layout;

	/**
	 * From NONE to the end, the fields are in ASCII order of their names, so upper-case NONE sorts
	 * first and an underscore sorts after upper-case letters but before lower-case ones. This
	 * makes it quick to check whether a name is already declared. Java rejects a second field with
	 * the same name, so adding an entry that already exists above fails to compile.
	 */
	public static final int NONE = R.id.NONE;
	public static final int app_detail_back_btn = R.id.app_detail_back_btn;
	public static final int app_name = R.id.app_name;
	public static final int appbackuppreference_item = R.id.appbackuppreference_item;
	public static final int appbackuprestore_item = R.id.appbackuprestore_item;
	public static final int appmgr_cpd_btn_cancel = R.id.appmgr_cpd_btn_cancel;
	public static final int appmgr_cpd_btn_layout = R.id.appmgr_cpd_btn_layout;
	public static final int appmgr_cpd_btn_sure = R.id.appmgr_cpd_btn_sure;
	public static final int appmgr_cpd_content = R.id.appmgr_cpd_content;
	public static final int appmgr_cpd_content_layout = R.id.appmgr_cpd_content_layout;
	public static final int appmgr_cpd_title = R.id.appmgr_cpd_title;
	public static final int appmgr_notification_icon = R.id.appmgr_notification_icon;
	public static final int appmgr_notification_progress = R.id.appmgr_notification_progress;
	public static final int appmgr_notification_progressbar = R.id.appmgr_notification_progressbar;
	public static final int appmgr_notification_state = R.id.appmgr_notification_state;
	public static final int appmgr_notification_time = R.id.appmgr_notification_time;
	public static final int appmgr_notification_title = R.id.appmgr_notification_title;
	public static final int appmgr_update_btn = R.id.appmgr_update_btn;
	public static final int appmgrv2_downloaded_content = R.id.appmgrv2_downloaded_content;
	public static final int appmgrv2_downloading_content = R.id.appmgrv2_downloading_content;
	public static final int appmgrv2_installed_content = R.id.appmgrv2_installed_content;
	public static final int appsearch_top_word = R.id.appsearch_top_word;
	public static final int back_indicator = R.id.back_indicator;
	/**
	 * The botique_ fields sort before the boutique_ fields because t precedes u. Both prefixes are
	 * used exactly as spelled, and each field maps to its own R.id member.
	 */
	public static final int botique_app_search_appdownload_count = R.id.botique_app_search_appdownload_count;
	public static final int botique_app_search_appname = R.id.botique_app_search_appname;
	public static final int botique_app_search_appsize = R.id.botique_app_search_appsize;
	public static final int botique_app_search_result_icon = R.id.botique_app_search_result_icon;
	public static final int botique_app_search_tipkey_textview = R.id.botique_app_search_tipkey_textview;
	public static final int botique_app_setting_item_checkbox = R.id.botique_app_setting_item_checkbox;
	public static final int botique_app_setting_item_textview = R.id.botique_app_setting_item_textview;
	public static final int boutique_app_banner_subject_change_flow_btn = R.id.boutique_app_banner_subject_change_flow_btn;
	public static final int boutique_app_banner_subject_change_flow_layout = R.id.boutique_app_banner_subject_change_flow_layout;
	public static final int boutique_app_detail_preview = R.id.boutique_app_detail_preview;
	public static final int boutique_app_loading_footer = R.id.boutique_app_loading_footer;
	public static final int boutique_app_loading_hint_text = R.id.boutique_app_loading_hint_text;
	public static final int boutique_app_loading_more_footer = R.id.boutique_app_loading_more_footer;
	public static final int boutique_app_loading_more_hint_text = R.id.boutique_app_loading_more_hint_text;
	public static final int boutique_app_loading_more_progress_bar = R.id.boutique_app_loading_more_progress_bar;
	public static final int boutique_app_loading_more_root = R.id.boutique_app_loading_more_root;
	public static final int boutique_app_loading_progress_bar = R.id.boutique_app_loading_progress_bar;
	public static final int boutique_app_loading_title = R.id.boutique_app_loading_title;
	public static final int boutique_app_menu_divider = R.id.boutique_app_menu_divider;
	public static final int boutique_app_menu_ignore = R.id.boutique_app_menu_ignore;
	public static final int boutique_app_menu_layout = R.id.boutique_app_menu_layout;
	public static final int boutique_app_menu_text = R.id.boutique_app_menu_text;
	public static final int boutique_app_page_title = R.id.boutique_app_page_title;
	public static final int boutique_app_search_back = R.id.boutique_app_search_back;
	public static final int boutique_app_search_btn = R.id.boutique_app_search_btn;
	public static final int boutique_app_search_btn_del = R.id.boutique_app_search_btn_del;
	public static final int boutique_app_search_btn_icon = R.id.boutique_app_search_btn_icon;
	public static final int boutique_app_search_download_btn = R.id.boutique_app_search_download_btn;
	public static final int boutique_app_search_downloaded_tip = R.id.boutique_app_search_downloaded_tip;
	public static final int boutique_app_search_edittext = R.id.boutique_app_search_edittext;
	public static final int boutique_app_search_error_layout = R.id.boutique_app_search_error_layout;
	public static final int boutique_app_search_error_tip = R.id.boutique_app_search_error_tip;
	public static final int boutique_app_search_listview = R.id.boutique_app_search_listview;
	public static final int boutique_app_search_result_listview = R.id.boutique_app_search_result_listview;
	public static final int boutique_app_search_state_layout = R.id.boutique_app_search_state_layout;
	public static final int boutique_app_setting_back = R.id.boutique_app_setting_back;
	public static final int boutique_app_setting_item_btn = R.id.boutique_app_setting_item_btn;
	public static final int boutique_app_setting_item_btn_layout = R.id.boutique_app_setting_item_btn_layout;
	public static final int boutique_app_setting_item_first_title = R.id.boutique_app_setting_item_first_title;
	public static final int boutique_app_setting_item_second_title = R.id.boutique_app_setting_item_second_title;
	public static final int boutique_app_setting_item_status = R.id.boutique_app_setting_item_status;
	public static final int boutique_app_setting_listview = R.id.boutique_app_setting_listview;
	public static final int boutique_info_layout = R.id.boutique_info_layout;
	/**
	 * browser_shouldOverrideUrlLoading keeps mixed casing from its resource name. It is an int id
	 * like every other field here, not a method.
	 */
	public static final int browser_shouldOverrideUrlLoading = R.id.browser_shouldOverrideUrlLoading;
	public static final int bt_setting_network = R.id.bt_setting_network;
	public static final int category_items = R.id.category_items;
	public static final int category_title = R.id.category_title;
	public static final int cb_delete = R.id.cb_delete;
	public static final int cb_item = R.id.cb_item;
	public static final int changePic = R.id.changePic;
	/**
	 * The cloud_drive_confirm_ fields form one group in the sorted order. Their values are still
	 * independent, and nothing in the class ties the panel id to its buttons.
	 */
	public static final int cloud_drive_bottom_panel = R.id.cloud_drive_bottom_panel;
	public static final int cloud_drive_confirm_cancel = R.id.cloud_drive_confirm_cancel;
	public static final int cloud_drive_confirm_info = R.id.cloud_drive_confirm_info;
	public static final int cloud_drive_confirm_ok = R.id.cloud_drive_confirm_ok;
	public static final int cloud_drive_confirm_panel = R.id.cloud_drive_confirm_panel;
	public static final int cloud_drive_func_upload = R.id.cloud_drive_func_upload;
	public static final int cloud_drive_left_items = R.id.cloud_drive_left_items;
	public static final int cloud_drive_operate_icons = R.id.cloud_drive_operate_icons;
	public static final int cloud_drive_title = R.id.cloud_drive_title;
	public static final int cloud_search_detail = R.id.cloud_search_detail;
	public static final int cloud_search_home = R.id.cloud_search_home;
	public static final int cloud_settings = R.id.cloud_settings;
	public static final int confirm = R.id.confirm;
	public static final int confirm_button_panel = R.id.confirm_button_panel;
	public static final int container = R.id.container;
	public static final int conversation_sms_list = R.id.conversation_sms_list;
	public static final int custom_backup_title = R.id.custom_backup_title;
	public static final int date_year_month_day = R.id.date_year_month_day;
	public static final int debug_save_path_div = R.id.debug_save_path_div;
	public static final int en_error_message = R.id.en_error_message;
	public static final int en_retry = R.id.en_retry;
	public static final int file_item_root = R.id.file_item_root;
	public static final int flash_light = R.id.flash_light;
	public static final int folder_item_image = R.id.folder_item_image;
	public static final int folder_name = R.id.folder_name;
	public static final int folder_new = R.id.folder_new;
	public static final int folder_path_disp = R.id.folder_path_disp;
	public static final int folder_preview = R.id.folder_preview;
	public static final int frameLayout = R.id.frameLayout;
	public static final int func_group = R.id.func_group;
	public static final int func_play = R.id.func_play;
	public static final int function_view = R.id.function_view;
	public static final int go_to_ctrip = R.id.go_to_ctrip;
	public static final int go_to_ctrip_line = R.id.go_to_ctrip_line;
	/**
	 * image_frame sorts after imageView1 because V comes before the underscore in ASCII. Keeping
	 * this order is only a convention; the compiler does not enforce it.
	 */
	public static final int grid_image = R.id.grid_image;
	public static final int ic_backup_call_log = R.id.ic_backup_call_log;
	public static final int ic_backup_contact = R.id.ic_backup_contact;
	public static final int ic_backup_sms = R.id.ic_backup_sms;
	public static final int icontxt = R.id.icontxt;
	public static final int imageView1 = R.id.imageView1;
	public static final int image_frame = R.id.image_frame;
	public static final int imageviewicon = R.id.imageviewicon;
	/**
	 * item1 to item4 and rb_item1 to rb_item3 are numbered runs like those earlier in the file:
	 * seven separate ids, with no index arithmetic possible through this class.
	 */
	public static final int item1 = R.id.item1;
	public static final int item2 = R.id.item2;
	public static final int item3 = R.id.item3;
	public static final int item4 = R.id.item4;
	public static final int item_checkable = R.id.item_checkable;
	/**
	 * The two js_ fields are plain resource ids. Being R.id values, they also qualify as keys for
	 * View.setTag(int, Object).
	 */
	public static final int js_button_userdefined_clickable = R.id.js_button_userdefined_clickable;
	public static final int js_callback_function = R.id.js_callback_function;
	public static final int lay_exchange_flow_card = R.id.lay_exchange_flow_card;
	public static final int list = R.id.list;
	public static final int list_history = R.id.list_history;
	public static final int loading_space = R.id.loading_space;
	public static final int loading_text = R.id.loading_text;
	public static final int lock_screen_view = R.id.lock_screen_view;
	public static final int locker_bg = R.id.locker_bg;
	public static final int media_file_grid = R.id.media_file_grid;
	public static final int media_file_list = R.id.media_file_list;
	public static final int menu_btn = R.id.menu_btn;
	public static final int message_content = R.id.message_content;
	public static final int message_number = R.id.message_number;
	public static final int message_time = R.id.message_time;
	public static final int mms = R.id.mms;
	/**
	 * mms and mms_list_fragment are two ids. A lookup on one never returns a view that carries
	 * only the other.
	 */
	public static final int mms_list_fragment = R.id.mms_list_fragment;
	public static final int name_or_phone_number = R.id.name_or_phone_number;
	public static final int never_prompt_update_layout = R.id.never_prompt_update_layout;
	public static final int never_show_again = R.id.never_show_again;
	public static final int nn_nomore = R.id.nn_nomore;
	public static final int nn_retry = R.id.nn_retry;
	public static final int no_item = R.id.no_item;
	public static final int ok = R.id.ok;
	public static final int open_text_tv = R.id.open_text_tv;
	public static final int personal_center_content = R.id.personal_center_content;
	public static final int personal_center_directly_login_hint = R.id.personal_center_directly_login_hint;
	public static final int personal_center_qq_entry = R.id.personal_center_qq_entry;
	public static final int personal_center_sina_weibo_entry = R.id.personal_center_sina_weibo_entry;
	public static final int personal_center_tianyi_account_login_hint = R.id.personal_center_tianyi_account_login_hint;
	public static final int personal_center_tianyi_entry = R.id.personal_center_tianyi_entry;
	public static final int pick_folder = R.id.pick_folder;
	public static final int preview_img = R.id.preview_img;
	public static final int progress_percentage = R.id.progress_percentage;
	public static final int prompt_word = R.id.prompt_word;
	/**
	 * The push_dialog_ and push_message_ fields here continue the push_message_ names near the top
	 * of the class. All of them are independent constants, whichever block they sit in.
	 */
	public static final int push_dialog_left = R.id.push_dialog_left;
	public static final int push_dialog_right = R.id.push_dialog_right;
	public static final int push_dialog_top_icon = R.id.push_dialog_top_icon;
	public static final int push_message_content = R.id.push_message_content;
	public static final int push_message_description = R.id.push_message_description;
	public static final int push_message_et = R.id.push_message_et;
	public static final int push_message_iv = R.id.push_message_iv;
	public static final int push_message_iv_message = R.id.push_message_iv_message;
	public static final int push_message_lv_contents = R.id.push_message_lv_contents;
	public static final int push_message_title = R.id.push_message_title;
	public static final int push_message_tv_message = R.id.push_message_tv_message;
	public static final int push_message_tv_title = R.id.push_message_tv_title;
	public static final int question_check_layout = R.id.question_check_layout;
	public static final int question_title = R.id.question_title;
	public static final int rb_item1 = R.id.rb_item1;
	public static final int rb_item2 = R.id.rb_item2;
	public static final int rb_item3 = R.id.rb_item3;
	public static final int relativeLayout1 = R.id.relativeLayout1;
	public static final int restore_default = R.id.restore_default;
	public static final int rg_items = R.id.rg_items;
	public static final int rotate_view = R.id.rotate_view;
	public static final int screen = R.id.screen;
	public static final int scroller = R.id.scroller;
	/**
	 * This search_ run is sorted with the rest of the block. It is separate from the search_
	 * fields declared earlier in unsorted order, and Java would reject any repeated name.
	 */
	public static final int search_btn_go = R.id.search_btn_go;
	public static final int search_detail_big = R.id.search_detail_big;
	public static final int search_detail_list = R.id.search_detail_list;
	public static final int search_detail_small = R.id.search_detail_small;
	public static final int search_history_clear = R.id.search_history_clear;
	public static final int search_history_clear_or_no_history = R.id.search_history_clear_or_no_history;
	public static final int search_hot = R.id.search_hot;
	public static final int search_hot_image = R.id.search_hot_image;
	public static final int search_hot_text = R.id.search_hot_text;
	public static final int search_id_editext = R.id.search_id_editext;
	public static final int search_id_parent = R.id.search_id_parent;
	public static final int search_input_list = R.id.search_input_list;
	public static final int search_item_history_icon = R.id.search_item_history_icon;
	public static final int search_menu_grid = R.id.search_menu_grid;
	/**
	 * The vertical divider ids end in 1, 2 and 3 as parts of their names. As with the other
	 * numbered runs, callers have to name each field rather than derive one from another.
	 */
	public static final int search_open_detail_list_divider_hori = R.id.search_open_detail_list_divider_hori;
	public static final int search_open_detail_list_divider_vertical1 = R.id.search_open_detail_list_divider_vertical1;
	public static final int search_open_detail_list_divider_vertical2 = R.id.search_open_detail_list_divider_vertical2;
	public static final int search_open_detail_list_divider_vertical3 = R.id.search_open_detail_list_divider_vertical3;
	public static final int select_contact_conversation = R.id.select_contact_conversation;
	public static final int share_grid = R.id.share_grid;
	public static final int show_log_settings_back_iv = R.id.show_log_settings_back_iv;
	public static final int show_now = R.id.show_now;
	public static final int show_pb = R.id.show_pb;
	public static final int single_sms_list = R.id.single_sms_list;
	public static final int sms_list = R.id.sms_list;
	public static final int start_detail_layout = R.id.start_detail_layout;
	public static final int tab_content = R.id.tab_content;
	public static final int tabs = R.id.tabs;
	public static final int take_pic = R.id.take_pic;
	/**
	 * textView1 and textView2 sort before text_click_search because upper-case V precedes the
	 * underscore in ASCII.
	 */
	public static final int textView1 = R.id.textView1;
	public static final int textView2 = R.id.textView2;
	public static final int text_click_search = R.id.text_click_search;
	public static final int text_install = R.id.text_install;
	public static final int text_name = R.id.text_name;
	public static final int thumb_info = R.id.thumb_info;
	public static final int thumb_info_size = R.id.thumb_info_size;
	public static final int tip_new = R.id.tip_new;
	public static final int title = R.id.title;
	public static final int title_bg = R.id.title_bg;
	public static final int title_panel = R.id.title_panel;
	/**
	 * The v2_boutique_ fields close the sorted block. Inserting a new one keeps the order if it is
	 * placed by ASCII comparison of the full name.
	 */
	public static final int v2_boutique_app_app_detail_content_layout = R.id.v2_boutique_app_app_detail_content_layout;
	public static final int v2_boutique_banner_subject_app_list = R.id.v2_boutique_banner_subject_app_list;
	public static final int v2_boutique_banner_subject_flowbtn = R.id.v2_boutique_banner_subject_flowbtn;
	public static final int v2_boutique_banner_subject_list_item_appname = R.id.v2_boutique_banner_subject_list_item_appname;
	public static final int v2_boutique_banner_subject_list_item_button = R.id.v2_boutique_banner_subject_list_item_button;
	public static final int v2_boutique_banner_subject_list_item_icon = R.id.v2_boutique_banner_subject_list_item_icon;
	public static final int v2_boutique_banner_subject_list_item_info = R.id.v2_boutique_banner_subject_list_item_info;
	public static final int v2_boutique_banner_subject_list_item_info_layout = R.id.v2_boutique_banner_subject_list_item_info_layout;
	public static final int v2_boutique_banner_subject_list_item_installed = R.id.v2_boutique_banner_subject_list_item_installed;
	public static final int v2_boutique_banner_subject_page_back_btn = R.id.v2_boutique_banner_subject_page_back_btn;
	public static final int v2_boutique_banner_subject_page_title = R.id.v2_boutique_banner_subject_page_title;
	public static final int v2_boutique_banner_subject_page_title_layout = R.id.v2_boutique_banner_subject_page_title_layout;
	public static final int v2_boutique_banner_subject_precent_picture = R.id.v2_boutique_banner_subject_precent_picture;
	public static final int v2_boutique_banner_subject_recommend_banner_one = R.id.v2_boutique_banner_subject_recommend_banner_one;
	public static final int v2_boutique_banner_subject_recommend_banner_two = R.id.v2_boutique_banner_subject_recommend_banner_two;
	public static final int v2_boutique_banner_subject_recommend_layout = R.id.v2_boutique_banner_subject_recommend_layout;
	public static final int v2_boutique_download_stat = R.id.v2_boutique_download_stat;
	public static final int v2_boutique_install_button = R.id.v2_boutique_install_button;
	public static final int v2_boutique_reveal_banner_half_image_0 = R.id.v2_boutique_reveal_banner_half_image_0;
	public static final int v2_boutique_reveal_banner_half_image_1 = R.id.v2_boutique_reveal_banner_half_image_1;
	public static final int v2_boutique_reveal_image = R.id.v2_boutique_reveal_image;
	public static final int v2_boutique_reveal_normal_image = R.id.v2_boutique_reveal_normal_image;
	public static final int v2_boutique_reveal_recommend_image = R.id.v2_boutique_reveal_recommend_image;
	/**
	 * value and week_ll end the class. week_ll is distinct from week and week-related fields
	 * declared earlier, each backed by its own R.id member.
	 */
	public static final int value = R.id.value;
	public static final int week_ll = R.id.week_ll;
}
