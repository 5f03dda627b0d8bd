/*
 * Holds the total and used space of the cloud folder, both as JSON (netfolder_stat) and as an
 * Android Parcelable. writeToParcel writes totalSpace and then usedSpace, and the Parcel
 * constructor reads them back in that order; swapping either side would exchange the two values.
 */
package telecom.mdesk.cloud.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("netfolder_stat")
public class NetFolderStat implements Parcelable, Data {
	public static final Creator<NetFolderStat> CREATOR = new Creator<NetFolderStat>() {
		
		@Override
		public NetFolderStat createFromParcel(Parcel source) {
			return new NetFolderStat(source);
		}
		
		@Override
		public NetFolderStat[] newArray(int size) {
			return new NetFolderStat[size];
		}
		
	};

	private long totalSpace;
	private long usedSpace;
	
	public NetFolderStat() {
		
	}

	/**
	 * Package-private, so code outside the package rebuilds instances through CREATOR.
	 */
	NetFolderStat(Parcel in) {
		this.totalSpace = in.readLong();
		this.usedSpace = in.readLong();
	}
	
	/**
	 * Returns 0 because the parcel holds only two longs and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public long getTotalSpace() {
		return totalSpace;
	}

	public long getUsedSpace() {
		return usedSpace;
	}

	public void setTotalSpace(long totalSpace) {
		this.totalSpace = totalSpace;
	}

	public void setUsedSpace(long usedSpace) {
		this.usedSpace = usedSpace;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.totalSpace);
		dest.writeLong(this.usedSpace);
	}

}
