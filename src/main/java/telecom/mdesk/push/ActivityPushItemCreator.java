/*
 * Rebuilds ActivityPushItem instances from a Parcel for Android's Parcelable contract by calling
 * the package-private Parcel constructor.
 */
package telecom.mdesk.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for ActivityPushItem.
 */
final class ActivityPushItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ActivityPushItem(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ActivityPushItem[i];
    }
}
