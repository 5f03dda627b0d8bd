/*
 * Holds one search widget entry: word, category key, icon and target URLs, sort order, type and
 * description. It is a Jackson-mapped Data object that can also be passed through a Parcel.
 * SearchDataLoadTask routes entries by key into the picture, picture_text and hot lists and sorts
 * them by orderNum. The adapters show the word and icon and open the url.
 */
package telecom.mdesk.appwidget.search;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("widget_search_word_req")
public class SearchDetailData implements Parcelable, Data {

    /**
     * These are the key strings SearchDataLoadTask compares against; entries with any other key
     * are left out of every displayed list.
     */
    public static final String WORD_KEY_PICTURE = "picture";
    public static final String WORD_KEY_PICTURE_TEXT = "picture_text";
    public static final String WORD_KEY_HOT = "hot";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly, because Parcel values are
        // read back by position.
        dest.writeString(word);
        dest.writeString(key);
        dest.writeString(iconUrl);
        dest.writeString(url);
        dest.writeInt(orderNum);
        dest.writeLong(type);
        dest.writeString(description);
    }

    /**
     * Reads in the same order writeToParcel writes: word, key, iconUrl, url, orderNum, type,
     * description.
     */
    public SearchDetailData(Parcel p) {
        word = p.readString();
        key = p.readString();
        iconUrl = p.readString();
        url = p.readString();
        orderNum = p.readInt();
        type = p.readLong();
        description = p.readString();
    }

    /**
     * Android requires a static field named CREATOR to rebuild Parcelable objects from a Parcel.
     */
    public static final Creator<SearchDetailData> CREATOR = new Creator<SearchDetailData>() {

        @Override
        public SearchDetailData createFromParcel(Parcel source) {
            return new SearchDetailData(source);
        }

        @Override
        public SearchDetailData[] newArray(int size) {
            return new SearchDetailData[size];
        }
    };

    public static Creator<SearchDetailData> getCreator() {
        return CREATOR;
    }

    /**
     * The no-argument constructor lets Jackson create instances before filling their fields.
     */
    public SearchDetailData() {

    }

    public long type;
    public String word;
    public String iconUrl;
    public String url;
    public String key;
    /**
     * Sort key: lower numbers come first in each displayed list.
     */
    public int orderNum;

    public String description;

    public long getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getKey() {
        return key;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public String getUrl() {
        return url;
    }

    public String getWord() {
        return word;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setType(long type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("SearchDetailData [type=")
                .append(this.type)
                .append(", word=")
                .append(this.word)
                .append(", iconUrl=")
                .append(this.iconUrl)
                .append(", url=")
                .append(this.url)
                .append(", key=")
                .append(this.key)
                .append(", orderNum=")
                .append(this.orderNum)
                .append(", description=")
                .append(this.description)
                .append("]")
                .toString();
    }
}
