package telecom.mdesk.widgetprovider.app.task;

import java.util.Comparator;

import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;

/** Keeps cached apps in the order the server listed them (the order they were stored). */
final class BoutiqueAppComparator implements Comparator<V2BoutiqueApp> {
	BoutiqueAppComparator(BoutiqueAppListTask2 task) {
	}

	@Override
	public int compare(V2BoutiqueApp a, V2BoutiqueApp b) {
		return a.id - b.id;
	}
}
