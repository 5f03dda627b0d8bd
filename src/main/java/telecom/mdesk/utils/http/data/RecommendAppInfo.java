package telecom.mdesk.utils.http.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * An app (or theme) the store recommends: what the detail screen shows and where to download it.
 */
@JsonTypeName("recommend_app")
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendAppInfo implements Data, Parcelable {
	private String title;
	private String downloadurl;
	private String pkg;
	private String icon;
	private String description;
	private Integer downloadcount;
	private Integer rate;
	private Long size;
	private Integer vercode;
	private String vername;
	private List<String> appPreviewList;
	private List<String> imagelist;
	private String owner;
	private Long packSize;

	public RecommendAppInfo() {
	}

	protected RecommendAppInfo(Parcel in) {
		title = in.readString();
		downloadurl = in.readString();
		pkg = in.readString();
		icon = in.readString();
		description = in.readString();
		downloadcount = (Integer) in.readValue(Integer.class.getClassLoader());
		rate = (Integer) in.readValue(Integer.class.getClassLoader());
		size = (Long) in.readValue(Long.class.getClassLoader());
		vercode = (Integer) in.readValue(Integer.class.getClassLoader());
		vername = in.readString();
		appPreviewList = in.createStringArrayList();
		imagelist = in.createStringArrayList();
		owner = in.readString();
		packSize = (Long) in.readValue(Long.class.getClassLoader());
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	public String getPackage() {
		return pkg;
	}

	public void setPackage(String pkg) {
		this.pkg = pkg;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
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

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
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

	public List<String> getAppPreviewList() {
		return appPreviewList;
	}

	public void setAppPreviewList(List<String> appPreviewList) {
		this.appPreviewList = appPreviewList;
	}

	public List<String> getImagelist() {
		return imagelist;
	}

	public void setImagelist(List<String> imagelist) {
		this.imagelist = imagelist;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public Long getPackSize() {
		return packSize;
	}

	public void setPackSize(Long packSize) {
		this.packSize = packSize;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(downloadurl);
		dest.writeString(pkg);
		dest.writeString(icon);
		dest.writeString(description);
		dest.writeValue(downloadcount);
		dest.writeValue(rate);
		dest.writeValue(size);
		dest.writeValue(vercode);
		dest.writeString(vername);
		dest.writeStringList(appPreviewList);
		dest.writeStringList(imagelist);
		dest.writeString(owner);
		dest.writeValue(packSize);
	}

	public static final Parcelable.Creator<RecommendAppInfo> CREATOR = new Parcelable.Creator<RecommendAppInfo>() {
		@Override
		public RecommendAppInfo createFromParcel(Parcel in) {
			return new RecommendAppInfo(in);
		}

		@Override
		public RecommendAppInfo[] newArray(int size) {
			return new RecommendAppInfo[size];
		}
	};
}
