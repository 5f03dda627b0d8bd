/*
 * Parcelable snapshot of the folder picker: the folder list, the current and photo folders,
 * selected entries, view mode and position, plus a timestamp and a ratio. The public constructor
 * fills in defaults, including a folder list of the built-in default folders followed by the
 * MAKE_DIR entry. The Parcel constructor sets the same scalar defaults and then overwrites every
 * field from the parcel.
 */
package telecom.mdesk.cloudmanager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.ViewIds;
import telecom.mdesk.utils.http.data.FolderType;

final class PickerState
implements Parcelable {
    /**
     * Both view mode values are ViewIds constants, copied once when the class loads.
     */
    static int viewModeList;
    static int viewModeGrid;

    static {
        PickerState.viewModeList = ViewIds.viewmode_list;
        PickerState.viewModeGrid = ViewIds.viewmode_grid;
    }

    List<CloudFile> folderFiles;
    CloudFile currentFolder;
    long timestamp;
    List<BackupEntry> selectedEntries;
    double ratio;
    CloudFile photoFolder;
    int position;
    int viewMode;
    public static final Parcelable.Creator<PickerState> CREATOR;

    static {
        CREATOR = new Parcelable.Creator<PickerState>() {
            @Override
            public final PickerState createFromParcel(Parcel parcel) {
                return new PickerState(parcel);
            }

            @Override
            public final PickerState[] newArray(int size) {
                return new PickerState[size];
            }
        };
    }

    public PickerState() {
        // currentFolder and selectedEntries start null, and ratio starts at 0.
        this.timestamp = ((long) -1);
        this.photoFolder = CloudDriveHomeFragment.getDefaultFolder(FolderType.PHOTO);
        this.position = 0;
        this.viewMode = PickerState.viewModeGrid;
        this.folderFiles = new ArrayList<>(CloudDriveHomeFragment.loadDefaultFolders());
        this.folderFiles.add(CloudFile.getDefaultFolderByType(FolderType.MAKE_DIR));
    }

    private PickerState(Parcel parcel) {
        this.timestamp = ((long) -1);
        this.photoFolder = CloudDriveHomeFragment.getDefaultFolder(FolderType.PHOTO);
        this.position = 0;
        this.viewMode = PickerState.viewModeGrid;
        // Reads must follow writeToParcel's order exactly (timestamp, ratio, photoFolder,
        // position, viewMode, currentFolder, folderFiles, selectedEntries); any mismatch shifts
        // every later field.
        this.timestamp = parcel.readLong();
        this.ratio = parcel.readDouble();
        this.photoFolder = ((CloudFile) parcel.readParcelable(CloudFile.class.getClassLoader()));
        this.position = parcel.readInt();
        this.viewMode = parcel.readInt();
        this.currentFolder = ((CloudFile) parcel.readParcelable(CloudFile.class.getClassLoader()));
        this.folderFiles = parcel.readArrayList(CloudFile.class.getClassLoader());
        // Both lists are read with CloudFile's class loader, and a null list written by writeList
        // comes back as null.
        this.selectedEntries = parcel.readArrayList(CloudFile.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.timestamp);
        parcel.writeDouble(this.ratio);
        parcel.writeParcelable(this.photoFolder, flags);
        parcel.writeInt(this.position);
        parcel.writeInt(this.viewMode);
        parcel.writeParcelable(this.currentFolder, 0);
        parcel.writeList(this.folderFiles);
        parcel.writeList(this.selectedEntries);
    }
}
