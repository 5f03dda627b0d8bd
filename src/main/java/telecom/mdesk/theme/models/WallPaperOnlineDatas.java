/*
 * Jackson-mapped wrapper for a "wallpaper_list" payload that pairs a version string with the
 * wallpapers held in an Array, ignoring unknown properties. The one-argument constructor sets only
 * the wallpapers and leaves version null.
 */
package telecom.mdesk.theme.models;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;
import telecom.mdesk.utils.http.data.Array;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("wallpaper_list")
public class WallPaperOnlineDatas implements Data {
    
    private String version;
    private Array wallpapers;
    
    public WallPaperOnlineDatas() {}
    
    public WallPaperOnlineDatas(Array wallpapers) {
        this.wallpapers = wallpapers;
    }
    
    public String getVersion() {
        return version;
    }
    
    public void setVersion(String version) {
        this.version = version;
    }
    
    public Array getWallpapers() {
        return wallpapers;
    }
    
    public void setWallpapers(Array wallpapers) {
        this.wallpapers = wallpapers;
    }
    
    @Override
    public String toString() {
        // Prints only the wallpapers under the label "ThemeApps [array="; version is not included.
        return "ThemeApps [array=" + wallpapers + "]";
    }
}
