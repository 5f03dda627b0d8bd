/*
 * Jackson-mapped "support_info" record carrying a minimum supported version and two reserve
 * strings, which Android can also pass through a Parcel. The Parcel constructor and writeToParcel
 * must read and write the fields in the same order: the int, then the two strings.
 */
package telecom.mdesk.utils.http.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("support_info")
public class SupportInfo implements Parcelable, Data {

	private int minSupportVersion; // 最小支持版本号

	private String reserve1; // 保留字段1

	private String reserve2; // 保留字段2

	public SupportInfo() {
	}

	/**
	 * Used by CREATOR; reads back what writeToParcel wrote, in the same order.
	 */
	public SupportInfo(Parcel in) {
		this.minSupportVersion = in.readInt();
		this.reserve1 = in.readString();
		this.reserve2 = in.readString();
	}

	@Override
	public int describeContents() {
		// Zero: no file descriptors among the marshalled fields.
		return 0;
	
	}

	public int getMinSupportVersion() {
		return minSupportVersion;
	}

	public String getReserve1() {
		return reserve1;
	}

	public String getReserve2() {
		return reserve2;
	}

	public void setMinSupportVersion(int minSupportVersion) {
		this.minSupportVersion = minSupportVersion;
	}

	public void setReserve1(String reserve1) {
		this.reserve1 = reserve1;
	}

	public void setReserve2(String reserve2) {
		this.reserve2 = reserve2;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.minSupportVersion);
		dest.writeString(this.reserve1);
		dest.writeString(this.reserve2);

	}

	/**
	 * Android's entry point for rebuilding instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<SupportInfo> CREATOR = new Parcelable.Creator<SupportInfo>() {

		@Override
		public SupportInfo createFromParcel(Parcel source) {
			SupportInfo info = new SupportInfo(source);
			return info;
		}

		@Override
		public SupportInfo[] newArray(int size) {
			return new SupportInfo[size];
		}

	};

}
