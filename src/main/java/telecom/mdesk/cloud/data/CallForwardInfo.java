/*
 * Holds a call-forward request (the forwarding mode, the operation to apply and the phone number
 * to forward to), serialized by Jackson under the type name call_forward.
 */
package telecom.mdesk.cloud.data;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("call_forward")
public class CallForwardInfo implements Data {

	private CallForwardMode forwardType;
	private PasswordOperation operateType;
	/**
	 * Stored exactly as given: nothing here formats or validates the number, and null stays null.
	 */
	private String phoneNumber;
	
	public CallForwardMode getForwardType() {
		return forwardType;
	}

	public PasswordOperation getOperateType() {
		return operateType;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setForwardType(CallForwardMode forwardType) {
		this.forwardType = forwardType;
	}

	public void setOperateType(PasswordOperation operateType) {
		this.operateType = operateType;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
