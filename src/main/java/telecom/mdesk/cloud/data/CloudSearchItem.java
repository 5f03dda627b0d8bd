/*
 * Holds one search result (title, thumbnail, category, download URL, directory, size, contact and
 * phone), mapped from JSON as search_item. Its detail object is not part of the JSON and is built
 * on first request from the item's own id and type.
 */
package telecom.mdesk.cloud.data;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("search_item")
public class CloudSearchItem implements Data {

	public void setDir(String dir) {
		this.dir = dir;
	}
	
	private long id;
	private String title;
	private String thumbnail;
	private SyncCategory type;
	private String downloadUrl;
	private String dir;
	/**
	 * Boxed Long, so an absent size stays null, unlike the primitive id, which defaults to 0.
	 */
	private Long size;
	private String contact;
	private String phone;
	
	private CloudSearchDetailItem detail;

	public String getContact() {
		return contact;
	}

	/**
	 * Creates the detail on the first call and caches it. The id and type are copied only once, so
	 * later changes leave the cached detail with the old values: an id of 7 at the first call
	 * stays 7 in the detail after setId(9).
	 */
	@JsonIgnore
	public CloudSearchDetailItem getDetail() {
		if ( detail == null ){
			detail = new CloudSearchDetailItem();
			detail.setId(this.getId());
			detail.setType(this.getType());
		}
		return detail;
	}

	public String getDir() {
		return dir;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public long getId() {
		return id;
	}

	public String getPhone() {
		return phone;
	}

	public Long getSize() {
		return size;
	}

	public String getThumbnail() {
		return thumbnail;
	}
	
	public String getTitle() {
		return title;
	}

	public SyncCategory getType() {
		return type;
	}
	
	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSize(Long size) {
		this.size = size;
	}
	
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setType(SyncCategory type) {
		this.type = type;
	}
}
