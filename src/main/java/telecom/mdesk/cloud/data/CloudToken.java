/*
 * Holds a token received as cloud_token together with its expiresIn number; expiresIn is a bare
 * long that stays 0 when absent, and no unit is applied here.
 */
package telecom.mdesk.cloud.data;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("cloud_token")
public class CloudToken implements Data {
	private String cloudToken;
	private long expiresIn;
	
	public String getCloudToken() {
		return cloudToken;
	}
	public long getExpiresIn() {
		return expiresIn;
	}
	public void setCloudToken(String cloudToken) {
		this.cloudToken = cloudToken;
	}
	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}
}
