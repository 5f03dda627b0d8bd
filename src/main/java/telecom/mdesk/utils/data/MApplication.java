package telecom.mdesk.utils.data;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import telecom.mdesk.utils.http.data.AppUseInfo;

/**
 * An installed app: what PackageManager says (title, version, icon as Base64 PNG, apk size,
 * certificate MD5) joined with its app_use row (category, malware mark, latest apk, use count).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MApplication extends MAppBaseInfo {
	private String title;
	private Integer vercode;
	private String vername;
	private String icon;
	private long size;
	private String certMd5;
	private String secondaryType;
	private String latestapkurl;
	private boolean bad;
	private Long appExtUpdateTime;
	private long lastUseDate;
	private int useCount;

	public MApplication() {
	}

	public MApplication(String pkg) {
		setPackage(pkg);
	}

	/** The server's form of this app. */
	@JsonIgnore
	public AppUseInfo getAppUseInfo() {
		AppUseInfo info = new AppUseInfo();
		info.setPackage(getPackage());
		info.setTitle(title);
		info.setVercode(vercode);
		info.setVername(vername);
		info.setSize(size);
		info.setIcon(icon);
		info.setMd5(certMd5);
		info.setType(getType());
		return info;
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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getCertMd5() {
		return certMd5;
	}

	public void setCertMd5(String certMd5) {
		this.certMd5 = certMd5;
	}

	public String getSecondaryType() {
		return secondaryType;
	}

	public void setSecondaryType(String secondaryType) {
		this.secondaryType = secondaryType;
	}

	public String getLatestapkurl() {
		return latestapkurl;
	}

	public void setLatestapkurl(String latestapkurl) {
		this.latestapkurl = latestapkurl;
	}

	public boolean getBad() {
		return bad;
	}

	public void setBad(boolean bad) {
		this.bad = bad;
	}

	public Long getAppExtUpdateTime() {
		return appExtUpdateTime;
	}

	public void setAppExtUpdateTime(Long appExtUpdateTime) {
		this.appExtUpdateTime = appExtUpdateTime;
	}

	public long getLastUseDate() {
		return lastUseDate;
	}

	public void setLastUseDate(long lastUseDate) {
		this.lastUseDate = lastUseDate;
	}

	public int getUseCount() {
		return useCount;
	}

	public void setUseCount(int useCount) {
		this.useCount = useCount;
	}
}
