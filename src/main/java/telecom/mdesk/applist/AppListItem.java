package telecom.mdesk.applist;

/**
 * One resource of an online list (theme, lock screen, wallpaper) as the list and detail screens
 * read it: its id, title, type, author, links, price and integral, and its preview and image
 * addresses with their cache keys. ThemeOnlineModel and WallPaperOnlineModel are such items.
 */
public interface AppListItem {
	long getResId();

	String getResTitle();

	String getResModelType();

	String getResAuthorPkg();

	String getResHomepage();

	String getResWeibo();

	String getResLogoUrl();

	double getResPrice();

	int getResIntegral();

	String getAppIconLine();

	String getPreViews();

	String getPreViewSKey();

	String getPreViewl();

	String getPreViewLKey();

	String getImgView();

	String getImgViewKey();
}
