/*
 * Carries a backup entry, its download record row and its byte progress across the transfer
 * service's Binder interface. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them, after the TransferTask part, so a new field must be added to both
 * together. Equality and hashing use only the TransferTask state and the entry's id, so the same
 * download stays equal as its progress changes.
 */
package telecom.mdesk.cloudmanager.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import telecom.mdesk.backup.BackupEntry;

/**
 * 文件信息和下载状态为一体的AIDL类。
 */

public final class BackupEntryParcel extends TransferTask {

    public BackupEntry backupEntry;

    public String comment;

    /** Row of the download record (DownloadRecordDao), 0 until saved. */
    public long rowId;

    /** Length of the whole file, -1 until the server has told it. */
    public long contentLength = -1;

    /** Bytes already saved. */
    public long progressLength;

    /**
     * Must mirror writeToParcel: the TransferTask fields first, then entry, comment, rowId,
     * contentLength and progressLength.
     */
    BackupEntryParcel(final Parcel in) {
        super(in);

        backupEntry = in.readParcelable(BackupEntry.class.getClassLoader());
        comment = in.readString();
        rowId = in.readLong();
        contentLength = in.readLong();
        progressLength = in.readLong();
    }

    /**
     * A new parcel starts with rowId 0, contentLength -1 and progressLength 0.
     */
    public BackupEntryParcel(final BackupEntry entry) {
        backupEntry = entry;
    }

    @Override
    public final boolean equals(final Object object) {
        if (this == object) {
            return true;
        }

        if (!super.equals(object)) {
            return false;
        }

        if (getClass() != object.getClass()) {
            return false;
        }

        BackupEntryParcel other = (BackupEntryParcel) object;
        // Comment, rowId and both lengths are ignored. For example, two parcels for the same entry
        // at 100 and 500 saved bytes are equal if their TransferTask parts are equal.
        if (backupEntry == null) {
            if (other.backupEntry != null) {
                return false;
            }
        } else if (!backupEntry.idEquals(other.backupEntry)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Uses idHashCode so that hashing agrees with the idEquals test in equals.
        result = prime * result + (backupEntry == null ? 0 : backupEntry.idHashCode());
        return result;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);

        dest.writeParcelable(backupEntry, flags);
        dest.writeString(comment);
        dest.writeLong(rowId);
        dest.writeLong(contentLength);
        dest.writeLong(progressLength);
    }

    public static final Parcelable.Creator<BackupEntryParcel> CREATOR = new Parcelable.Creator<BackupEntryParcel>() {
        @Override
        public BackupEntryParcel[] newArray(final int size) {
            return new BackupEntryParcel[size];
        }

        @Override
        public BackupEntryParcel createFromParcel(final Parcel source) {
            return new BackupEntryParcel(source);
        }
    };
}
