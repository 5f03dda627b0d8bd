/*
 * Holds one online theme, lock-screen or live-wallpaper item, as decoded by Jackson from JSON or
 * rebuilt from an Android Parcel, on top of the fields it inherits from RecommendAppInfo. The
 * Parcel constructor and writeToParcel must handle the same fields in the same order, each after
 * the superclass part. As an AppListItem it derives its display values (title, icon URL,
 * download-count and size text) from its own and inherited fields. getIsLimitFree needs a server
 * time stored earlier through setServerCurrentTime, and both reach SharedPreferences-style storage
 * through a Context found in ServiceLocator. getPrice reports 0 for free items, and that value
 * feeds getResPrice and the download-count text.
 */
package telecom.mdesk.theme.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.applist.AppListItem;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.utils.CountFormatter;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.http.ServerConfig;
import telecom.mdesk.utils.http.data.RecommendAppInfo;
import telecom.mdesk.utils.FormatUtils;

/**
 * Unknown JSON properties are skipped instead of failing the decode, so the server can add fields
 * without breaking older clients.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("app_desktop_conent")
public class ThemeOnlineModel extends RecommendAppInfo implements AppListItem {
    /**
     * Possible values of modelType; in this class only LIVEWALLPAPER_TYPE is compared, in
     * getAppIconLine.
     */
    public static final String THEME_TYPE = "THEMES";
    public static final String LOCK_TYPE = "LOCKSCREEN";
    public static final String LIVEWALLPAPER_TYPE = "WALLPAPER";
    /**
     * Codes for payType; only PAY_FREE is tested here, by getPrice.
     */
    public static final int PAY_FREE = 0;
    public static final int PAY_ADM = 1;
    public static final int PAY_SMS = 2;
    
    /**
     * Starts as PAY_FREE, so an item whose JSON has no pay type reports a price of 0 whatever
     * price holds.
     */
    private int payType = PAY_FREE;
    private long id;
    private double price;
    private String screenshotMini;
    private String weibo;
    private String homepage;
    private String smsPayCode;
    private String modelType;
    private String servicePhone;
    private String benefitedPhone;
    private String logoUrl;
    private String previewsVideo;// 预览视频地址
    private String authorPkg;
    private int isRecommend;
    /**
     * Together with freeEndTime, an inclusive window that getIsLimitFree compares with the stored
     * server time; both start at 0.
     */
    private long freeStartTime;// 限免开始时间
    private long freeEndTime;// 限免结束时间
    private int integral;
    
    public ThemeOnlineModel() {}
    
    /**
     * Reads the fields in exactly the order writeToParcel writes them, after the superclass data;
     * isRecommend comes first here, not in declaration order, and any mismatch shifts every later
     * value into the wrong field.
     */
    protected ThemeOnlineModel(Parcel in) {
        super(in);
        isRecommend = in.readInt();
        id = in.readLong();
        price = in.readDouble();
        screenshotMini = in.readString();
        weibo = in.readString();
        homepage = in.readString();
        payType = in.readInt();
        smsPayCode = in.readString();
        modelType = in.readString();
        servicePhone = in.readString();
        benefitedPhone = in.readString();
        logoUrl = in.readString();
        previewsVideo = in.readString();
        authorPkg = in.readString();
        freeStartTime = in.readLong();
        freeEndTime = in.readLong();
        integral = in.readInt();
    };
    
    /**
     * A value of 0 is ignored, so the previously stored server time stays in place; a Context must
     * already be registered with ServiceLocator.
     */
    public static void setServerCurrentTime(long servers_time) {
        if (servers_time != 0) {
            AppPrefs2.setServersTime(ServiceLocator.getInstance().find(
                            Context.class), servers_time);
        }
    }
    
    public int getIsRecommend() {
        return isRecommend;
    }
    
    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }
    
    public String getPreviewsVideo() {
        return previewsVideo;
    }
    
    public void setPreviewsVideo(String previewsVideo) {
        this.previewsVideo = previewsVideo;
    }
    
    public String getAuthorPkg() {
        return authorPkg;
    }
    
    public void setAuthorPkg(String authorPkg) {
        this.authorPkg = authorPkg;
    }
    
    /**
     * the pay type .
     * 
     */
    public int getPayType() {
        return payType;
    }
    
    public void setPayType(int payType) {
        this.payType = payType;
    }
    
    public long getId() {
        return id;
    }
    
    public void setId(long id) {
        this.id = id;
    }
    
    /**
     * the price ,if the payType is 0 thenn the price set 0
     * 
     */
    public double getPrice() {
        // The stored price is kept and still parcelled; for example payType PAY_SMS with price 2.0
        // returns 2.0, but PAY_FREE with price 2.0 returns 0.
        return payType == PAY_FREE ? 0 : price;
    }
    
    public void setPrice(double price) {
        this.price = price;
    }
    
    public String getScreenshotMini() {
        return screenshotMini;
    }
    
    public void setScreenshotMini(String screenshotMini) {
        this.screenshotMini = screenshotMini;
    }
    
    public String getWeibo() {
        return weibo;
    }
    
    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }
    
    public String getHomepage() {
        return homepage;
    }
    
    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }
    
    public String getSmsPayCode() {
        return smsPayCode;
    }
    
    public void setSmsPayCode(String smsPayCode) {
        this.smsPayCode = smsPayCode;
    }
    
    public String getModelType() {
        return modelType;
    }
    
    public void setModelType(String modelType) {
        this.modelType = modelType;
    }
    
    public String getServicePhone() {
        return servicePhone;
    }
    
    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }
    
    public String getBenefitedPhone() {
        return benefitedPhone;
    }
    
    public void setBenefitedPhone(String benefitedPhone) {
        this.benefitedPhone = benefitedPhone;
    }
    
    public String getLogoUrl() {
        return logoUrl;
    }
    
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
    
    public long getFreeStartTime() {
        return freeStartTime;
    }
    
    public void setFreeStartTime(long freeStartTime) {
        this.freeStartTime = freeStartTime;
    }
    
    public long getFreeEndTime() {
        return freeEndTime;
    }
    
    public void setFreeEndTime(long freeEndTime) {
        this.freeEndTime = freeEndTime;
    }
    
    public boolean getIsLimitFree() {
        // Both ends of the window count: with freeStartTime 100 and freeEndTime 200, a server time
        // of 200 gives true and 201 gives false.
        long servertime = AppPrefs2.getServersTime(ServiceLocator
                        .getInstance().find(Context.class));
        return servertime >= freeStartTime && servertime <= freeEndTime;
    }
    
    /**
     * The key getters here and below always return null for this type.
     */
    public String getPreViewSKey() {
        return null;
    }
    
    public String getPreViewLKey() {
        return null;
    }
    
    public String getPreViews() {
        String preViews = null;
        
        // Image list index 0 is the small preview; null when the list is null or empty.
        if (getImagelist() != null && getImagelist().size() > 0) {
            preViews = getImagelist().get(0);
        }
        
        return preViews;
    }
    
    public String getPreViewl() {
        String preViewl = null;
        // Index 1 needs at least two images, otherwise null.
        if (getImagelist() != null && getImagelist().size() > 1) {
            preViewl = getImagelist().get(1);
        }
        
        return preViewl;
    }
    
    public String getImgView() {
        String imgView = null;
        // Index 2 needs at least three images, otherwise null.
        if (getImagelist() != null && getImagelist().size() > 2) {
            imgView = getImagelist().get(2);
        }
        return imgView;
    }
    
    public String getImgViewKey() {
        return null;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data goes first, matching the Parcel constructor; a new field has to be added
        // at the same position in both methods.
        super.writeToParcel(dest, flags);
        dest.writeInt(isRecommend);
        dest.writeLong(id);
        dest.writeDouble(price);
        dest.writeString(screenshotMini);
        dest.writeString(weibo);
        dest.writeString(homepage);
        dest.writeInt(payType);
        dest.writeString(smsPayCode);
        dest.writeString(modelType);
        dest.writeString(servicePhone);
        dest.writeString(benefitedPhone);
        dest.writeString(logoUrl);
        dest.writeString(previewsVideo);
        dest.writeString(authorPkg);
        dest.writeLong(freeStartTime);
        dest.writeLong(freeEndTime);
        dest.writeInt(integral);
    }
    
    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }
    
    public String getResTitle() {
        return getTitle();
    }
    
    @JsonIgnore
    public String getAppIcon() {
        // @JsonIgnore keeps this derived URL out of JSON; the raw icon value is passed through
        // ServerConfig.toNormalizedUrl.
        return ServerConfig.toNormalizedUrl(getIcon());
    }
    
    public String getTitleLine() {
        return getTitle();
    }
    
    @JsonIgnore
    public String getThirdLine(Context context) {
        return getDownloadCountLine(context);
    }
    
    @JsonIgnore
    public String getFourthLine(Context context) {
        // Returns an empty string when the pack size is unknown; otherwise it returns the
        // localized size label followed by the formatted size.
        if (getPackSize() == null) {
            return "";
        } else {
            return context.getResources().getString(
                            StringResourceIds.detail_appsize)
                            + FormatUtils.formatSize(getPackSize());
        }
    }
    
    public long getSizeLine(Context context) {
        // Uses the pack size when present and falls back to the inherited size.
        return getPackSize() != null ? getPackSize() : getSize();
    }
    
    @JsonIgnore
    public String getAppUrl() {
        return ServerConfig.toNormalizedUrl(getDownloadurl());
    }
    
    public String getAppIconLine() {
        // Live wallpapers use the first image from the image list as their icon, without URL
        // normalization; all other types use the normalized mini screenshot.
        if (ThemeOnlineModel.LIVEWALLPAPER_TYPE.equals(getModelType())) {
            return getPreViews();
        }
        return ServerConfig.toNormalizedUrl(getScreenshotMini());
    }
    
    public String getDownloadCountLine(Context context) {
        // Empty when there is no download count; the flag passed to formatCount is true only when
        // getPrice is positive, so a PAY_ADM item priced 1.5 passes true and a free item passes
        // false.
        return getDownloadcount() == null ? "" : context.getResources()
                        .getString(StringResourceIds.detail_appdownloadcount)
                        + CountFormatter.formatCount(getDownloadcount()
                                        .intValue(), getPrice() > 0 ? true
                                        : false);
    }
    
    public int getStarLine() {
        // The Res* and similar accessors below delegate to the plain getters, so getResPrice also
        // yields 0 for free items.
        return getRate();
    }
    
    public String getAuthor() {
        return getOwner();
    }
    
    public String getResModelType() {
        return getModelType();
    }
    
    public long getResId() {
        return getId();
    }
    
    public String getResAuthorPkg() {
        return getAuthorPkg();
    }
    
    public String getResHomepage() {
        return getHomepage();
    }
    
    public String getResWeibo() {
        return getWeibo();
    }
    
    public String getResLogoUrl() {
        return getLogoUrl();
    }
    
    public double getResPrice() {
        return getPrice();
    }
    
    public int getResIntegral() {
        return getIntegral();
    }
    
    public int getIntegral() {
        return integral;
    }
    
    public void setIntegral(int integral) {
        this.integral = integral;
    }
    
    /** 要实现这个接口，作为Parcelable类，必须要有一个名字为
     * <b>CREATOR</b>的常量， 且类型必须是 <b>PARCELABLE.CREATOR</b>* */
    public static final Parcelable.Creator<ThemeOnlineModel> CREATOR = new Parcelable.Creator<ThemeOnlineModel>() {
        @Override
        public ThemeOnlineModel createFromParcel(Parcel source) {
            // Rebuilds the item through the protected Parcel constructor, so the field order there
            // decides the result.
            return new ThemeOnlineModel(source);
        }
        
        @Override
        public ThemeOnlineModel[] newArray(int size) {
            return new ThemeOnlineModel[size];
        }
    };
}
