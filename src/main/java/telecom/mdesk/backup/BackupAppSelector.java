/*
 * Holds the app entries offered for backup in two independent lists, regular and ext, each with
 * its own changed flag. Selected entries are picked by isSelected. The take methods return the
 * selected entries, then empty the list and clear its flag, keeping the result in a field. The set
 * methods raise the changed flag, while the add methods leave that to markAppsChanged or
 * markExtChanged.
 */
package telecom.mdesk.backup;

import java.util.ArrayList;
import java.util.List;

public class BackupAppSelector {
    
    private List<AppUseInfoWithIcon> apps; 
    private List<AppUseInfoWithIcon> extApps;
    
    private boolean appsChanged;
    private boolean extChanged;
    
    private List<AppUseInfoWithIcon> takenApps;
    private List<AppUseInfoWithIcon> takenExtApps;
    
    public final List<AppUseInfoWithIcon> getApps() {
        return apps;
    }

    public final void setApps(List<AppUseInfoWithIcon> apps) {
        // Keeps the caller's list itself, so a later addApps appends into that same list.
        this.apps = apps;
        appsChanged = true;
    }
    
    public final List<AppUseInfoWithIcon> getCheckedApps(){
        List<AppUseInfoWithIcon> ret = new ArrayList<AppUseInfoWithIcon>();
        if(apps != null){
            for (AppUseInfoWithIcon app : apps) {
                if(app.isSelected()){
                    ret.add(app);
                }
            }
        }
        return ret;
    }

    public final void addApps(List<AppUseInfoWithIcon> appList) {
        if(apps == null){
            // The first add copies the argument, so later adds do not alter the caller's list;
            // unlike setApps, this never marks the list changed.
            apps = new ArrayList<AppUseInfoWithIcon>(appList);
        } else {
            apps.addAll(appList);
        }
    }

    public final void markAppsChanged() {
        appsChanged = true;
    }

    public final void setExtApps(List<AppUseInfoWithIcon> extApps) {
        this.extApps = extApps;
        this.extChanged = true;
    }
    
    public final void addExtApps(List<AppUseInfoWithIcon> extAppList) {
        if(extApps == null){
            extApps = new ArrayList<AppUseInfoWithIcon>(extAppList);
        } else {
            extApps.addAll(extAppList);
        }
    }

    public final boolean isAppsChanged() {
        return appsChanged;
    }

    public final List<AppUseInfoWithIcon> getExtApps() {
        return extApps;
    }
    
    public final List<AppUseInfoWithIcon> getCheckedExtApps() {
        // Returns a new list, empty rather than null when nothing is loaded or selected.
        List<AppUseInfoWithIcon> ret = new ArrayList<AppUseInfoWithIcon>();
        if(extApps != null){
            for (AppUseInfoWithIcon extApp : extApps) {
                if(extApp.isSelected()){
                    ret.add(extApp);
                }
            }
        }
        return ret;
    }

    public final boolean hasDownloadSuccess() {
        if(extApps != null){
            for (AppUseInfoWithIcon extApp : extApps) {
                // True as soon as one entry is both selected and in DOWNSUCCESS; unselected
                // downloads do not count.
                if(extApp.isSelected() && extApp.getState() == ItemState.DOWNSUCCESS){
                    return true;
                }
            }
        }
        return false;
    }

    public final void markExtChanged() {
        extChanged = true;
    }

    public final boolean isExtChanged() {
        return extChanged;
    }

    public final void reset() {
        // Leaves takenApps and takenExtApps as they were.
        apps = null;
        extApps = null;
        appsChanged = false;
        extChanged = false;
    }

    public final void clearApps() {
        apps = null;
        appsChanged = false;
    }

    public final List<AppUseInfoWithIcon> takeApps() {
        // The selection must be taken before apps is cleared, or it would always come back empty.
        takenApps = getCheckedApps();
        apps = null;
        appsChanged = false;
        return takenApps;
    }

    public final void clearExtApps() {
        extApps = null;
        extChanged = false;
    }
    
    public final List<AppUseInfoWithIcon> takeExtApps() {
        takenExtApps = getCheckedExtApps();
        extApps = null;
        extChanged = false;
        return takenExtApps;
    }
}
