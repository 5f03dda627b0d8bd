package telecom.mdesk.appwidget.search;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * A hot word (word, the address it opens, its weight, and when it was searched: order) and also the
 * request for hot words (skip, limit). In a reply, skip is the count the next request passes on.
 * Equal by word.
 */
@JsonTypeName("fancy_hot_words")
@JsonIgnoreProperties(ignoreUnknown = true)
public class FancyHotWordsData implements Data, Parcelable {
	private int skip;
	private int limit;
	private String word;
	private String url;
	private int weight;
	private long order;

	public FancyHotWordsData() {
	}

	public int getSkip() {
		return skip;
	}

	public void setSkip(int skip) {
		this.skip = skip;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public long getOrder() {
		return order;
	}

	public void setOrder(long order) {
		this.order = order;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FancyHotWordsData && (word == null ? ((FancyHotWordsData) o).word == null
				: word.equals(((FancyHotWordsData) o).word));
	}

	@Override
	public int hashCode() {
		return word == null ? 0 : word.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(skip);
		dest.writeInt(limit);
		dest.writeString(word);
		dest.writeString(url);
		dest.writeInt(weight);
		dest.writeLong(order);
	}

	public static final Parcelable.Creator<FancyHotWordsData> CREATOR = new Parcelable.Creator<FancyHotWordsData>() {
		@Override
		public FancyHotWordsData createFromParcel(Parcel in) {
			FancyHotWordsData data = new FancyHotWordsData();
			data.skip = in.readInt();
			data.limit = in.readInt();
			data.word = in.readString();
			data.url = in.readString();
			data.weight = in.readInt();
			data.order = in.readLong();
			return data;
		}

		@Override
		public FancyHotWordsData[] newArray(int size) {
			return new FancyHotWordsData[size];
		}
	};
}
