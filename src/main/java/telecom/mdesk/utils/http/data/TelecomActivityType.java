/*
 * Wraps an integer activity type code for Jackson ("activity_type") and Parcel transport, with
 * named constants from TYPE_ALL = 0 to TYPE_QUESTION = 5. The no-arg constructor leaves type at 0,
 * the same value as TYPE_ALL.
 */
package telecom.mdesk.utils.http.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("activity_type")
public class TelecomActivityType implements Parcelable, Data {

	public static final int TYPE_ALL = 0;
	public static final int TYPE_TREASURE = 1;
	public static final int TYPE_POKER = 2;
	public static final int TYPE_WEB = 3;
	public static final int TYPE_UPGRADE = 4;
	public static final int TYPE_QUESTION = 5;
	private int type;

	public TelecomActivityType() {

	}

	public TelecomActivityType(int type) {
		this.type = type;
	}
  
	/**
	 * Private; reached only through CREATOR, reading the single int writeToParcel wrote.
	 */
	private TelecomActivityType(Parcel in) {
		this.type = in.readInt();
	}

	/**
	 * Static factory that just calls the int constructor; there is no range check, so any int is
	 * accepted.
	 */
	@JsonIgnore
	public static TelecomActivityType activityType(int type) {
		return new TelecomActivityType(type);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.type);
	}

	public static final Parcelable.Creator<TelecomActivityType> CREATOR = new Parcelable.Creator<TelecomActivityType>() {

		@Override
		public TelecomActivityType createFromParcel(Parcel source) {
			return new TelecomActivityType(source);
		}

		@Override
		public TelecomActivityType[] newArray(int length) {
			return new TelecomActivityType[length];
		}

	};
}
