/*
 * Pairs an owner info kind with its text and sends them as owner_send_info; the info string is
 * stored exactly as given.
 */
package telecom.mdesk.cloud.data;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("owner_send_info")
public class OwnerSendInfo implements Data {
	private OwnerInfoType infoType;
	private String info;

	public String getInfo() {
		return info;
	}

	public OwnerInfoType getInfoType() {
		return infoType;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setInfoType(OwnerInfoType infoType) {
		this.infoType = infoType;
	}
}
