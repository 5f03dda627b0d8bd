package telecom.mdesk.utils.http.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * A report that something was shared; subclasses say what.
 */
@JsonTypeName("share_activity_report")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareAciivityReport implements Data, Parcelable {

	public ShareAciivityReport() {
	}

	protected ShareAciivityReport(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
