package telecom.mdesk.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for AdvertPushItem; the byte argument only selects the package-visible
 * constructor.
 */
final class AdvertPushItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel1) {
        // The byte value is ignored; it exists only to reach the private parcel constructor.
        return new AdvertPushItem(parcel1, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AdvertPushItem[i];
    }
}
