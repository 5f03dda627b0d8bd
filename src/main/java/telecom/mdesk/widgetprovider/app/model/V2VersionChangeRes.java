package telecom.mdesk.widgetprovider.app.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** The reply to "get app data version": the data version of a category. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class V2VersionChangeRes {
	public int rcd = -1;
	public String rm;
	public V2AppType data;
}
