package telecom.mdesk.backup;

import java.util.List;

/**
 * The name UserAppBackupRestoreActivity resolves the shared app selection under. CloudApplication
 * registers one instance under both names.
 */
public class AppDataHolder extends BackupAppSelector {
	public final void addAppsFrom(List<AppUseInfoWithIcon> appList) {
		addApps(appList);
	}

	public final List<AppUseInfoWithIcon> peekExtApps() {
		return getExtApps();
	}
}
