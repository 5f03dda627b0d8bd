/*
 * Wraps the list of wallpaper types received as the "wallpaper_type_list" JSON data object. The
 * list is exposed through its getter and setter unchanged.
 */
package telecom.mdesk.theme.models;

import org.codehaus.jackson.annotate.JsonTypeName;

import java.util.List;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("wallpaper_type_list")
public class WallPaperTypeListModel implements Data {

	private List<WallPaperTypeModel> wallpaperTypeInfos;

	public List<WallPaperTypeModel> getWallpaperTypeInfos() {
		return wallpaperTypeInfos;
	}

	public void setWallpaperTypeInfos(List<WallPaperTypeModel> wallpaperTypeInfos) {
		this.wallpaperTypeInfos = wallpaperTypeInfos;
	}

}
