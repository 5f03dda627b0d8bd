/*
 * Raw Parcelable.Creator that rebuilds CancelTaskAction through its Parcel constructor and makes
 * typed arrays of it.
 */
package telecom.mdesk.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class CancelTaskActionCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new CancelTaskAction(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CancelTaskAction[size];
    }

}
