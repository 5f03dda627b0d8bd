/*
 * Holds nine string fields that Jackson reads and writes under the type name
 * theme_store_agree_charge. The class declares no constructor, so its implicit no-argument
 * constructor lets Jackson create it. Every field starts null and stays null until its setter is
 * called.
 */
package telecom.mdesk.utils.data;

import telecom.mdesk.utils.http.Data;

@org.codehaus.jackson.annotate.JsonTypeName("theme_store_agree_charge")
public class ThemeStoreAgreeChargeParams implements Data {
    /**
     * 应用ID
     */
    private String appId;
    /**
     * channelType, orderType, payChannel and resourceType are free-form strings with no defaults
     * or checks in this class.
     */
    private String channelType;
    /**
     * 扩展字段
     */
    private String extension;
    /**
     * 扩展字段
     */
    private String extension2;
    private String orderType;
    private String payChannel;
    private String resourceType;
    /**
     * 用户编号
     */
    private String userId;
    /**
     * 用户编号类型
     */
    private String userType;

    /**
     * Each getter returns its field exactly as stored, null included. Jackson's default bean
     * handling uses these getters when writing and the setters when reading.
     */
    public String getAppId() {
        return appId;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getExtension() {
        return extension;
    }

    public String getExtension2() {
        return extension2;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPayChannel() {
        return payChannel;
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

    /**
     * Setters store the argument as given, without trimming or validation.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setExtension2(String extension2) {
        this.extension2 = extension2;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
