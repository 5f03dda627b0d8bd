/*
 * One comment on a share: the message, its creation time, the share id and the phones of sender
 * and receiver, mapped as share_comment.
 */
package telecom.mdesk.cloud.data;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("share_comment")
public class ShareComment implements Data {
	private String msg;
	/**
	 * Boxed Long, so a missing time stays null instead of becoming 0.
	 */
	private Long createTime;

	private String sourceContact;

	private String sourcePhone;

	private String targetContact;

	private String targetPhone;

	private Long shareId;

	public Long getCreateTime() {
		return createTime;
	}

	public String getMsg() {
		return msg;
	}

	public Long getShareId() {
		return shareId;
	}

	@JsonIgnore
	public String getSourceContact() {
		return sourceContact;
	}

	public String getSourcePhone() {
		return sourcePhone;
	}

	@JsonIgnore
	public String getTargetContact() {
		return targetContact;
	}

	public String getTargetPhone() {
		return targetPhone;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setShareId(Long shareId) {
		this.shareId = shareId;
	}

	@JsonIgnore
	public void setSourceContact(String sourceContact) {
		this.sourceContact = sourceContact;
	}

	public void setSourcePhone(String sourcePhone) {
		this.sourcePhone = sourcePhone;
	}

	@JsonIgnore
	public void setTargetContact(String targetContact) {
		this.targetContact = targetContact;
	}

	public void setTargetPhone(String targetPhone) {
		this.targetPhone = targetPhone;
	}
	
}
