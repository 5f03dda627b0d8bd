package telecom.mdesk.widgetprovider.app.model;

import java.util.ArrayList;

/** One page of a store list: its apps and, on page 1, its banners and recommended apps. */
public class V2BoutiqueRes {
	public int rcd = -1;
	public int tversion;
	public ArrayList<V2BoutiqueApp> mBoutiqueApps = new ArrayList<V2BoutiqueApp>();
	public ArrayList<V2BoutiqueApp> mRecommendedApps = new ArrayList<V2BoutiqueApp>();
	public ArrayList<V2BannerSubject> mCurrentBannerSubjects = new ArrayList<V2BannerSubject>();
	public ArrayList<V2BannerSubject> mHistoricalBannerSubjects = new ArrayList<V2BannerSubject>();
}
