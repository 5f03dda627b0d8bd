package telecom.mdesk.widgetprovider.app.appmgr.task;

import java.util.List;

import telecom.mdesk.widgetprovider.app.appmgr.entity.InstalledApp;

/** Told the installed apps once they are loaded. */
public interface InstalledAppsListener {
	void onInstalledAppsLoaded(List<InstalledApp> apps);
}
