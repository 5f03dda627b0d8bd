/*
 * Wraps one sync change as sync: an HTTP-style method (PUT, POST or DELETE), a data type string
 * (contact, sms, calllog or mms) and the Data body. The constants are only suggested values;
 * method and datatype are free strings, so a mistyped value is not caught here.
 */
package telecom.mdesk.cloud.data;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("sync")
public class MobileSync implements Data {
	
	/**
	 * These three strings are the values for method, and the TYPE_ strings below are the values
	 * for datatype.
	 */
	public static final String PUT = "PUT";
	
	public static final String POST = "POST";
	
	public static final String DELETE = "DELETE";
	
	public static final String TYPE_CONTACT = "contact";
	public static final String TYPE_SMS = "sms";
	public static final String TYPE_CALL_LOG = "calllog";
	
	public static final String TYPE_MMS = "mms";

	private String method;
	private String datatype;
	private Data data;

	public MobileSync() {}
	
	public MobileSync(String method, String datatype, Data data){
		this.method = method;
		this.datatype = datatype;
		this.data = data;
	}

	public Data getData() {
		return data;
	}

	public String getDatatype() {
		return datatype;
	}

	public String getMethod() {
		return method;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public void setMethod(String method) {
		this.method = method;
	}
	
}
