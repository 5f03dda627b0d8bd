package telecom.mdesk.cloud.data;

import c.b.a.a.k;
import c.b.a.a.z;

import telecom.mdesk.utils.http.Data;

/**
 * A comment on a share, linked by shareId. createTime and shareId are boxed and may be null.
 */
@z(a="share_comment")
public class ShareComment implements Data {
	private String msg;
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

	/**
	 * Both contact accessors carry the same annotation on getter and setter, while the phone
	 * fields do not. Keep each pair matched when editing.
	 */
	@k
	public String getSourceContact() {
		return sourceContact;
	}

	public String getSourcePhone() {
		return sourcePhone;
	}

	@k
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

	@k
	public void setSourceContact(String sourceContact) {
		this.sourceContact = sourceContact;
	}

	public void setSourcePhone(String sourcePhone) {
		this.sourcePhone = sourcePhone;
	}

	@k
	public void setTargetContact(String targetContact) {
		this.targetContact = targetContact;
	}

	public void setTargetPhone(String targetPhone) {
		this.targetPhone = targetPhone;
	}
	
}
