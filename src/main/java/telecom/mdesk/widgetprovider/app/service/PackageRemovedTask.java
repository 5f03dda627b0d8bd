package telecom.mdesk.widgetprovider.app.service;

import telecom.mdesk.widgetprovider.app.cache.UpdatableAppManager;

/** After an uninstall: the package's upgrades are no longer offered. */
final class PackageRemovedTask implements Runnable {
	final InstallReceiver receiver;
	final String packageName;

	PackageRemovedTask(InstallReceiver receiver, String packageName) {
		this.receiver = receiver;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		UpdatableAppManager.deleteUpdatesByPackage(packageName);
	}
}
