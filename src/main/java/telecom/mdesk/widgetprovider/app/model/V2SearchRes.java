package telecom.mdesk.widgetprovider.app.model;

import java.util.ArrayList;

/** One page of search results. */
public class V2SearchRes {
	public int rcd = -1;
	public ArrayList<V2BoutiqueApp> appList = new ArrayList<V2BoutiqueApp>();
}
