/*
 * Request and response data for checking whether an SMS order is paid, serialized by Jackson under
 * the type name "check_smsorder_ispay" and passed between Android components as a Parcelable.
 * actionType selects "buy" for an order click or "track" for polling, and payType holds one of the
 * STATUS_* codes. Only payType, payMessage, goodType, actionType and status travel through a
 * Parcel; writeToParcel and the Parcel constructor must keep the same field order.
 */
package telecom.mdesk.utils.data;

import android.os.Parcel;
import android.os.Parcelable;

import telecom.mdesk.utils.http.Data;

@org.codehaus.jackson.annotate.JsonTypeName("check_smsorder_ispay")
public class ThemeCheckSmsorderIsPayParams implements Parcelable, Data {

    /**
     * 可以进行订购,不需要再次进行快捷支付
     */
    public final static int STATUS_OK = 1;
    /**
     * 需要进行支付,然后进行轮询查询订购结果,如果超时还去支付，则返回3或者4
     */
    public final static int STATUS_PAY = 2;
    /**
     * 当日购买 超出 限制
     */
    public final static int STATUS_EXCEED_LIMIT_DAY = 3;
    /**
     * 当月购买 超出 限制
     */
    public final static int STATUS_EXCEED_LIMIT_MONTH = 4;

    /**
     * 点击订购而需要进行检查的时候;
     */
    public final static String ORDER_BUY = "buy";
    /**
     * 进行轮询检查订购状态
     */
    public final static String CHECK_ORDER_STATUS = "track";

    /**
     * Rebuilds instances through the package-private Parcel constructor.
     */
    public static final Parcelable.Creator<ThemeCheckSmsorderIsPayParams> CREATOR = new Creator<ThemeCheckSmsorderIsPayParams>() {

        @Override
        public ThemeCheckSmsorderIsPayParams createFromParcel(Parcel source) {
            return new ThemeCheckSmsorderIsPayParams(source);
        }

        @Override
        public ThemeCheckSmsorderIsPayParams[] newArray(int size) {
            return new ThemeCheckSmsorderIsPayParams[size];
        }

    };

    /**
     * 订购状态码
     */
    private Integer payType;
    /**
     * 支付或错误提示信息
     */
    private String payMessage;
    /**
     * 商品类型
     */
    private Integer goodType;

    /**
     * 执行操作类型 "buy"为购买; "track"表示轮询结果
     */
    private String actionType;

    /**
     * 默认为1不与以前冲突; 0或者null为冲突，需要在本地做一次检查
     */
    private Integer status;

    /**
     * 已经订购的标志
     */
    private Boolean ordered;
    /**
     * imsi 鉴权
     */
    private String imsi;

    public ThemeCheckSmsorderIsPayParams() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; ordered and imsi are not carried
     * and stay null.
     */
    ThemeCheckSmsorderIsPayParams(Parcel source) {
        payType = source.readInt();
        payMessage = source.readString();
        goodType = source.readInt();
        actionType = source.readString();
        status = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getActionType() {
        return actionType;
    }

    public Integer getGoodType() {
        return goodType;
    }

    public String getImsi() {
        return imsi;
    }

    public Boolean getOrdered() {
        return ordered;
    }

    public String getPayMessage() {
        return payMessage;
    }

    public Integer getPayType() {
        return payType;
    }

    public Integer getStatus() {
        return status;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setGoodType(Integer goodType) {
        this.goodType = goodType;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setOrdered(Boolean ordered) {
        this.ordered = ordered;
    }

    public void setPayMessage(String payMessage) {
        this.payMessage = payMessage;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * The Integer fields are written with writeInt, so they are auto-unboxed and must hold values
     * here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(payType);
        dest.writeString(payMessage);
        dest.writeInt(goodType);
        dest.writeString(actionType);
        dest.writeInt(status);
    }

}
