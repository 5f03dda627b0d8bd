package telecom.mdesk.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved state of UnderlineIndicator: its item count and current position.
 */
final class IndicatorSavedState extends View.BaseSavedState {
	int currentPosition;
	int itemCount;

	IndicatorSavedState(Parcelable superState) {
		super(superState);
	}

	private IndicatorSavedState(Parcel in) {
		super(in);
		currentPosition = in.readInt();
		itemCount = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(currentPosition);
		dest.writeInt(itemCount);
	}

	public static final Parcelable.Creator<IndicatorSavedState> CREATOR = new Parcelable.Creator<IndicatorSavedState>() {
		@Override
		public IndicatorSavedState createFromParcel(Parcel in) {
			return new IndicatorSavedState(in);
		}

		@Override
		public IndicatorSavedState[] newArray(int size) {
			return new IndicatorSavedState[size];
		}
	};
}
