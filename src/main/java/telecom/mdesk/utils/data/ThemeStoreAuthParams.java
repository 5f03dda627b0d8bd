/*
 * Holds the five string fields that Jackson reads and writes under the type name theme_store_auth.
 * They can be filled through the five-argument constructor or through the setters.
 */
package telecom.mdesk.utils.data;

import telecom.mdesk.utils.http.Data;

@org.codehaus.jackson.annotate.JsonTypeName("theme_store_auth")
public class ThemeStoreAuthParams implements Data {

    /**
     * 资源ID
     */
    private String contentId;
    /**
     * 扩展信息
     */
    private String extension;
    private String resourceType;
    private String userId;
    private String userType;

    /**
     * Gives Jackson a no-argument constructor for building the object from JSON; every field
     * starts null.
     */
    public ThemeStoreAuthParams() {
        super();
    }

    /**
     * The resourceId argument is stored in contentId, so it is read back through getContentId. No
     * value is checked, and a null argument leaves that field null.
     */
    public ThemeStoreAuthParams(final String userId, final String userType, final String resourceId, final String resourceType,
            final String extension) {
        this.userId = userId;
        this.userType = userType;

        this.contentId = resourceId;
        this.resourceType = resourceType;
        this.extension = extension;
    }

    public String getContentId() {
        return contentId;
    }

    public String getExtension() {
        return extension;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setContentId(final String contentId) {
        this.contentId = contentId;
    }

    public void setExtension(final String extension) {
        this.extension = extension;
    }

    public void setResourceType(final String resourceType) {
        this.resourceType = resourceType;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public void setUserType(final String userType) {
        this.userType = userType;
    }
}
