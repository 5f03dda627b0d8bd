package telecom.mdesk.widgetprovider.app.model;

import java.util.ArrayList;

/** One page of a subject: its title, images and apps. */
public class V2BannerSubjectRes {
	public int rcd = -1;
	public int page;
	public int subId;
	public String subTitle;
	public String sNormalImg;
	public String sSmallImg;
	public ArrayList<V2BoutiqueApp> appList = new ArrayList<V2BoutiqueApp>();
}
