package telecom.mdesk.widgetprovider.app.db;

import java.util.Comparator;

import telecom.mdesk.widgetprovider.app.model.V2BannerSubject;

/** Orders banners newest subject first. */
final class BannerSubjectComparator implements Comparator<V2BannerSubject> {
	BannerSubjectComparator() {
	}

	@Override
	public int compare(V2BannerSubject a, V2BannerSubject b) {
		return b.subjectId - a.subjectId;
	}
}
