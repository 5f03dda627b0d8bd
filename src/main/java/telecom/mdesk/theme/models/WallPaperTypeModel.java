/*
 * Describes one wallpaper type, with its name, icon and two integer codes. It is read from
 * "wallpaper_type" JSON and passed between components as a Parcelable.
 */
package telecom.mdesk.theme.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("wallpaper_type")
public class WallPaperTypeModel implements Parcelable, Data {
	private int wallpaperType;
	private String name;
	private String icon;
	private int type;
	/**
	 * Both constants equal 1.
	 */
	public static final int LIVE_WALLPAPER = 1;
	public static final transient int TYPE_PHOTOGRAPHY = 1;

	public WallPaperTypeModel() {

	}

	/**
	 * Package-private and used by CREATOR. It reads fields in the same order that writeToParcel
	 * writes them.
	 */
	WallPaperTypeModel(Parcel source) {
		wallpaperType = source.readInt();
		name = source.readString();
		icon = source.readString();
		type = source.readInt();
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getWallPaperType() {
		return wallpaperType;
	}

	public void setWallPaperType(int type) {
		this.wallpaperType = type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match the Parcel constructor. Adding a field means adding it at the
		// same position in both.
		dest.writeInt(wallpaperType);
		dest.writeString(name);
		dest.writeString(icon);
		dest.writeInt(type);
	}

	public static final Creator<WallPaperTypeModel> CREATOR = new Creator<WallPaperTypeModel>() {

		@Override
		public WallPaperTypeModel createFromParcel(Parcel source) {
			return new WallPaperTypeModel(source);
		}

		@Override
		public WallPaperTypeModel[] newArray(int size) {
			return new WallPaperTypeModel[size];
		}
	};

}
