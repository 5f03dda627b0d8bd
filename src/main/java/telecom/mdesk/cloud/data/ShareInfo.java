/*
 * Counts the shared items of one folder type and works both as JSON (share_info) and as a parcel.
 * The parcel holds the count first and then the type as a string, and the reader follows the same
 * order.
 */
package telecom.mdesk.cloud.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.ParcelableData;
import telecom.mdesk.utils.http.data.FolderType;

@JsonTypeName("share_info")
public class ShareInfo implements ParcelableData {
	public static final Parcelable.Creator<ShareInfo> CREATOR = new Parcelable.Creator<ShareInfo>() {
		
		@Override
		public ShareInfo createFromParcel(Parcel source) {
			return new ShareInfo(source);
		}
		
		@Override
		public ShareInfo[] newArray(int size) {
			return new ShareInfo[size];
		}
		
	};
	
	private FolderType type;
	
	private int count;

	public ShareInfo() {
		
	}

	/**
	 * Package-private, so code outside the package rebuilds instances through CREATOR.
	 */
	ShareInfo(Parcel in) {
		count = in.readInt();
		String typeString = in.readString();
		// A null type is written as a null string and read back as null; any other string goes
		// through FolderType.valueOf, so it must be exactly what writeToParcel produced with
		// toString.
		type = typeString == null ? null : FolderType.valueOf(typeString);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getCount() {
		return count;
	}

	public FolderType getType() {
		return type;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setType(FolderType type) {
		this.type = type;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(count);
		out.writeString(type != null ? type.toString() : null);
	}

}
