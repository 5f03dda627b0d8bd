package telecom.mdesk.cloud.data;

import c.b.a.a.z;

import telecom.mdesk.utils.http.data.ListParams;

@z(a="mobliefile_new_share")
public class GetNewShareReq extends ListParams {
	
	/**
	 * The value is stored as a boxed Long under the parameter key "time".
	 */
	public void setTime(long time) {
		this.setParameter("time", Long.valueOf(time));
	}
}
