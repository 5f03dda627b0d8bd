package telecom.mdesk.utils.http.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.data.JsonHelper;
import telecom.mdesk.utils.http.Data;

/**
 * An app as the server keeps it: a backed-up user app or a store app.
 */
@JsonTypeName("app_use_info")
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppUseInfo implements Data, Parcelable {
	private long id;
	private String pkg;
	private String title;
	private Integer vercode;
	private String vername;
	private Long size;
	private String icon;
	private String md5;
	private String type;
	private String downloadurl;
	private String description;
	private Integer downloadcount;
	private Integer rate;
	private List<String> appPreviewList;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPackage() {
		return pkg;
	}

	public void setPackage(String pkg) {
		this.pkg = pkg;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getVercode() {
		return vercode;
	}

	public void setVercode(Integer vercode) {
		this.vercode = vercode;
	}

	public String getVername() {
		return vername;
	}

	public void setVername(String vername) {
		this.vername = vername;
	}

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getDownloadcount() {
		return downloadcount;
	}

	public void setDownloadcount(Integer downloadcount) {
		this.downloadcount = downloadcount;
	}

	public Integer getRate() {
		return rate;
	}

	public void setRate(Integer rate) {
		this.rate = rate;
	}

	public List<String> getAppPreviewList() {
		return appPreviewList;
	}

	public void setAppPreviewList(List<String> appPreviewList) {
		this.appPreviewList = appPreviewList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(JsonHelper.toJson(this));
	}

	public static final Parcelable.Creator<AppUseInfo> CREATOR = JsonHelper.parcelCreator(AppUseInfo.class);
}
