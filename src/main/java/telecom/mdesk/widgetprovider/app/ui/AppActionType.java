/*
 * Lists the four kinds of app action: download, install, activate and get integral.
 */
package telecom.mdesk.widgetprovider.app.ui;

public enum AppActionType {
	DOWNLOAD_APP,
	INSTALL_APP,
	ACTIVATE_APP,
	GET_APP_INTEGRAL
}
