package telecom.mdesk.widgetprovider.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/** The reply to "get user integral app". */
public class V2InstalledAppInSubRes implements Serializable {
	private static final long serialVersionUID = 1L;

	public int rcd = -1;
	public String cmd;
	public ArrayList<V2InstalledAppInSub> mInstalledAppsInSub = new ArrayList<V2InstalledAppInSub>();
}
