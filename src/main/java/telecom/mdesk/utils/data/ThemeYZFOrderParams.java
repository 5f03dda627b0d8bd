/*
 * Holds an order's strings and numbers under the Jackson type name mobile_order. Plain getters and
 * setters move each field in and out. Three getters substitute an empty string for null, and
 * toString prints most fields on one line for logging.
 */
package telecom.mdesk.utils.data;

import telecom.mdesk.utils.http.Data;

@org.codehaus.jackson.annotate.JsonTypeName("mobile_order")
public class ThemeYZFOrderParams implements Data {

    private String businessType;
    private String goodsId;
    private String goodsName;
    /**
     * goodsCount starts at 1. The other int fields, rating, responseCode and txnamount, start at
     * 0, and every String field starts null.
     */
    private int goodsCount = 1;
    private String imsi;
    private String mobileOrderId;
    private String mobileUserName;
    private String orderId;
    private int rating;
    private String partnerId;
    private String partnerName;
    private String partnerOrderId;
    private int responseCode;
    private String responseContent;
    private String productNo;
    private String sig;
    private int txnamount;

    public String getBusinessType() {
        return businessType;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getImsi() {
        return imsi;
    }

    /**
     * mobileOrderId, mobileUserName and productNo are the only getters that map null to an empty
     * string. Jackson writes through getters, so these three go out as an empty string rather than
     * null.
     */
    public String getMobileOrderId() {
        return mobileOrderId == null ? "" : mobileOrderId;
    }

    public String getMobileUserName() {
        return mobileUserName == null ? "" : mobileUserName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getPartnerOrderId() {
        return partnerOrderId;
    }

    public String getProductNo() {
        return productNo == null ? "" : productNo;
    }

    public int getRating() {
        return rating;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseContent() {
        return responseContent;
    }

    public String getSig() {
        return sig;
    }

    public int getTxnamount() {
        return txnamount;
    }

    /**
     * Setters store values as given. Setting mobileOrderId, mobileUserName or productNo to null is
     * still read back as an empty string.
     */
    public void setBusinessType(final String businessType) {
        this.businessType = businessType;
    }

    public void setGoodsCount(final int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setGoodsId(final String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(final String goodsName) {
        this.goodsName = goodsName;
    }

    public void setImsi(final String imsi) {
        this.imsi = imsi;
    }

    public void setMobileOrderId(final String mobileOrderId) {
        this.mobileOrderId = mobileOrderId;
    }

    public void setMobileUserName(final String mobileUserName) {
        this.mobileUserName = mobileUserName;
    }

    public void setOrderId(final String orderId) {
        this.orderId = orderId;
    }

    public void setPartnerId(final String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPartnerName(final String partnerName) {
        this.partnerName = partnerName;
    }

    public void setPartnerOrderId(final String partnerOrderId) {
        this.partnerOrderId = partnerOrderId;
    }

    public void setProductNo(final String productNo) {
        this.productNo = productNo;
    }

    public void setRating(final int rating) {
        this.rating = rating;
    }

    public void setResponseCode(final int responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseContent(final String responseContent) {
        this.responseContent = responseContent;
    }

    public void setSig(final String sig) {
        this.sig = sig;
    }

    public void setTxnamount(final int txnamount) {
        this.txnamount = txnamount;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so a null productNo prints as
        // productNo:null even though getProductNo returns an empty string. Sixteen of the
        // seventeen fields are printed; sig is not part of the output. A fresh object starts with
        // txnamount:0, businessType:null, and shows goodsCount:1.
        return String.format("txnamount:%s" + //
                ", businessType:%s" + //
                ", goodsId:%s" + //
                ", goodsName:%s" + //
                ", goodsCount:%s" + //
                ", imsi:%s" + //
                ", productNo:%s" + //
                ", mobileUserName:%s" + //
                ", mobileOrderId:%s" + //
                ", responseCode:%s" + //
                ", partnerOrderId:%s" + //
                ", orderId:%s" + //
                ", rating:%s" + //
                ", responseContent:%s" + //
                ", partnerId:%s" + //
                ", partnerName:%s", //
                txnamount, businessType, goodsId, goodsName, goodsCount, imsi, productNo, mobileUserName, mobileOrderId, responseCode,
                partnerOrderId, orderId, rating, responseContent, partnerId, partnerName);
    }

}
