/*
 * Extends the share activity report with a shared file id, a recipient list, a share count and a
 * share id, and sends it as share_mobilefile_weibo. Parcelling writes the superclass state first,
 * then shareFileId, people, shareCount and shareId, and the protected Parcel constructor reads
 * them back in exactly that order.
 */
package telecom.mdesk.cloud.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.data.ShareAciivityReport;

@JsonTypeName("share_mobilefile_weibo")
public class ShareMFileTweetReport extends ShareAciivityReport {
	public static final Parcelable.Creator<ShareMFileTweetReport> CREATOR = new Parcelable.Creator<ShareMFileTweetReport>() {

		@Override
		public ShareMFileTweetReport createFromParcel(Parcel source) {
			return new ShareMFileTweetReport(source);
		}

		@Override
		public ShareMFileTweetReport[] newArray(int size) {
			return new ShareMFileTweetReport[size];
		}
	};

	public long getShareFileId() {
		return shareFileId;
	}
	public void setShareFileId(long shareFileId) {
		this.shareFileId = shareFileId;
	}
	/**
	 * Primitive, so it reads 0 until it is set.
	 */
	private long shareFileId;
	/** The people the share went to, how many, and the account it was made from. */
	private String[] people;
	private int shareCount;
	/**
	 * A String here, unlike the Long shareId in ShareComment.
	 */
	private String shareId;

	public String[] getPeople() {
		return people;
	}
	public void setPeople(String[] people) {
		this.people = people;
	}
	public int getShareCount() {
		return shareCount;
	}
	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}
	public String getShareId() {
		return shareId;
	}
	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	protected ShareMFileTweetReport(Parcel in) {
		super(in);
		shareFileId = in.readLong();
		// createStringArray pairs with writeStringArray in writeToParcel and restores a null array
		// as null, so an unset recipient list survives the round trip.
		people = in.createStringArray();
		shareCount = in.readInt();
		shareId = in.readString();
	}

	public ShareMFileTweetReport() {
		super();
	}
	
	/**
	 * Any new field has to be written here and read in the Parcel constructor at the same
	 * position, after the superclass data.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeLong(shareFileId);
		out.writeStringArray(people);
		out.writeInt(shareCount);
		out.writeString(shareId);
	}
	
}
