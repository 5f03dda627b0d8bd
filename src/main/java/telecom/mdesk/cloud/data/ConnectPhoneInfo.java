/*
 * Reports a connection state under connect_info, together with a needReport flag; the one-argument
 * constructor sets only the state.
 */
package telecom.mdesk.cloud.data;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("connect_info")
public class ConnectPhoneInfo implements Data {
	private ConnectionState status;

	/**
	 * Starts false, and only setNeedReport changes it; neither constructor touches it.
	 */
	private boolean	needReport = false;
	
	public ConnectPhoneInfo() {}
	
	public ConnectPhoneInfo(ConnectionState status) {
		this.status = status;
	}

	public ConnectionState getStatus() {
		return status;
	}
	
	public boolean isNeedReport() {
		return needReport;
	}

	public void setNeedReport(boolean needReport) {
		this.needReport = needReport;
	}

	public void setStatus(ConnectionState status) {
		this.status = status;
	}
}
