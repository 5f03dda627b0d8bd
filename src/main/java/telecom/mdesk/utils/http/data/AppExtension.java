package telecom.mdesk.utils.http.data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * What the server knows about an installed app: its latest version and where to get it.
 */
@JsonTypeName("app_ext")
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppExtension implements Data {
	private String pkg;
	private Integer vercode;
	private String latestName;
	private String latestapkurl;

	public String getPackage() {
		return pkg;
	}

	public void setPackage(String pkg) {
		this.pkg = pkg;
	}

	public Integer getVercode() {
		return vercode;
	}

	public void setVercode(Integer vercode) {
		this.vercode = vercode;
	}

	public String getLatestName() {
		return latestName;
	}

	public void setLatestName(String latestName) {
		this.latestName = latestName;
	}

	public String getLatestapkurl() {
		return latestapkurl;
	}

	public void setLatestapkurl(String latestapkurl) {
		this.latestapkurl = latestapkurl;
	}
}
