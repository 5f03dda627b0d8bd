package telecom.mdesk.widgetprovider.app.model;

import java.util.ArrayList;

/** The reply to "get board app type": the large, software and game categories. */
public class V2AppTypeRes {
	public int rcd = -1;
	public ArrayList<V2AppType> largeTypes = new ArrayList<V2AppType>();
	public ArrayList<V2AppType> softTypes = new ArrayList<V2AppType>();
	public ArrayList<V2AppType> gameTypes = new ArrayList<V2AppType>();
}
