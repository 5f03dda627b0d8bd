/*
 * Rebuilds CustomAppWidgetProviderInfo objects from parcels and allocates typed arrays of them, as
 * the class's CREATOR field requires.
 */
package telecom.mdesk.appwidget;

import android.os.Parcel;
import android.os.Parcelable;

final class CustomAppWidgetProviderInfoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		return new CustomAppWidgetProviderInfo(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CustomAppWidgetProviderInfo[size];
	}

}
