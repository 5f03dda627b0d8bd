package telecom.mdesk.utils;

import android.os.Parcel;
import android.os.Parcelable;

/** A Parcelable holding a few plain values (strings, numbers), written with Parcel.writeArray. */
public abstract class ParcelableValue implements Parcelable {
	protected final Object[] values;

	public ParcelableValue(Object... values) {
		this.values = values;
	}

	public ParcelableValue(Parcel in) {
		this.values = in.readArray(ParcelableValue.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeArray(values);
	}
}
