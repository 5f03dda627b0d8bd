/*
 * Carries one app's HD icon record, read from JSON under the type name app_head_pic with unknown
 * properties ignored, and passed between Android components as a Parcelable. Two records are equal
 * when their package names match, whatever their screenshots, version code or sizes differ, so
 * hash-based collections keep one record per package.
 */
package telecom.mdesk.hdicondata;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("app_head_pic")
public class HDIconHttpData implements Parcelable, Data {
	
	/**
	 * Unmarshals through the Parcel constructor; newArray only allocates, and its slots stay null
	 * until filled.
	 */
	public static Parcelable.Creator<HDIconHttpData> CREATOR = new Parcelable.Creator<HDIconHttpData>() {

		@Override
		public HDIconHttpData createFromParcel(Parcel source) {
			return new HDIconHttpData(source);
		}

		@Override
		public HDIconHttpData[] newArray(int size) {
			return new HDIconHttpData[size];
		}
	};

	public String cmdtype;
	public String packageName;
	public String screenshot1;
	public String screenshot2;
	public String screenshot3;
	public int picVerCode;
	public long picSize1;
	public long picSize2;
	public long picSize3;

	public HDIconHttpData() {
	}
//在这里实现Parcelable要的对应关系。必须一致，不然数据会错
	public HDIconHttpData(Parcel in) {
		this.cmdtype = in.readString();
		this.packageName = in.readString();
		this.screenshot1 = in.readString();
		this.screenshot2 = in.readString();
		this.screenshot3 = in.readString();
		this.picVerCode = in.readInt();
		this.picSize1 = in.readLong();
		this.picSize2 = in.readLong();
		this.picSize3 = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.cmdtype);
		dest.writeString(this.packageName);
		dest.writeString(this.screenshot1);
		dest.writeString(this.screenshot2);
		dest.writeString(this.screenshot3);
		dest.writeInt(this.picVerCode);
		dest.writeLong(this.picSize1);
		dest.writeLong(this.picSize2);
		dest.writeLong(this.picSize3);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		HDIconHttpData other = (HDIconHttpData) o;
		// Only packageName takes part in equality; two nulls are equal, and a null never equals a
		// non-null.
		if (packageName == null) {
			if (other.packageName != null)
				return false;
		} else if (!packageName.equals(other.packageName))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the same single field that equals compares, keeping the two consistent; a null
		// package name hashes to 31 (31 × 1 + 0).
		result = prime * result + ((packageName == null) ? 0 : packageName.hashCode());
		return result;
	}

}
