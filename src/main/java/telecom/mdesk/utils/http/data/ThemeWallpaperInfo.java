package telecom.mdesk.utils.http.data;

import c.b.a.a.z;

import telecom.mdesk.utils.http.Data;

/**
 * Wraps a single Array. Unlike most classes here, it is not Parcelable.
 */
@z(a = "theme_wallpaper_list")
public class ThemeWallpaperInfo implements Data {

	
	private Array themeWallpaperList;

	public Array getThemeWallpaperList() {
		return themeWallpaperList;
	}

	public void setThemeWallpaperList(Array themeWallpaperList) {
		this.themeWallpaperList = themeWallpaperList;
	}


}
