package telecom.mdesk.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for ActivityPushItem; the byte argument only selects the package-visible
 * constructor.
 */
final class ActivityPushItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel1) {
        // The byte value is ignored; it exists only to reach the private parcel constructor.
        return new ActivityPushItem(parcel1, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ActivityPushItem[i];
    }
}
