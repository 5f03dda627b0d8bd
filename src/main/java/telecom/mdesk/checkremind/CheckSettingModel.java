/*
 * Carries check-reminder settings: four flags choosing which checks run (all, desktop, backup,
 * theme shop) and an interval for each of the last three. It is read from JSON under the type name
 * "check_interval", with unknown properties ignored. It can also be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order, since a parcel carries no names.
 */
package telecom.mdesk.checkremind;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("check_interval")
public class CheckSettingModel implements Parcelable,Data {

    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Booleans go out as int 1 or 0, followed by the three longs; the reading constructor must
        // follow this exact order.
        out.writeInt(allCheck == true ? 1 : 0);
        out.writeInt(desktopCheck == true ? 1 : 0);
        out.writeInt(backupCheck == true ? 1 : 0);
        out.writeInt(themeCheck == true ? 1 : 0);
        out.writeLong(desktopInterval);
        out.writeLong(backupInterval);
        out.writeLong(themeInterval);
    }
    
    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<CheckSettingModel> CREATOR
    = new Parcelable.Creator<CheckSettingModel>() {
        public CheckSettingModel createFromParcel(Parcel in) {
            return new CheckSettingModel(in);
        }

        public CheckSettingModel[] newArray(int size) {
            return new CheckSettingModel[size];
        }
    };
    
    /** 检查类型：是否检查全部*/
    boolean allCheck;
    /** 检查类型：是否检查桌面*/
    boolean desktopCheck;
    /** 检查类型：是否检查备份*/
    boolean backupCheck;
    /** 检查类型：是否检查主题商店*/
    boolean themeCheck;

    /** 间隔时间：桌面*/
    long desktopInterval;
    /** 间隔时间：备份*/
    long backupInterval;
    /** 间隔时间：主题商店*/
    long themeInterval;


    /**
     * The public no-arg constructor lets the JSON mapper create an instance and fill it through
     * the setters.
     */
    public CheckSettingModel() {
    }
    
    CheckSettingModel(Parcel in) {
        // Only 1 reads as true; any other int becomes false.
        allCheck = in.readInt() == 1 ? true : false;
        desktopCheck = in.readInt() == 1 ? true : false;
        backupCheck  = in.readInt() == 1 ? true : false;
        themeCheck = in.readInt() == 1 ? true : false;
        desktopInterval = in.readLong();
        backupInterval = in.readLong();
        themeInterval = in.readLong();
    }

    public long getBackupInterval() {
        return backupInterval;
    }

    public long getDesktopInterval() {
        return desktopInterval;
    }

    public long getThemeInterval() {
        return themeInterval;
    }

    public boolean isAllCheck() {
        return allCheck;
    }

    public boolean isBackupCheck() {
        return backupCheck;
    }

    public boolean isDesktopCheck() {
        return desktopCheck;
    }

    public boolean isThemeCheck() {
        return themeCheck;
    }

    public void setAllCheck(boolean allCheck) {
        this.allCheck = allCheck;
    }

    public void setBackupCheck(boolean backupCheck) {
        this.backupCheck = backupCheck;
    }

    public void setBackupInterval(long backupInterval) {
        this.backupInterval = backupInterval;
    }

    public void setDesktopCheck(boolean desktopCheck) {
        this.desktopCheck = desktopCheck;
    }

    public void setDesktopInterval(long desktopInterval) {
        this.desktopInterval = desktopInterval;
    }

    public void setThemeCheck(boolean themeCheck) {
        this.themeCheck = themeCheck;
    }

    public void setThemeInterval(long themeInterval) {
        this.themeInterval = themeInterval;
    }

    @Override
    public String toString() {
        return "CheckSettingModel [allCheck=" + allCheck + ", desktopCheck="
                + desktopCheck + ", backupCheck=" + backupCheck
                + ", themeCheck=" + themeCheck + ", desktopInterval="
                + desktopInterval + ", backupInterval=" + backupInterval
                + ", themeInterval=" + themeInterval + "]";
    }
    

}
