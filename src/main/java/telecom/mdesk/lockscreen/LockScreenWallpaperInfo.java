package telecom.mdesk.lockscreen;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * One lock-screen wallpaper of the server's "get ctrip lock message" reply and one row of the
 * lockinfo table: the image URLs for wide (photo1) and narrow (photo2) screens, its district,
 * link, description and title.
 */
@JsonTypeName("lock_wallpaper_info")
@JsonIgnoreProperties(ignoreUnknown = true)
public class LockScreenWallpaperInfo implements Data {
	private String photo1;
	private String photo2;
	private String district;
	private String link;
	private String description;
	private String title;

	public String getPhoto1() {
		return photo1;
	}

	public void setPhoto1(String photo1) {
		this.photo1 = photo1;
	}

	public String getPhoto2() {
		return photo2;
	}

	public void setPhoto2(String photo2) {
		this.photo2 = photo2;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
