/*
 * Jackson data object, typed as "app_plugin", describing a recommended app by package name,
 * download URL, icon and title. It also holds an installed flag that only the setter changes; the
 * four-argument constructor leaves it false. Unknown JSON properties are ignored when
 * deserializing.
 */
package telecom.mdesk.utils.data;

import telecom.mdesk.utils.http.Data;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@org.codehaus.jackson.annotate.JsonTypeName("app_plugin")
public class RecommendedItemInfoModel implements Data {
    private String packageName;
    private String url;
    private String icon;
    private String title;
    private boolean mInstalledState;

    public RecommendedItemInfoModel() {
    }

    public RecommendedItemInfoModel(String pName, String url, String icon, String title) {
        this.packageName = pName;
        this.url = url;
        this.icon = icon;
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public boolean getInstalledState() {
        return mInstalledState;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInstalledState(boolean state) {
        mInstalledState = state;
    }

    public void setPackageName(String pName) {
        this.packageName = pName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
