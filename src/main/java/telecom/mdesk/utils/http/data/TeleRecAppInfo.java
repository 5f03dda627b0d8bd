/*
 * Jackson-mapped "tele_rec_app" payload pairing a version number with an Array of apps, parcelable
 * so it can move between Android components. The version int is parcelled before the apps Array,
 * and reading must follow that order.
 */
package telecom.mdesk.utils.http.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("tele_rec_app")
public class TeleRecAppInfo implements Parcelable, Data {
	private Array apps;
	private int version;

	public TeleRecAppInfo(){	}
	/**
	 * Package-private; only CREATOR calls it. Array's class loader is needed for readParcelable to
	 * rebuild the nested list.
	 */
	TeleRecAppInfo(Parcel in){
		this.version = in.readInt();
		this.apps = in.readParcelable(Array.class.getClassLoader());
	}
	
	public Array getApps() {
		return apps;
	}

	public int getVersion() {
		return version;
	}

	public void setApps(Array apps) {
		this.apps = apps;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.version);
		dest.writeParcelable(this.apps,flags);
	}
	public static final Parcelable.Creator<TeleRecAppInfo> CREATOR = new Parcelable.Creator<TeleRecAppInfo>(){
		@Override
		public TeleRecAppInfo createFromParcel(Parcel source) {
			TeleRecAppInfo teleRecommend = new TeleRecAppInfo(source);
			return teleRecommend;
		}

		@Override
		public TeleRecAppInfo[] newArray(int size) {
			return new TeleRecAppInfo[size];
		}
		
	};
}
