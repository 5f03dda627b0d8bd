/*
 * List request named mobliefile_new_share; setTime stores the time as the boxed Long parameter
 * "time" in the inherited ListParams.
 */
package telecom.mdesk.cloud.data;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.data.ListParams;

@JsonTypeName("mobliefile_new_share")
public class GetNewShareReq extends ListParams {
	
	public void setTime(long time) {
		this.setParameter("time", Long.valueOf(time));
	}
}
