package telecom.mdesk.netfolder.component;

import android.os.Parcel;
import android.os.Parcelable;

import telecom.mdesk.utils.http.data.FolderType;

/**
 * What MediaFilePicker is asked to pick: the media of one folder type (photo, music, video).
 */
public class MediaPickOption implements Parcelable {
	FolderType folderType;

	public MediaPickOption() {
	}

	MediaPickOption(Parcel in) {
		String type = in.readString();
		folderType = type == null ? null : FolderType.valueOf(type);
	}

	public final FolderType getFolderType() {
		return folderType;
	}

	public final void setFolderType(FolderType folderType) {
		this.folderType = folderType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(folderType == null ? null : folderType.name());
	}

	public static final Parcelable.Creator<MediaPickOption> CREATOR = new Parcelable.Creator<MediaPickOption>() {
		@Override
		public MediaPickOption createFromParcel(Parcel in) {
			return new MediaPickOption(in);
		}

		@Override
		public MediaPickOption[] newArray(int size) {
			return new MediaPickOption[size];
		}
	};
}
