/*
 * Detail record for a search hit, keyed by id and sync category, with an arbitrary Data payload;
 * CloudSearchItem.getDetail creates one seeded with the hit's own id and type.
 */
package telecom.mdesk.cloud.data;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("search_item_detail")
public class CloudSearchDetailItem implements Data {
	
	long id;
	
	SyncCategory type;
	
	private Data data;

	public Data getData() {
		return data;
	}

	public long getId() {
		return id;
	}

	public SyncCategory getType() {
		return type;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setType(SyncCategory type) {
		this.type = type;
	}
	
	
}
