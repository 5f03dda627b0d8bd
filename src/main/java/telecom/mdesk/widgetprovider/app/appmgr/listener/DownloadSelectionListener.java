package telecom.mdesk.widgetprovider.app.appmgr.listener;

import java.util.List;

import telecom.mdesk.widgetprovider.app.appmgr.entity.InstalledApp;

/** Told the installed apps selected now; the adapter calls it onSelectionChanged. */
public interface DownloadSelectionListener {
	void onInstalledSelectionChanged(List<InstalledApp> apps);

	default void onSelectionChanged(List<InstalledApp> apps) {
		onInstalledSelectionChanged(apps);
	}
}
