/*
 * Extends the backup entry model with cloud-side flags (deletable, displayable, public, writable,
 * directory, system, under-root), a file MD5 and a verification state, and carries all of it over
 * both JSON and Android parcels. The shared ROOT instance and getDefaultFolderByType build folder
 * placeholders whose id and father id are both 0. writeToParcel and the Parcel constructor must
 * keep the same order: superclass fields first, then the seven flags as one boolean array, then
 * verifyStat, then filemd5.
 */
package telecom.mdesk.cloud.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.utils.http.data.FolderType;

@JsonTypeName("backup_file")
@JsonIgnoreProperties(ignoreUnknown = true)
public class CloudFile extends BackupEntry {
	/**
	 * Values meant for verifyStat; the field is a plain int, so nothing here limits it to these
	 * four.
	 */
	public static final int VERIFYING = 0;
	public static final int VERIFYED = 1;
	public static final int UNVERIFYED = 2;
	public static final int OTHERVERIFYED = 3;
	
	
	/**
	 * Rebuilds instances through the Parcel constructor, so reading follows writeToParcel's order
	 * exactly.
	 */
	public static final Parcelable.Creator<CloudFile> CREATOR = new Parcelable.Creator<CloudFile>() {
		@Override
		public CloudFile createFromParcel(Parcel in) {
			return new CloudFile(in);
		}

		@Override
		public CloudFile[] newArray(int size) {
			return new CloudFile[size];
		}
	};
	public static final CloudFile ROOT = new CloudFile();
	
	static {
		// ROOT is set up once when the class loads: folder type ROOT, id and father id 0, not
		// deletable, a directory. It is one shared mutable object, so a setter called on it is
		// seen by every holder of ROOT.
		ROOT.setFolderType(FolderType.ROOT);
		ROOT.setId(0L);
		ROOT.setFatherId(0L);
		ROOT.setDeleteAble(false);
		ROOT.setDirectory(true);
	}
	
	/**
	 * Builds a fresh folder for the given type with id and father id copied from ROOT (0), not
	 * deletable, a directory, and writable unless the type is SHARED_FILE or USER_SHARE_FILE; for
	 * example SHARED_FILE gives writeAble false, while ROOT itself gives true.
	 */
	public static CloudFile getDefaultFolderByType(FolderType type) {
		CloudFile cloudFile = new CloudFile();
		cloudFile.setFolderType(type);
		cloudFile.setId(ROOT.getId());
		cloudFile.setFatherId(ROOT.getId());
		cloudFile.setDeleteAble(false);
		cloudFile.setDirectory(true);
		cloudFile.setWriteAble(type != FolderType.SHARED_FILE && type != FolderType.USER_SHARE_FILE);
		return cloudFile;
	}
	
	/**
	 * These flags all start false on a new instance; the parcel carries them at array indexes 0 to
	 * 6 in declaration order.
	 */
	private boolean deleteAble;
	
	private boolean displayAble;

	private boolean publicAble;

	private boolean writeAble;

	private boolean directory;

	private boolean system;

	private boolean underRoot;
	
	private String filemd5;

	private int verifyStat;
	
	public CloudFile() {
		super();
	}

	public CloudFile(Parcel in) {
		super(in);
		// The array length must match the 7 flags written by writeToParcel, and each index must
		// map to the same field on both sides.
		boolean[] booleanArray = new boolean[7];
		in.readBooleanArray(booleanArray);
		
		this.deleteAble = booleanArray[0];
		this.displayAble = booleanArray[1];
		this.publicAble = booleanArray[2];
		this.writeAble = booleanArray[3];
		this.directory = booleanArray[4];
		this.system = booleanArray[5];
		this.underRoot = booleanArray[6];
		this.verifyStat = in.readInt();
		this.filemd5 = in.readString();
	}
	
	@Override
	@JsonIgnore
	public boolean canDeleteFile() {
		return super.canDeleteFile() && this.deleteAble && !this.system;
	}

	/**
	 * Renaming also needs every condition of canDeleteFile, so a system or non-deletable entry can
	 * never be renamed.
	 */
	@Override
	public boolean canRenameFile() {
		return super.canRenameFile() && canDeleteFile();
	}

	/**
	 * Two CloudFiles are equal when both ids and both file values are non-null and pairwise equal;
	 * when any of them is null or they differ, the superclass decides. For example, ids 5 and 5
	 * with equal files give true without asking the superclass.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof CloudFile) {
			if (((CloudFile) o).getId() != null && getId() != null
					&& ((CloudFile) o).getFile() != null && getFile() != null
					&& ((CloudFile) o).getId().equals(getId())
					&& ((CloudFile) o).getFile().equals(getFile())) {
				return true;
			} else
				return super.equals(o);
		} else
			return super.equals(o);
	}

	/**
	 * The father id is stored as the superclass folder id, so getFatherId/setFatherId and the
	 * folder id accessors read and change the same value.
	 */
	public Long getFatherId() {
		return getFolderId();
	}
	
	public String getFilemd5() {
		return filemd5;
	}
	
	public int getVerifyStat() {
		return verifyStat;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
	
	public boolean isDeleteAble() {
		return deleteAble;
	}
	
	public boolean isDirectory() {
		return directory;
	}
	
	public boolean isDisplayAble() {
		return displayAble;
	}

	public boolean isPublicAble() {
		return publicAble;
	}
	
	public boolean isSystem() {
		return system;
	}

	public boolean isUnderRoot() {
		return underRoot;
	}
	
	public boolean isWriteAble() {
		return writeAble;
	}
	
	public void setDeleteAble(boolean deleteAble) {
		this.deleteAble = deleteAble;
	}
	
	public void setDirectory(boolean directory) {
		this.directory = directory;
	}

	public void setDisplayAble(boolean displayAble) {
		this.displayAble = displayAble;
	}

	public void setFatherId(Long fatherId) {
		setFolderId(fatherId);
	}

	public void setFilemd5(String filemd5) {
		this.filemd5 = filemd5;
	}

	public void setPublicAble(boolean publicAble) {
		this.publicAble = publicAble;
	}
	
	public void setSystem(boolean system) {
		this.system = system;
	}

	public void setUnderRoot(boolean underRoot) {
		this.underRoot = underRoot;
	}
	
	public void setVerifyStat(int verifyStat) {
		this.verifyStat = verifyStat;
	}
	
	public void setWriteAble(boolean writeAble) {
		this.writeAble = writeAble;
	}
	
	/**
	 * Mirrors the Parcel constructor: superclass state, the flag array, verifyStat, then filemd5.
	 * A new field has to be added at the same position on both sides.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		boolean[] booleanArray = new boolean[7];
		booleanArray[0] = this.deleteAble;
		booleanArray[1] = this.displayAble;
		booleanArray[2] = this.publicAble;
		booleanArray[3] = this.writeAble;
		booleanArray[4] = this.directory;
		booleanArray[5] = this.system;
		booleanArray[6] = this.underRoot;
		out.writeBooleanArray(booleanArray);
		out.writeInt(this.verifyStat);
		out.writeString(filemd5);
	}
}
