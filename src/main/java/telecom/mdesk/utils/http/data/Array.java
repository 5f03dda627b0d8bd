package telecom.mdesk.utils.http.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.data.JsonHelper;
import telecom.mdesk.utils.http.Data;

/**
 * A list of server data items. L is the list type callers read back (raw use gives a plain List);
 * the JSON always holds the items as typed Data.
 */
@JsonTypeName("array")
@SuppressWarnings({ "rawtypes", "unchecked" })
public class Array<L extends List> implements Data, Parcelable {
	@JsonProperty("array")
	private List<Data> array;

	public Array() {
	}

	public Array(List list) {
		this.array = list;
	}

	@JsonIgnore
	public L getArray() {
		return (L) array;
	}

	@JsonIgnore
	public void setArray(L array) {
		this.array = array;
	}

	/**
	 * The items that are of the given type, in order.
	 */
	public <T> ArrayList<T> getContents(Class<T> type) {
		ArrayList<T> contents = new ArrayList<T>();
		if (array != null) {
			for (Object item : array) {
				if (type.isInstance(item)) {
					contents.add((T) item);
				}
			}
		}
		return contents;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The items travel as the JSON the server sends, so every registered Data type fits.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(JsonHelper.toJson(this));
	}

	public static final Parcelable.Creator<Array> CREATOR = JsonHelper.parcelCreator(Array.class);
}
