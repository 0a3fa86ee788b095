/*
 * Describes a payment result as delivered to pay callbacks: the order id, pay time, fee, payment
 * method id and name, and extra data. Like GameBill, it writes each field under a JSON key of its
 * own name, and fromJSON keeps the current values for any keys that are missing.
 */
package com.galvirix.sdk.info;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo {
    private String qmOrderId;
    private String payTime;
    /**
     * The fee is a double, matching the amount type in GameBill.
     */
    private double payFee;
    private String payWayId;
    private String payWayName;
    private String extraData;

    /**
     * Leaves all strings null and payFee at 0.0 until setters or fromJSON fill them.
     */
    public OrderInfo() {

    }

    /**
     * extraData is not a constructor argument and stays null until setExtraData or fromJSON sets
     * it.
     */
    public OrderInfo(String qmOrderId, String payTime, double payFee, String payWayId, String payWayName) {
        this.qmOrderId = qmOrderId;
        this.payTime = payTime;
        this.payFee = payFee;
        this.payWayId = payWayId;
        this.payWayName = payWayName;
    }

    public String getQmOrderId() {
        return qmOrderId;
    }

    public void setQmOrderId(String qmOrderId) {
        this.qmOrderId = qmOrderId;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public double getPayFee() {
        return payFee;
    }

    public void setPayFee(double payFee) {
        this.payFee = payFee;
    }

    public String getPayWayId() {
        return payWayId;
    }

    public void setPayWayId(String payWayId) {
        this.payWayId = payWayId;
    }

    public String getPayWayName() {
        return payWayName;
    }

    public void setPayWayName(String payWayName) {
        this.payWayName = payWayName;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * 转变成Json串
     *
     * @return 返回Json串
     */
    public JSONObject toJSON() {
        // Null fields are left out of the output because put removes the key for null values.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("qmOrderId", this.getQmOrderId());
            jsonObject.put("payTime", this.getPayTime());
            // A NaN or infinite payFee makes put throw; the returned object then holds only
            // qmOrderId and payTime.
            jsonObject.put("payFee", this.getPayFee());
            jsonObject.put("payWayId", this.getPayWayId());
            jsonObject.put("payWayName", this.getPayWayName());
            jsonObject.put("extraData", this.getExtraData());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * 解析Json串
     *
     * @param jsonObject Json串
     */
    public void fromJSON(JSONObject jsonObject) {
        // Any key that is absent leaves its field as it was, so calling fromJSON on an empty
        // object changes nothing.
        this.setQmOrderId(jsonObject.optString("qmOrderId", this.getQmOrderId()));
        this.setPayTime(jsonObject.optString("payTime", this.getPayTime()));
        // A numeric string such as "12.00" is parsed to 12.0, while a value that is not numeric
        // keeps the current fee.
        this.setPayFee(jsonObject.optDouble("payFee", this.getPayFee()));
        this.setPayWayId(jsonObject.optString("payWayId", this.getPayWayId()));
        this.setPayWayName(jsonObject.optString("payWayName", this.getPayWayName()));
        this.setExtraData(jsonObject.optString("extraData", this.getExtraData()));
    }
}
