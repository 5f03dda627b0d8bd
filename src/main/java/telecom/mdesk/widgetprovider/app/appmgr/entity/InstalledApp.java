package telecom.mdesk.widgetprovider.app.appmgr.entity;

import android.graphics.drawable.Drawable;

/** An app installed on the phone, as the app manager lists it. */
public class InstalledApp {
	private String mPgkName;
	private String mAppName;
	private Drawable mAppIcon;
	private String mAppSize;
	private int mVersionCode;
	private String mVersionName;
	private long mFirstInstalledTime;
	private long mLastUpdatedTime;
	private int mInstallLocation;
	private boolean mMoveable;
	private String sortLetter;

	public String getmPgkName() {
		return mPgkName;
	}

	public void setmPgkName(String pgkName) {
		mPgkName = pgkName;
	}

	public String getmAppName() {
		return mAppName;
	}

	public void setmAppName(String appName) {
		mAppName = appName;
	}

	public Drawable getmAppIcon() {
		return mAppIcon;
	}

	public void setmAppIcon(Drawable appIcon) {
		mAppIcon = appIcon;
	}

	public String getmAppSize() {
		return mAppSize;
	}

	public void setmAppSize(String appSize) {
		mAppSize = appSize;
	}

	public int getmVersionCode() {
		return mVersionCode;
	}

	public void setmVersionCode(int versionCode) {
		mVersionCode = versionCode;
	}

	public String getmVersionName() {
		return mVersionName;
	}

	public void setmVersionName(String versionName) {
		mVersionName = versionName;
	}

	public void setmFirstInstalledTime(long time) {
		mFirstInstalledTime = time;
	}

	public void setmLastUpdatedTime(long time) {
		mLastUpdatedTime = time;
	}

	public void setmInstallLocation(int location) {
		mInstallLocation = location;
	}

	public void setmMoveable(boolean moveable) {
		mMoveable = moveable;
	}

	public String getSortLetter() {
		return sortLetter;
	}

	public void setSortLetter(String sortLetter) {
		this.sortLetter = sortLetter;
	}
}
