/*
 * Carries one cloud operation together with the backup category it applies to, as a Jackson-mapped
 * Data payload named async_info; both fields start null and are read and written only through the
 * accessors.
 */
package telecom.mdesk.cloud.data;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("async_info")
public class AsyncInfo implements Data {

	private CloudOperation method;
	private BackupCategory target;
	public CloudOperation getMethod() {
		return method;
	}
	public BackupCategory getTarget() {
		return target;
	}
	public void setMethod(CloudOperation method) {
		this.method = method;
	}
	public void setTarget(BackupCategory target) {
		this.target = target;
	}
}
