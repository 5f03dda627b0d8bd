/*
 * Jackson-mapped container registered under the type name "themes_type_list" that holds a list of
 * ThemeOnlineTypeModel entries and implements the http Data interface.
 */
package telecom.mdesk.theme.models;

import org.codehaus.jackson.annotate.JsonTypeName;

import java.util.List;

import telecom.mdesk.utils.http.Data;

@JsonTypeName("themes_type_list")
public class ThemeOnlineTypeListModel implements Data{
    /**
     * Stays null until it is set or decoded.
     */
    private List<ThemeOnlineTypeModel> themesTypeInfos;
    
    /**
     * the themesTypeInfos.
     * 
     */
    public List<ThemeOnlineTypeModel> getThemesTypeInfos() {
        return themesTypeInfos;
    }
    
    /**
     * @param themesTypeInfos
     *            the themesTypeInfos to set
     */
    public void setThemesTypeInfos(List<ThemeOnlineTypeModel> themesTypeInfos) {
        this.themesTypeInfos = themesTypeInfos;
    }

}
