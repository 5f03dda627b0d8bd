/*
 * Extends the platform widget provider info with a custom flag and a component, both of which are
 * carried through parcels.
 */
package telecom.mdesk.appwidget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

public final class CustomAppWidgetProviderInfo extends AppWidgetProviderInfo {
	public static final Parcelable.Creator<CustomAppWidgetProviderInfo> CREATOR = new CustomAppWidgetProviderInfoCreator();
	public boolean isCustom;
	public ComponentName component;

	public CustomAppWidgetProviderInfo() {
		super();
	}

	public CustomAppWidgetProviderInfo(Parcel in) {
		super(in);
		// Reads in the order writeToParcel writes: the base fields, then the flag as an int where
		// 1 means true, then the component. The two methods must change together.
		isCustom = in.readInt() == 1;
		component = (ComponentName) in
				.readParcelable(ComponentName.class.getClassLoader());
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(isCustom ? 1 : 0);
		out.writeParcelable(component, flags);
	}
}
