/*
 * Wraps an AppUseInfo record with the per-item UI and transfer state of one app in a backup list,
 * and carries part of that state across processes as a Parcelable. Equality and hashing use only
 * the wrapped record's id, so two wrappers for the same app collide in sets and maps whatever
 * their other fields hold. writeToParcel and the Parcel constructor must read and write in the
 * same order: record, download URL, selected flag, file URI, then an icon presence flag followed
 * by the bitmap. Progress, state, uploaded, needUpload and done are not written, so a copy rebuilt
 * from a parcel starts with their default values.
 */
package telecom.mdesk.backup;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import telecom.mdesk.utils.http.data.AppUseInfo;

public final class AppUseInfoWithIcon implements Parcelable {
	private BitmapDrawable icon;
	
	public AppUseInfo appUseInfo = new AppUseInfo();
	public File file;
	private int progress;
	private String apkDownloadUrl; //应用下载到手机的地址
	/**
	 * Every new item starts IDLE, including one rebuilt from a parcel, because state is not
	 * parcelled.
	 */
	private ItemState state = ItemState.IDLE;
	private boolean selected=false;
	private boolean uploaded=false; //是否已经上传到服务器
	private boolean needUpload=false;
	private boolean done=false;
	public AppUseInfoWithIcon(){}
	public void markDone(){
		done=true;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public void setIcon(BitmapDrawable icon) {
		this.icon = icon;
	}
	public void setFile(File f) {
		this.file = f;
	}
	public void setApkDownloadUrl(String apkDownloadUrl) {
		this.apkDownloadUrl = apkDownloadUrl;
	}
	
	public void setState(ItemState state) {
		this.state = state;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public boolean isSelected() {
		return selected;
	}
	public BitmapDrawable getIcon() {
		return icon;
	}
	public void setUploaded(boolean uploaded) {
		this.uploaded = uploaded;
	}
	/**
	 * @return the progress
	 */
	public int getProgress() {
		return progress;
	}
	public void setNeedUpload(boolean needUpload) {
		this.needUpload = needUpload;
	}
	public ItemState getState() {
		return state;
	}
	public File getFile() {
		return file;
	}
	public int describeContents() {
		return 0;
	}
	@Override
	public boolean equals(Object o) {
		if(o instanceof AppUseInfoWithIcon) {
			return this.appUseInfo.getId()==((AppUseInfoWithIcon)o).appUseInfo.getId();
		}
		return false;
	}
	public String getApkDownloadUrl() {
		return apkDownloadUrl;
	}
	public boolean isUploaded() {
		return uploaded;
	}
	public boolean isNeedUpload() {
		return needUpload;
	}
	
	
	@Override
	public int hashCode() {
		// Uses the same id that equals compares, so equal wrappers always give equal hash codes.
		return (int) appUseInfo.getId();
	}
	
	public boolean isDone() {
		return done;
	}
	
	@Override
	public String toString() {
		return "AppUseInfoWithIcon [progress=" + progress + ", appuse=" + appUseInfo
				+ ", apkDownUrl=" + apkDownloadUrl + ", needUpload=" + needUpload
				+ "]";
	}
	public void writeToParcel(Parcel out, int flags) {
		//appUseInfo
		/***************************************************************************************************/
		out.writeParcelable(appUseInfo, flags);
		//apkDownloadUrl
		/***************************************************************************************************/
		out.writeString(apkDownloadUrl);
		//selected
		/***************************************************************************************************/
		boolean selectedArray[] = {selected};
		// The selected flag is sent as a one-element array because the reader fills a matching
		// array; both sides must use the array form.
		out.writeBooleanArray(selectedArray);
		//file
		/***************************************************************************************************/
		out.writeString(file!=null?file.toURI().toString():null);		
		//icon
		Bitmap iconBitmap = icon != null ? icon.getBitmap() : null;
		// The 1 or 0 flag tells the reader whether bitmap bytes follow, so a missing drawable and
		// a drawable without a bitmap both send 0.
		out.writeInt(iconBitmap != null ? 1 : 0);
		if (iconBitmap != null) {
			iconBitmap.writeToParcel(out, flags);
		}

		
	}
	
	public static final Parcelable.Creator<AppUseInfoWithIcon> CREATOR = new Parcelable.Creator<AppUseInfoWithIcon>() {
		public AppUseInfoWithIcon createFromParcel(Parcel in) {
			return new AppUseInfoWithIcon(in);
		}
		
		public AppUseInfoWithIcon[] newArray(int size) {
			return new AppUseInfoWithIcon[size];
		}
	};
	
	public AppUseInfoWithIcon(Parcel in){
		//appuseInfo
		appUseInfo = in.readParcelable(AppUseInfo.class.getClassLoader());
		//apkDownloadUrl
		apkDownloadUrl = in.readString();
		//selected
		boolean selected[] = {false};
		in.readBooleanArray(selected);
		this.selected = selected[0];
		//file
		String fileStr = in.readString();
		// A missing file was written as a null string; new URI(null) throws NullPointerException,
		// which the general catch absorbs, so file stays null.
		try {
			URI uri = new URI(fileStr);
			this.file = new File(uri);
			
		} catch (URISyntaxException e) {
			e.printStackTrace();			
		} catch (Exception e){
			e.printStackTrace();
		}
		//icon
		try {
			// Reads the presence flag written by writeToParcel; on 0 no bitmap bytes are consumed
			// and icon stays null.
			if (in.readInt() != 0) {
				Bitmap bit = Bitmap.CREATOR.createFromParcel(in);
				icon = new BitmapDrawable(bit);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
}
