package telecom.mdesk.model;

/**
 * An app of the online theme store, as ThemeUtils reads it: the name its apk is saved under.
 */
public class AppInfo {
	private String appSavename;

	public String getAppSavename() {
		return appSavename;
	}

	public void setAppSavename(String appSavename) {
		this.appSavename = appSavename;
	}
}
