/*
 * Jackson-mapped "usercomment" rating: a target type and id, a star count, a comment, and a
 * package name and version code, also transportable in a Parcel. The Parcel constructor and
 * writeToParcel share one fixed order: int, long, int, then three strings.
 */
package telecom.mdesk.utils.http.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("usercomment")
public class WallpaperRateInfo implements Parcelable,Data {
	private int targetType;
	private long targetId;
	/**
	 * No range is enforced; any int passes through setStar, JSON or a Parcel unchanged.
	 */
	private int star;
	private String comment;
	private String packageName;
	private String verCode;

	public WallpaperRateInfo() {
	}

	/**
	 * Each read mirrors a write; reading targetId with readInt instead of readLong would misalign
	 * every later field.
	 */
	public WallpaperRateInfo(Parcel in) {
		this.targetType = in.readInt();
		this.targetId = in.readLong();
		this.star = in.readInt();
		this.comment = in.readString();
		this.packageName = in.readString();
		this.verCode = in.readString();
	}

	public int getStar() {
		return star;
	}

	public String getComment() {
		return comment;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getVerCode() {
		return verCode;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}

	public int getTargetType() {
		return targetType;
	}

	public long getTargetId() {
		return targetId;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.targetType);
		// targetId is a long, so it uses writeLong to match the constructor's readLong.
		dest.writeLong(this.targetId);
		dest.writeInt(this.star);
		dest.writeString(this.comment);
		dest.writeString(this.packageName);
		dest.writeString(this.verCode);
	}

	/**
	 * Used by Android to recreate ratings and rating arrays from a Parcel.
	 */
	public static final Parcelable.Creator<WallpaperRateInfo> CREATOR = new Parcelable.Creator<WallpaperRateInfo>() {
		@Override
		public WallpaperRateInfo createFromParcel(Parcel source) {
			WallpaperRateInfo info = new WallpaperRateInfo(source);
			return info;
		}

		@Override
		public WallpaperRateInfo[] newArray(int size) {
			return new WallpaperRateInfo[size];
		}
	};

}
