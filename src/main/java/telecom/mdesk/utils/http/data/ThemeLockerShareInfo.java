/*
 * Jackson-mapped "app_package" record of a package name and version code, both kept as strings,
 * that can also travel in a Parcel. Reading and writing follow the same order: packageName, then
 * versionCode.
 */
package telecom.mdesk.utils.http.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("app_package")
public class ThemeLockerShareInfo implements Parcelable, Data {
	private String packageName;
	/**
	 * Held as a String rather than a number, so it is parcelled with writeString.
	 */
	private String versionCode;

	public ThemeLockerShareInfo(){}
	public ThemeLockerShareInfo(Parcel in){
		this.packageName = in.readString();
		this.versionCode = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getPackageName() {
		return packageName;
	}
	
	public String getVersionCode() {
		return versionCode;
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.packageName);
		dest.writeString(this.versionCode);
	}
	/**
	 * Rebuilds instances through the Parcel constructor for Android's Parcelable machinery.
	 */
	public static final Parcelable.Creator<ThemeLockerShareInfo> CREATOR = new Parcelable.Creator<ThemeLockerShareInfo>(){
		@Override
		public ThemeLockerShareInfo createFromParcel(Parcel source) {
			ThemeLockerShareInfo info = new ThemeLockerShareInfo(source);
			return info;
		}

		@Override
		public ThemeLockerShareInfo[] newArray(int size) {
			return new ThemeLockerShareInfo[size];
		}
		
	};
}
