package telecom.mdesk.utils.http;

import android.os.Parcelable;

/**
 * A server data type that can also travel in an Intent or a Bundle.
 */
public interface ParcelableData extends Parcelable, Data {
}
