package telecom.mdesk.widgetprovider.app.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** A category of the store. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class V2AppType {
	public int typeId;
	public String typeCnName;
	public String typeEnName;
	public String icon;
	public int tversion;
}
