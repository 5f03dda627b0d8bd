/*
 * Names 11 int identifiers, 2131689472 to 2131689482, with each value one above the last in the
 * list's ASCII name order. They are compile-time constants, so readers see a change only after
 * recompiling.
 */
package telecom.mdesk;

public final class MenuResources {
	public static final int cloud_manager_menu = 2131689472;
	public static final int cloud_manager_menu_download_upload_manager = 2131689473;
	public static final int cloud_manager_menu_downloadman_function = 2131689474;
	public static final int cloud_manager_menu_function = 2131689475;
	public static final int cloud_manager_menu_opentext = 2131689476;
	public static final int cloud_manager_menu_restore_apps = 2131689477;
	public static final int cloud_manager_menu_standalone = 2131689478;
	public static final int cloud_manager_menu_upload_manager = 2131689479;
	/**
	 * Holds 2131689480; it sorts after the cloud_manager_ names since 'n' follows 'm'.
	 */
	public static final int cloud_nanager_menu_sms = 2131689480;
	public static final int cloud_safe_menu = 2131689481;
	public static final int webview_menu = 2131689482;
}
