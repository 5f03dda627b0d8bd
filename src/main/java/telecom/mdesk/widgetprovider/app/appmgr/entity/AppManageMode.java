package telecom.mdesk.widgetprovider.app.appmgr.entity;

/** Whether the app manager's lists show their rows plainly or with check boxes to select. */
public enum AppManageMode {
	NORMAL_MODE, EDIT_MODE
}
