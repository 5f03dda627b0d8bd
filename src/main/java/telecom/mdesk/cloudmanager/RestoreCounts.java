/*
 * Carries the restore tab's five per-category item counts across a Parcel: contact, call log, SMS,
 * app and settings. Any of them can be null. The counts come either from the checkboxes'
 * item-count tags or from a parcel through CREATOR. Null travels as -1, so the parcel always holds
 * exactly five ints in a fixed order.
 */
package telecom.mdesk.cloudmanager;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.CheckBox;

import telecom.mdesk.ViewIds;

final class RestoreCounts implements Parcelable {
    Integer contactCount;
    Integer callLogCount;
    Integer smsCount;
    Integer appCount;
    Integer settingsCount;

    public RestoreCounts() {}

    /**
     * Reads in the same order that writeToParcel writes, and turns -1 back into null. A real count
     * of -1 would therefore also come back as null.
     */
    private RestoreCounts(Parcel parcel) {
        int tmpValue = parcel.readInt();
        contactCount = tmpValue != -1 ? tmpValue : null;
        tmpValue = parcel.readInt();
        callLogCount = tmpValue != -1 ? tmpValue : null;
        tmpValue = parcel.readInt();
        smsCount = tmpValue != -1 ? tmpValue : null;
        tmpValue = parcel.readInt();
        appCount = tmpValue != -1 ? tmpValue : null;
        tmpValue = parcel.readInt();
        settingsCount = tmpValue != -1 ? tmpValue : null;
    }

    /**
     * Expects at least five boxes, in contact, call log, SMS, app, settings order. A box without
     * the tag gives a null count.
     */
    public RestoreCounts(CheckBox[] checkBoxes) {
        contactCount = (Integer) checkBoxes[0].getTag(ViewIds.TAG_ITEM_COUNT);
        callLogCount = (Integer) checkBoxes[1].getTag(ViewIds.TAG_ITEM_COUNT);
        smsCount = (Integer) checkBoxes[2].getTag(ViewIds.TAG_ITEM_COUNT);
        appCount = (Integer) checkBoxes[3].getTag(ViewIds.TAG_ITEM_COUNT);
        settingsCount = (Integer) checkBoxes[4].getTag(ViewIds.TAG_ITEM_COUNT);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Null is written as -1; for example, a null SMS count goes out as -1 and is read back as
        // null.
        parcel.writeInt(contactCount != null ? contactCount : -1);
        parcel.writeInt(callLogCount != null ? callLogCount : -1);
        parcel.writeInt(smsCount != null ? smsCount : -1);
        parcel.writeInt(appCount != null ? appCount : -1);
        parcel.writeInt(settingsCount != null ? settingsCount : -1);
    }

    public static final Parcelable.Creator<RestoreCounts> CREATOR = new Parcelable.Creator<RestoreCounts>() {
        @Override
        public final RestoreCounts createFromParcel(Parcel parcel) {
            return new RestoreCounts(parcel);
        }

        @Override
        public final RestoreCounts[] newArray(int size) {
            return new RestoreCounts[size];
        }
    };
}
