/*
 * Data for redeeming points for a goods item, serialized by Jackson under the type name
 * "integral_order" and passed between Android components as a Parcelable. It carries the goods
 * type and id, a result status and a message for the user. All four fields go through a Parcel in
 * the order goodType, goodId, status, msg, and the Parcel constructor reads them back in that same
 * order.
 */
package telecom.mdesk.utils.data;

import android.os.Parcel;
import android.os.Parcelable;

import telecom.mdesk.utils.http.Data;

@org.codehaus.jackson.annotate.JsonTypeName("integral_order")
public class ThemeIntegralOrderParams implements Parcelable, Data {

    /**
     * Rebuilds instances through the package-private Parcel constructor.
     */
    public static final Parcelable.Creator<ThemeIntegralOrderParams> CREATOR = new Creator<ThemeIntegralOrderParams>() {

        @Override
        public ThemeIntegralOrderParams createFromParcel(Parcel source) {
            return new ThemeIntegralOrderParams(source);
        }

        @Override
        public ThemeIntegralOrderParams[] newArray(int size) {
            return new ThemeIntegralOrderParams[size];
        }

    };

    /**
     * 商品类型
     */
    private int goodType;
    /**
     * 积分商品的id
     */
    private long goodId;
    /**
     * 0 积分不足；1 积分兑换成功；3 服务端网络故障，提交历史兑换请求 -1: 商品不存在 (下列状态为旧版本)2 Smscode公网故障，订购流程中断4 Smscode公网短信发送5 Smscode外网5 Smscode非故障，前端订购失败
     */
    private int status;

    /**
     * 提示用户信息
     */
    private String msg;

    public ThemeIntegralOrderParams() {
    }

    /**
     * Field order must match writeToParcel, or values land in the wrong fields.
     */
    ThemeIntegralOrderParams(Parcel source) {
        goodType = source.readInt();
        goodId = source.readLong();
        status = source.readInt();
        msg = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getGoodId() {
        return goodId;
    }

    public int getGoodType() {
        return goodType;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setGoodId(long goodId) {
        this.goodId = goodId;
    }

    public void setGoodType(int goodType) {
        this.goodType = goodType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(goodType);
        dest.writeLong(goodId);
        dest.writeInt(status);
        dest.writeString(msg);
    }
}
