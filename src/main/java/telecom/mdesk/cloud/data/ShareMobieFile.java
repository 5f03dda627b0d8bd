package telecom.mdesk.cloud.data;

import org.apache.commons.lang3.ObjectUtils;
import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

/**
 * Serialised under the name given in this annotation; renaming it changes the wire format.
 */
@JsonTypeName("share_file")
public class ShareMobieFile implements Parcelable, Data {
    /**
     * Rebuilds instances through the Parcel constructor, so field order there must match
     * writeToParcel.
     */
    public static final Parcelable.Creator<ShareMobieFile> CREATOR = new Parcelable.Creator<ShareMobieFile>() {
        @Override
        public ShareMobieFile createFromParcel(Parcel in) {
            return new ShareMobieFile(in);
        }

        @Override
        public ShareMobieFile[] newArray(int size) {
            return new ShareMobieFile[size];
        }
    };
    private String fileid;
    private String message;
    private Long ownUserId;
    private String phoneNumber;

    public ShareMobieFile() {
    }

    /**
     * Reads fileid, phoneNumber, owner id, message, in the order writeToParcel writes them.
     */
    public ShareMobieFile(Parcel in) {
        this.fileid = in.readString();
        this.phoneNumber = in.readString();
        // A non-positive id stands for "no owner"
        long userid = in.readLong();
        if (userid > 0) {
            this.ownUserId = Long.valueOf(userid);
        }
        this.message = in.readString();
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getFileid() {
        return this.fileid;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileid);
        dest.writeString(this.phoneNumber);
        // -1 is the fallback passed here; the reader maps any value of 0 or less back to a null
        // owner.
        dest.writeLong(ObjectUtils.defaultIfNull(this.ownUserId, Long.valueOf(-1L)).longValue());
        dest.writeString(this.message);
    }

    public Long getOwnUserId() {
        return this.ownUserId;
    }

    public String getMessage() {
        return this.message;
    }

    public void setOwnUserId(Long ownUserId) {
        this.ownUserId = ownUserId;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
