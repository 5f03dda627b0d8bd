package telecom.mdesk.widgetprovider.app.model;

import java.util.ArrayList;

/** A list of apps ("guess you like"). */
public class V2BoutiqueAppRes {
	public int rcd = -1;
	public ArrayList<V2BoutiqueApp> appList = new ArrayList<V2BoutiqueApp>();
}
