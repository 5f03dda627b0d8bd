package telecom.mdesk.utils.data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import telecom.mdesk.utils.http.Data;

/**
 * An app by package, as the server lists uploaded apps; type "0" (or none) marks one that may be
 * uploaded again.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MAppBaseInfo implements Data {
	private String pkg;
	private String type;

	public String getPackage() {
		return pkg;
	}

	public void setPackage(String pkg) {
		this.pkg = pkg;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
