/*
 * Jackson-mapped "theme_wallpaper_list" holder for one Array of theme wallpapers; not parcelable,
 * and the list stays null until set.
 */
package telecom.mdesk.utils.http.data;

import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("theme_wallpaper_list")
public class ThemeWallpaperInfo implements Data {

	
	private Array themeWallpaperList;

	public Array getThemeWallpaperList() {
		return themeWallpaperList;
	}

	public void setThemeWallpaperList(Array themeWallpaperList) {
		this.themeWallpaperList = themeWallpaperList;
	}


}
