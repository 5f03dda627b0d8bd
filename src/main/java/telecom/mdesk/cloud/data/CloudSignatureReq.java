/*
 * Request body for get_operate_signature, holding the operation name, a date, the cloud token and
 * the URL being requested as plain strings that pass through without checks.
 */
package telecom.mdesk.cloud.data;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("get_operate_signature")
public class CloudSignatureReq implements Data {
	
	private String operate;
	/**
	 * Kept as a String, so the caller has to produce whatever date format the receiver expects.
	 */
	private String date;
	private String cloudToken;
	private String requestUrl;
	
	public String getCloudToken() {
		return cloudToken;
	}
	public String getDate() {
		return date;
	}
	public String getOperate() {
		return operate;
	}
	public String getRequestUrl() {
		return requestUrl;
	}
	public void setCloudToken(String cloudToken) {
		this.cloudToken = cloudToken;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setOperate(String operate) {
		this.operate = operate;
	}
	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}
	
}
