package telecom.mdesk.cloud.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * Annotation keyed on filename, a field this class never parcels.
 */
@JsonIgnoreProperties({"filename"})
@JsonTypeName("share_file_rec")
public class ShareMobileFileRec implements Parcelable, Data {
    /**
     * Rebuilds instances through the Parcel constructor; read and write order must stay aligned.
     */
    public static final Parcelable.Creator<ShareMobileFileRec> CREATOR = new Parcelable.Creator<ShareMobileFileRec>() {
        @Override
        public ShareMobileFileRec createFromParcel(Parcel in) {
            return new ShareMobileFileRec(in);
        }

        @Override
        public ShareMobileFileRec[] newArray(int size) {
            return new ShareMobileFileRec[size];
        }
    };
    private String downloadurl;
    private String filename;
    private String mobileId;
    private String phoneNumber;
    private String shareFailedId;
    private String tweet;

    public ShareMobileFileRec() {
    }

    /**
     * Only four fields travel; filename and shareFailedId come back null after a round trip.
     */
    public ShareMobileFileRec(Parcel in) {
        this.downloadurl = in.readString();
        this.phoneNumber = in.readString();
        this.tweet = in.readString();
        this.mobileId = in.readString();
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setTweet(String tweet) {
        this.tweet = tweet;
    }

    public String getFilename() {
        return this.filename;
    }

    public String getDownloadurl() {
        return this.downloadurl;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getTweet() {
        return this.tweet;
    }

    public String getMobileId() {
        return this.mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor: downloadurl, phoneNumber, tweet, mobileId.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.downloadurl);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.tweet);
        dest.writeString(this.mobileId);
    }

    public String getShareFailedId() {
        return this.shareFailedId;
    }

    public void setShareFailedId(String shareFailedId) {
        this.shareFailedId = shareFailedId;
    }
}
