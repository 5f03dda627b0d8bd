/*
 * Raw Parcelable.Creator that rebuilds PauseTaskAction through its Parcel constructor and makes
 * typed arrays of it.
 */
package telecom.mdesk.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class PauseTaskActionCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new PauseTaskAction(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PauseTaskAction[size];
    }

}
